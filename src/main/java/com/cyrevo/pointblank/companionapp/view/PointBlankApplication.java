/*
 * Sets up state for the whole process at startup. It installs multidex, runs the app initializer,
 * restores a previously stored country, clears the saved clan chat state, configures the default
 * Realm database and registers an activity tracker. The public fields hold state shared with the
 * rest of the app. The country fields stay unset until setCountryCode runs.
 */
package com.cyrevo.pointblank.companionapp.view;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.model.api.PointBlankHtmlModel;

import common.UserProfile;

import country.CountryCache;
import country.CountryStore;

import data.AppState;

import initialization.AppInitializer;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import lifecycle.ActivityTracker;

import locale.LocaleLoader;

public class PointBlankApplication extends Application {

    public static final int MODE_DEFAULT = Context.MODE_PRIVATE;

    public boolean isReady = false;
    public CountryCache countryCache;
    public boolean hasCountry = false;
    public CountryCode countryCode = null;
    public CountryStore countryStore;
    public AppState appState;
    public UserProfile userProfile;
    public PointBlankApiModel apiModel;
    public PointBlankHtmlModel htmlModel;

    // Switches the app to the given country and loads its assets.
    public final void setCountryCode(CountryCode countryCode) {
        // The store and cache are rebuilt for the new code rather than updated, and then that
        // country's locale is loaded from the app's assets.
        this.countryCode = countryCode;
        countryStore = new CountryStore(countryCode);
        countryCache = new CountryCache(countryCode);
        LocaleLoader.load(countryCode, getAssets());
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so that classes in secondary dex files can be loaded
        // during startup.
        MultiDex.install(this);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public final void onCreate() {
        super.onCreate();

        AppInitializer.initialize(this);

        // On first launch nothing is stored, so getString returns null and the country is left
        // unset.
        String code = PreferenceManager.getDefaultSharedPreferences(this).getString("stored_country_code", null);
        if (code != null) {
            //noinspection ConstantConditions
            setCountryCode(CountryCode.CountryCodeFactory.fromCode(code));
        }

        // 클랜채팅 상태값 초기화.
        SharedPreferences prefs = getSharedPreferences("PREFERENCES_NAME_STATE", MODE_DEFAULT);
        String tag = "KEY_CURRENT_CLAN_CHATTING_STATE";

        SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES_NAME_STATE", MODE_DEFAULT).edit();
        // commit writes synchronously, as the ApplySharedPref suppression permits, so the cleared
        // state is saved before startup continues.
        editor.putString(tag, null).commit();

        prefs.edit().putString(tag, null).commit();

        // Must run before the configuration is built and set as the default.
        Realm.init(this);

        // If the stored schema no longer matches, the file is deleted and recreated instead of
        // migrated, and its local data is lost.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("pointblankcompanion.realm")
                .deleteRealmIfMigrationNeeded()
                // The chat screens read and write their rooms on the main thread.
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(config);

        registerActivityLifecycleCallbacks(new ActivityTracker());
    }
}
