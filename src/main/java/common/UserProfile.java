package common;

/**
 * The signed-in user's profile, shared by every activity through the application.
 */
public final class UserProfile {
}
