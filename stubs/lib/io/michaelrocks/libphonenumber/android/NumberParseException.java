// Stand-in for libphonenumber-android (io.michaelrocks.libphonenumber.android), not served here:
// the parse failure of the served com.googlecode.libphonenumber, under this package's name.
package io.michaelrocks.libphonenumber.android;

public class NumberParseException extends Exception {

    public NumberParseException(com.google.i18n.phonenumbers.NumberParseException cause) {
        super(cause.getMessage(), cause);
    }
}
