/*
 * Lets a subclass handle scan-results-available broadcasts, registering and unregistering itself
 * on the context given at construction.
 */
package com.daltato.sensors.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/** Receives WifiManager scan callbacks. */
public abstract class WifiScanReceiver extends BroadcastReceiver {
    private final Context context;

    public WifiScanReceiver(Context context) {
        this.context = context;
    }

    public void startListening() {
        context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    /**
     * Call only after startListening; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public void stopListening() {
        context.unregisterReceiver(this);
    }
}
