// Stand-in for libphonenumber-android (io.michaelrocks.libphonenumber.android), not served here:
// a thin wrapper that hands each call on to the served com.googlecode.libphonenumber, which ships
// the same metadata as Java resources, so no Context is needed to load it.
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Set;

public class PhoneNumberUtil {

    /**
     * Only two of the library's number types exist in this stub, while the library's
     * PhoneNumberType also has FIXED_LINE, TOLL_FREE, VOIP, UNKNOWN and others.
     */
    public enum PhoneNumberType {
        MOBILE, FIXED_LINE_OR_MOBILE
    }

    private final com.google.i18n.phonenumbers.PhoneNumberUtil util;

    private PhoneNumberUtil(com.google.i18n.phonenumbers.PhoneNumberUtil util) {
        this.util = util;
    }

    public static PhoneNumberUtil createInstance(Context context) {
        return new PhoneNumberUtil(com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance());
    }

    public PhoneNumber parse(CharSequence numberToParse, String defaultRegion) throws NumberParseException {
        try {
            return util.parse(numberToParse, defaultRegion);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            throw new NumberParseException(e);
        }
    }

    public boolean isValidNumberForRegion(PhoneNumber number, String regionCode) {
        return util.isValidNumberForRegion(number, regionCode);
    }

    public int getCountryCodeForRegion(String regionCode) {
        return util.getCountryCodeForRegion(regionCode);
    }

    public PhoneNumber getExampleNumber(String regionCode) {
        return util.getExampleNumber(regionCode);
    }

    public PhoneNumber getExampleNumberForType(String regionCode, PhoneNumberType type) {
        return util.getExampleNumberForType(regionCode,
                com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType.valueOf(type.name()));
    }

    public String getNationalSignificantNumber(PhoneNumber number) {
        return util.getNationalSignificantNumber(number);
    }

    public Set<String> getSupportedRegions() {
        return util.getSupportedRegions();
    }
}
