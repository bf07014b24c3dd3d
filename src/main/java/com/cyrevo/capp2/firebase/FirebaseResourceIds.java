/*
 * A class with no members whose private constructor blocks construction.
 */
package com.cyrevo.capp2.firebase;

public final class FirebaseResourceIds {
    private FirebaseResourceIds() {
    }
}
