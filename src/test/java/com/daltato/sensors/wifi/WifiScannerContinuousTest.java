package com.daltato.sensors.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.daltato.util.WifiObservation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiScannerContinuousTest {

  @Test
  public void publishesPlatformResultsWhenTheNativeScannerHasNone() {
    Context context = RuntimeEnvironment.getApplication();
    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    ScanResult ap = new ScanResult();
    ap.BSSID = "00:11:22:33:44:55";
    ap.SSID = "lobby";
    ap.level = -61;
    ap.frequency = 2437;
    shadowOf(wifi).setScanResults(Collections.singletonList(ap));

    WifiScannerContinuous scanner = new WifiScannerContinuous(context);
    final List<WifiObservation> received = new ArrayList<WifiObservation>();
    scanner.addObserver(new WifiScannerContinuous.ScanListener() {
      @Override
      public void onScanResults(List<WifiObservation> wifiList) {
        received.addAll(wifiList);
      }
    });
    // The host answers each scan request with a results broadcast, which requests the next scan.
    scanner.start();
    for (int i = 0; i < 10 && received.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).runOneTask();
    }
    scanner.stop();

    assertEquals(1, received.size());
    assertEquals(WifiObservation.parseMac("00:11:22:33:44:55"), received.get(0).macAddress.longValue());
    assertEquals(-61, received.get(0).signalDbm, 0.0);
  }
}
