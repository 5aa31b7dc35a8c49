/*
 * Timer task run when a search times out. It marks the session's delegate as no longer searching
 * and, if a listener exists, posts the fail notification through the delegate's handler.
 */
package com.dornenex.ppbluetoothkit.protocol;

import com.dornenex.ppbase.util.Logger;

import java.util.TimerTask;

public final class SearchTimeoutTask extends TimerTask {

    public final SearchTimerManager manager;

    public SearchTimeoutTask(SearchTimerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        SearchSession session = manager.session;
        // Does nothing while the manager has no session assigned.
        if (session == null) {
            return;
        }
        Logger.e(
                "BleSearchDelegate onSearchFail SEARCH_FAIL_TIME:" + BleSearchDelegate.searchFailTime
                        + " No devices were found during this time");
        BleSearchDelegate delegate = session.delegate;
        delegate.searching = false;
        if (delegate.listener != null) {
            delegate.handler.post(new SearchFailNotifier(session));
        }
    }
}
