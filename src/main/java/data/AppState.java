package data;

/**
 * App-wide state, shared by every activity through the application.
 */
public final class AppState {
}
