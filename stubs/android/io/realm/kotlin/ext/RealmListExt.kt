// Stand-in for Realm Kotlin's list factory (io.realm.kotlin.ext): an empty list held in memory.
package io.realm.kotlin.ext

import io.realm.kotlin.types.RealmList

fun <T> realmListOf(vararg elements: T): RealmList<T> =
    object : RealmList<T>, MutableList<T> by mutableListOf(*elements) {}
