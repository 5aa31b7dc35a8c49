/*
 * Runnable that reports the search-fail work state, with no extra data, to the listener held by
 * the session's search delegate.
 */
package com.dornenex.ppbluetoothkit.protocol;

import com.norveto.ppscale.business.state.PPBleWorkState;

public final class SearchFailNotifier implements Runnable {

    public final SearchSession session;

    public SearchFailNotifier(SearchSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.delegate.listener.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkSearchFail, null);
    }
}
