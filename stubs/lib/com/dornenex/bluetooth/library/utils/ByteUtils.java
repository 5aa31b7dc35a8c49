/* Part of the BLE client stand-in (see BluetoothClient): hex helpers. */
package com.dornenex.bluetooth.library.utils;

import java.util.Arrays;

public class ByteUtils {
    /** Upper-case hex, two digits a byte, no separators. */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Hex text to bytes; an odd trailing digit is dropped. */
    public static byte[] stringToBytes(String text) {
        if (text == null) return null;
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** Bytes start..end, both included. */
    public static byte[] getBytes(byte[] bytes, int start, int end) {
        return Arrays.copyOfRange(bytes, start, end + 1);
    }
}
