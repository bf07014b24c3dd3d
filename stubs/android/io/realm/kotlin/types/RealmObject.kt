// Stand-in for Realm Kotlin's model marker (io.realm.kotlin.types): the app's stored classes implement it.
package io.realm.kotlin.types

interface RealmObject
