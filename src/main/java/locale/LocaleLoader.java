/*
 * Makes one of three fixed locales the process default, chosen by the country code. Indonesia, the
 * Philippines and Thailand each map to a language and region pair; any other code leaves the
 * default as it was.
 */
package locale;

import android.content.res.AssetManager;

import com.cyrevo.pointblank.companionapp.view.CountryCode;

import java.util.Locale;

/**
 * Makes the country's locale the default for the process.
 */
public final class LocaleLoader {

    public static void load(CountryCode countryCode, AssetManager assets) {
        // Switching on a null country code throws a NullPointerException, so callers must pass a
        // value.
        switch (countryCode) {
            case INDONESIA:
                Locale.setDefault(new Locale("in", "ID"));
                break;
            case PHILIPPINES:
                Locale.setDefault(new Locale("en", "PH"));
                break;
            case THAILAND:
                Locale.setDefault(new Locale("th", "TH"));
                break;
        }
    }
}
