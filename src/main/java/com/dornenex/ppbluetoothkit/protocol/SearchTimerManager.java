/*
 * Process-wide holder for a daemon search timer and its timeout task, bound to one search session.
 * Construction builds a fresh timer and task. Stopping cancels both and sets them to null, so
 * initTimer must run again before this manager has a timer to use.
 */
package com.dornenex.ppbluetoothkit.protocol;

import com.dornenex.ppbase.util.Logger;

import java.util.Timer;

/***
 * 停止搜索的定时器
 */
public final class SearchTimerManager {

    public static volatile SearchTimerManager instance;
    public SearchSession session;

    /***
     * 搜索超时时间
     */
    public static long searchTimeout = 20*1000;

    public boolean running = false;

    public Timer timer;
    public SearchTimeoutTask timerTask;

    public SearchTimerManager() {
        initTimer();
    }

    /**
     * Double-checked locking on the volatile field creates the single instance only once, even
     * when several threads call at the same time.
     */
    public static SearchTimerManager getInstance() {
        if (instance == null) {
            synchronized (SearchTimerManager.class) {
                if (instance == null) {
                    instance = new SearchTimerManager();
                }
            }
        }
        return instance;
    }

    public final void initTimer() {
        Logger.d("e0", "initTimer");
        timerTask = new SearchTimeoutTask(this);
        // A daemon timer, so a pending timeout does not keep the JVM alive.
        timer = new Timer("BleSearchTimer", true);
    }
    //停止延时
    public final synchronized void stopSearchTimer() {
        // Synchronized, so concurrent stops cannot interleave their cancel and cleanup steps.
        running = false;
        if (timerTask == null && timer == null) {
            Logger.d("e0", "stopDelay timerTask and timer are null");
            return;
        }
        Logger.d("e0", "stopDelay isRun:" + running);
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }

        } catch (Exception e) {
            Logger.e("e0", "stopDelay e:" + e.getMessage());
        } finally {
            // Cleared in finally, so both end up null even if a cancel throws. A second stop then
            // takes the early return.
            timer = null;
            timerTask = null;
        }
    }
}
