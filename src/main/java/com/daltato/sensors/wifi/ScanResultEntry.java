package com.daltato.sensors.wifi;

import android.net.wifi.ScanResult;

import com.daltato.util.WifiObservation;

import java.util.ArrayList;
import java.util.List;

public class ScanResultEntry  extends WifiObservation {
    public ScanResultEntry(ScanResult scan) {
        // level is the signal strength in dBm and frequency is in MHz, as reported by the
        // platform.
        super(scan.BSSID, scan.level, scan.SSID, scan.frequency);
    }

    /** Converts a list of ScanResults to WifiObservations. */
    public static List<WifiObservation> convertScans(Iterable<ScanResult> scans) {
        // A null list from the platform becomes an empty list, to which native entries can be added.
        if (scans == null) return new ArrayList<WifiObservation>();
        ArrayList<WifiObservation> ret = new ArrayList<WifiObservation>();
        for (ScanResult s : scans) {
            ret.add(new ScanResultEntry(s));
        }
        return ret;
    }
}
