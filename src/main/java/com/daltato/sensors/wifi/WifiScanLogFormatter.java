/*
 * Formats a batch of Wi-Fi observations as CSV text, one line of time, BSSID, signal and frequency
 * per observation.
 */
package com.daltato.sensors.wifi;

import com.daltato.logging.StringLogger;
import com.daltato.util.WifiObservation;

/*
    Log output formatted in CSV
*/
public class WifiScanLogFormatter extends StringLogger {
    protected String formatScans(Iterable<WifiObservation> wifiList, long curr_time) {
        StringBuilder sb_log =  new StringBuilder();
        for (WifiObservation r : wifiList) {
            String bssid = r.formatBssid();
            // %g prints the signal with six significant digits, so -67.0 becomes -67.0000.
            sb_log.append(String.format("%d,%s,%g,%d\n", curr_time, bssid, r.signalDbm, r.frequency));
        }
        return sb_log.toString();
    }

    @Override
    protected String formatEntry(Object message, long timeNanos) {
        // A message that is not an Iterable of WifiObservation fails with ClassCastException.
        return formatScans((Iterable<WifiObservation>) message, timeNanos);
    }
}
