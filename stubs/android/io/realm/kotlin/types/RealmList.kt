// Stand-in for Realm Kotlin's list type (io.realm.kotlin.types): a list held in memory.
package io.realm.kotlin.types

interface RealmList<E> : MutableList<E>
