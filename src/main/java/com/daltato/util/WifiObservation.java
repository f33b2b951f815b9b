/*
 * Holds one Wi-Fi observation: the BSSID as a numeric MAC, signal strength, SSID and frequency. A
 * string BSSID is parsed by stripping colons as hex, and formatting restores twelve lowercase hex
 * digits, so "00:1A:2B:3C:4D:5E" parses to 0x1a2b3c4d5e and formats back as "001a2b3c4d5e".
 */
package com.daltato.util;

public class WifiObservation {

  public final Long macAddress;

  public final double signalDbm;

  public final String ssid;

  public final int frequency;

  public WifiObservation(String bssid, double dBm, String SSID, int frequency) {
    macAddress = parseMac(bssid);
    signalDbm = dBm;
    ssid = SSID;
    this.frequency = frequency;
  }

  public WifiObservation(long mac, double dBm, String SSID, int frequency) {
    macAddress = mac;
    signalDbm = dBm;
    this.frequency = frequency;
    ssid = SSID;
  }

  public String formatBssid() {
    return formatMac(macAddress);
  }

  public static String formatMac(long macAddress) {
    return String.format("%012x", macAddress);
  }

  public static long parseMac(String uncleanBssid) {
    // Colons are removed before trimming, and the lowercase string is parsed in base 16.
    String hexString = uncleanBssid.replace(":", "")
                                   .trim()
                                   .toLowerCase();
    return Long.valueOf(hexString, 16);
  }
}
