/*
 * Turns scanner callbacks into WifiScanEvent batches. start and stop attach and detach this object
 * as a scanner observer. onScanResults stamps each list with the current Clock time and hands
 * non-empty lists to the subclass's onBatch.
 */
package com.daltato.sensors.wifi;

import android.util.Log;

import com.daltato.localizer.LocalizerInputEvent;
import com.daltato.util.Clock;
import com.daltato.util.WifiObservation;

import java.util.List;

/**
 * A callback for new WiFi scans, which passes each non-empty scan on as a
 * {@link LocalizerInputEvent.WifiScanEvent}.
 */
public abstract class WifiScanResultReceiver  implements WifiScannerContinuous.ScanListener {
    private final WifiScannerContinuous scanner;

    public WifiScanResultReceiver(WifiScannerContinuous scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onScanResults(List<WifiObservation> wifiList) {
        // The time is taken when the callback arrives, and the same value is used for both the log
        // line and the event.
        long scanTime = Clock.currentTimeNanos();
        // Null and empty lists are logged and dropped, so onBatch always gets at least one
        // observation.
        if (wifiList == null) {
            Log.d("WifiScanResultReceiver","null scan received at "+ scanTime);
        } else if (wifiList.size() == 0){
            Log.d("WifiScanResultReceiver","empty scan received at "+ scanTime + ". Not sending it upstream.");
        } else {
            Log.d("WifiScanResultReceiver","new scan received at "+ scanTime);
            onBatch(new LocalizerInputEvent.WifiScanEvent(scanTime, wifiList));
        }
    }

    public void start() {
        scanner.addObserver(this);
    }

    public void stop() {
        scanner.removeObserver(this);
    }
    public abstract void onBatch(LocalizerInputEvent.WifiScanEvent batch);
}
