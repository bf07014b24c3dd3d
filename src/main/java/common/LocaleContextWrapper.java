/*
 * Returns a context whose resources use the given language: the base configuration is copied, its
 * locale replaced, and a new context built from it.
 */
package common;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources use the given language.
 */
public final class LocaleContextWrapper {

    public static Context wrap(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
