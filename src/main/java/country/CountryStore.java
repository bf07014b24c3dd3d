package country;

import com.cyrevo.pointblank.companionapp.view.CountryCode;

/**
 * The country the app was switched to.
 */
public final class CountryStore {
    public final CountryCode countryCode;

    public CountryStore(CountryCode countryCode) {
        this.countryCode = countryCode;
    }
}
