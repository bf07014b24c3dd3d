package country;

import com.cyrevo.pointblank.companionapp.view.CountryCode;

/**
 * Per-country values kept while the app runs.
 */
public final class CountryCache {
    public final CountryCode countryCode;

    public CountryCache(CountryCode countryCode) {
        this.countryCode = countryCode;
    }
}
