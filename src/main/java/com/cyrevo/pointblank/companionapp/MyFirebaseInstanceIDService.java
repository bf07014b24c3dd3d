/*
 * Subclass of Firebase's messaging service that adds nothing, so the library's default handling
 * applies.
 */
package com.cyrevo.pointblank.companionapp;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
}
