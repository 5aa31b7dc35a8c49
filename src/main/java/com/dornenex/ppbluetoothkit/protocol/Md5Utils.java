/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 uppercase hex
 * characters. It returns an empty string if hashing throws.
 */
package com.dornenex.ppbluetoothkit.protocol;

import com.dornenex.ppbase.util.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public abstract class Md5Utils {
    public static String md5(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] byteData = digest.digest(input.getBytes(StandardCharsets.UTF_8));

            StringBuilder result = new StringBuilder();
            for (int aByteData : byteData) {
                // Digest bytes are signed, so negatives get 256 added: -1 becomes 255, written ff.
                // Values below 16 get a leading zero so every byte yields two digits.
                int unsignedValue = aByteData;
                if (unsignedValue < 0) {
                    unsignedValue += 256;
                }
                result.append(unsignedValue < 16 ? "0" : "").append(Integer.toHexString(unsignedValue));
            }
            return result.toString().toUpperCase();
        } catch (Exception e) {
            Logger.d(e.getMessage());
            return "";
        }
    }
}
