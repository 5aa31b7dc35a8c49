/*
 * Callback contract reporting the auth-key and auth outcomes and asking for a token start.
 */
package com.dornenex.ppbluetoothkit.protocol;

public interface AuthCallback {
    void onAuthKeyResult(boolean success);

    void onAuthResult(boolean success);

    void startAuthToken();
}
