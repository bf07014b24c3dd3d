/*
 * Stand-in for the Facebook SDK (a sign-in service): the token of the Facebook account signed in
 * on the device. The host (a test, the start command) signs one in with setCurrentAccessToken.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
