package initialization;

import android.app.Application;

import com.cyrevo.pointblank.companionapp.view.PointBlankApplication;

import common.UserProfile;

import data.AppState;

/**
 * Creates the app-wide objects that every activity reads from the application.
 */
public final class AppInitializer {

    public static void initialize(Application application) {
        PointBlankApplication app = (PointBlankApplication) application;
        app.appState = new AppState();
        app.userProfile = new UserProfile();
    }
}
