package common;

/**
 * The signed-in user's profile, shared by every activity through the application: the session of
 * the last login (null before one), as the extras of the signed-in screens carry it.
 */
public final class UserProfile {
    public String token;
    public String serviceUid;
    public String uid;
}
