/*
 * Turns raw country strings into a comma-separated list of distinct two-letter uppercase codes:
 * join passes each candidate through normalize, drops the ones it rejects and keeps them in
 * first-seen order.
 */
package com.cyrevo.capp2.securestore;

import java.util.LinkedHashSet;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class DeviceCountryCandidates {
  public static final DeviceCountryCandidates INSTANCE = new DeviceCountryCandidates();
  private static final String SEPARATOR = ",";

  private DeviceCountryCandidates() {}

  public final String join(String... candidates) {
    // The LinkedHashSet drops repeats but keeps insertion order, so " us", "US", "gb" joins to
    // "US,GB"; if no candidate is valid the result is an empty string.
    LinkedHashSet<String> codes = new LinkedHashSet<>();
    for (String candidate : candidates) {
      String code = INSTANCE.normalize(candidate);
      if (code != null) {
        codes.add(code);
      }
    }
    return String.join(SEPARATOR, codes);
  }

  public final String normalize(String raw) {
    if (raw == null) {
      return null;
    }
    String upperCase = StringsKt.trim(raw).toString().toUpperCase(Locale.ROOT);
    if (upperCase.length() != 2) {
      return null;
    }
    // Only two ASCII letters A-Z are accepted.
    for (int i = 0; i < upperCase.length(); i++) {
      char charAt = upperCase.charAt(i);
      if (charAt < 'A' || charAt > 'Z') {
        return null;
      }
    }
    return upperCase;
  }
}
