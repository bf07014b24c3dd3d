package initialization;

import android.app.Application;

import androidx.core.content.ContextCompat;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.model.api.PointBlankHtmlModel;
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication;

import common.UserProfile;

import data.AppState;

import com.google.firebase.FirebaseApp;

import filter.ChatFilterConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the app-wide objects that every activity reads from the application, the API client for
 * the server that the setting api_base_url names, and the client for the pages of the news portal
 * that portal_base_url names, and the chat's word filter; Firebase's default app first.
 */
public final class AppInitializer {

    public static void initialize(Application application) {
        PointBlankApplication app = (PointBlankApplication) application;
        FirebaseApp.initializeApp(app);
        app.appState = new AppState();
        app.userProfile = new UserProfile();
        app.apiModel = new Retrofit.Builder()
                .baseUrl(app.getString(R.string.api_base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PointBlankApiModel.class);
        app.htmlModel = new Retrofit.Builder()
                .baseUrl(app.getString(R.string.portal_base_url))
                // The page callbacks touch views: they run on the main thread.
                .callbackExecutor(ContextCompat.getMainExecutor(app))
                .build()
                .create(PointBlankHtmlModel.class);
        ChatFilterConfig.load(app);
    }
}
