/*
 * Reads device identifiers from Android system services and writes them to a text file, one
 * "label: value" line each. It also creates a per-run log directory named from the Wi-Fi MAC
 * address and a start timestamp. Both getDeviceInfo and createLogDir go through getMacAddress,
 * which turns Wi-Fi on as a side effect.
 */
package com.daltato.sensors.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfo {
    Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public void saveToFile(String filename) throws IOException {
        // Try-with-resources closes the writer, flushing it, even when write throws.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(filename))) {
            writer.write(getDeviceInfo());
        }
    }

    public String getDeviceInfo()  {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String resp =
                "MAC Address: "+ getMacAddress() + "\n" +
                "DeviceID: "+tm.getDeviceId()+"\n" +
                "SimSerial: "+tm.getSimSerialNumber()+"\n" +
                "Android ID: " + androidId + "\n";
        return resp;

    }

    public String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wm.setWifiEnabled(true);
            String address = wm.getConnectionInfo().getMacAddress();
            // Colons are removed and letters lowercased, so AA:BB:CC:00:11:22 becomes
            // aabbcc001122; any exception, including a null address, yields NONE.
            return address.replace(":", "").trim().toLowerCase();
        } catch (Exception e) {
            return "NONE";
        }
    }

    public static String createLogDir(File externalFilesDir, DeviceInfo deviceInfo, Date startTime) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        File LOG_DIRECTORY = new File(externalFilesDir, "logs");
        // The name joins the normalized MAC and the start time in yyyy-MM-dd-HH-mm-ss form with an
        // underscore, under logs/ in externalFilesDir.
        File thisLogDir = new File(LOG_DIRECTORY, deviceInfo.getMacAddress()+"_" + dateFormatter.format(startTime));
        thisLogDir.mkdirs();
        String logpath = thisLogDir.getPath(); // a directory path, not a file
        return logpath;
    }
}
