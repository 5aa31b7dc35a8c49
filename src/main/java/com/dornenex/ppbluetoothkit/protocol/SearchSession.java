/*
 * Immutable holder tying one search session to its search delegate.
 */
package com.dornenex.ppbluetoothkit.protocol;

public final class SearchSession {
    public final BleSearchDelegate delegate;

    public SearchSession(BleSearchDelegate delegate) {
        this.delegate = delegate;
    }
}
