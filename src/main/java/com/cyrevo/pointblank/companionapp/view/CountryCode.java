package com.cyrevo.pointblank.companionapp.view;

/**
 * The countries the app serves. appId is the code the server and the stored preference use.
 */
public enum CountryCode {
    INDONESIA("ID"),
    PHILIPPINES("PH"),
    THAILAND("TH");

    public final String appId;

    CountryCode(String appId) {
        this.appId = appId;
    }

    public static final class CountryCodeFactory {
        private CountryCodeFactory() {
        }

        // An unknown code gives null.
        public static CountryCode fromCode(String code) {
            for (CountryCode countryCode : values()) {
                if (countryCode.appId.equalsIgnoreCase(code)) {
                    return countryCode;
                }
            }
            return null;
        }
    }
}
