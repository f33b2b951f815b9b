package com.daltato.sensors.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.google.common.collect.Sets;
import com.daltato.events.ListenerRegistry;
import com.daltato.util.RateTracker;
import com.daltato.util.WifiObservation;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Continuously requests WiFi scans and publishes the results, combined with the
 * native scan results, to its observers.
 */
public class WifiScannerContinuous {
    public interface ScanListener {
        void onScanResults(List<WifiObservation> wifiList);
    }

    /**
     * Copy-on-write lets observers add or remove themselves during onScanResults without breaking
     * the publish loop.
     */
    private final CopyOnWriteArrayList<ScanListener> observers;
    private final WifiManager wifiManager;
    private final WifiScanReceiver scanReceiver;
    /**
     * This only sets the rate tracker's expected rate. Scans are actually chained from result
     * broadcasts and the watchdog in start().
     */
    private final int scanRateHz = 5;
    private final RateTracker rateCounter = new RateTracker("Wifi scan rate (scans/second): ",scanRateHz);
    private Handler handler;
    private Runnable scanRunnable;
    private long lastScanTime;
    /** whether we're currently listening for wifi updates. */
    boolean scanning = false;
    private int nativeMacCount;
    private int uniqueMacCount;
    private int lastScanSize;

    public WifiScannerContinuous(Context context) {
        observers = new CopyOnWriteArrayList<ScanListener>();
        nativeHandle = init();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        scanReceiver = new WifiScanReceiver(context) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Results are read before the next scan is requested, so they belong to the scan
                // that just finished. Requesting here keeps scans back to back.
                publishScanResults();
                startScan();
            }
        };
    }

    private void publishScanResults() {
        // First deal with android's wifi scan.
        List<ScanResult> nativeScans = wifiManager.getScanResults();
        List<WifiObservation> results = ScanResultEntry.convertScans(nativeScans);
        // Counts only platform results, taken before the native entries are appended.
        lastScanSize = results.size();

        // Add to that the JNI info.
        final boolean success = fetchLastScanResults(nativeHandle);
        if (success) {
           String[] nativeMacs = getLastScanMacs(nativeHandle);
           double[] nativeRssis = getLastScanRssis(nativeHandle);
           // This is set even when the array lengths disagree and no native entries are added.
           nativeMacCount = nativeMacs.length;
           HashSet<String> uniqueMacs = Sets.newHashSet();
           if (nativeMacs.length == nativeRssis.length) {
               for (int i = 0; i < nativeMacs.length; ++i) {
                   // Native entries reuse the MAC as the SSID and carry a frequency of 0.
                   WifiObservation newEntry =
                           new WifiObservation(nativeMacs[i], nativeRssis[i], nativeMacs[i],0);
                   results.add(newEntry);
                   uniqueMacs.add(nativeMacs[i]);
               }
           } else {
               Log.e("WifiScannerContinuous","Different number of rssis & macs");
           }
            // Duplicate native MACs are all added to results but counted once here. A value of -1
            // in both counters marks a failed native fetch.
            uniqueMacCount = uniqueMacs.size();
        } else {
            nativeMacCount = -1;
            uniqueMacCount = -1;
            Log.e("WifiScannerContinuous","Failed to pull native scan info");
        }
        // Publish the combined results:
        for (ScanListener observer : observers) {
            // Every observer receives the same mutable list instance.
            observer.onScanResults(results);
        }
    }

    public void addObserver(ScanListener observer) {
        observers.add(observer);
    }

    public void removeObserver(ScanListener observer) {
        observers.remove(observer);
    }

    // Initializes a persistent native handle.
    private native long init();

    // Fetches the last scan results; returns false on failure.
    private native boolean fetchLastScanResults(long handle);

    // MAC addresses from the last fetched scan.
    private native String[] getLastScanMacs(long handle);

    // RSSIs from the last fetched scan.
    private native double[] getLastScanRssis(long handle);

    // Handle to the native scanner state.
    private final long nativeHandle;
    static {
        // Runs when the class is initialised, before any instance can call init().
        System.loadLibrary("daltato");
        // Registered once, so that it holds no scanner.
        ListenerRegistry.add(new ListenerRegistry.Listener() {});
    }

    /** Starts listening for wifi scans and logging them. */
    public void start() {
        // Enables Wi-Fi on every call, even when scanning is already under way.
        wifiManager.setWifiEnabled(true);
        if (scanning) {
            return;
        }
        scanning = true;
        scanReceiver.startListening();
        startScan();
        // The Handler binds to the calling thread's Looper, so start() must run on a thread that
        // has one.
        handler = new Handler();
        scanRunnable = new Runnable() {
            @Override public void run() {
                // Watchdog checked every second. If more than 3000 ms pass with no scan request,
                // the scan is treated as lost and a new one is requested.
                if (System.currentTimeMillis() - lastScanTime > 3000) {
                    startScan();
                    Log.w("WifiScannerContinuous","A scan appears to be lost. Restarting.");
                }
                handler.postDelayed(this, 1000); //Set to check in 1 seconds
            }
        };
        handler.postDelayed(scanRunnable, 1000); //Set the initial delay to 1 seconds
    }

    // Requests a new scan and records when it was dispatched.
    private void startScan() {
        rateCounter.tick();
        boolean scanStarted = wifiManager.startScan();
        // The time is recorded even when the request fails, so the watchdog retries only after
        // another 3 s.
        lastScanTime = System.currentTimeMillis();
        if (!scanStarted) {
            Log.w("WifiScannerContinuous","could not start scan");
        } else {
            Log.d("WifiScannerContinuous","new scan dispatched");
        }
    }

    /** Stops scanning and listening for results. */
    public void stop() {
        if (!scanning) {
            return;
        }
        scanning = false;
        // handler is set here because scanning is only true after start() has run.
        handler.removeCallbacks(scanRunnable);
        scanReceiver.stopListening();
    }
}
