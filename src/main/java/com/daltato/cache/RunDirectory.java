/*
 * Maps one run directory onto fixed file paths: raw inputs sit at the top level and processed
 * outputs under process_output. The constructor only composes most paths without touching the
 * disk. It does read a few small text files at once: planogram, run type, location configuration
 * (with a fallback) and processing state. So later edits to those files are not seen by an
 * existing instance. Equality and hashing rest on the output directory alone. The static parseDate
 * helper works apart from any instance and derives a date from a file name or its modification
 * time.
 */
package com.daltato.cache;

import com.daltato.geometry.ProcessingState;
import com.daltato.util.FileUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunDirectory {
  private final Logger logger = LoggerFactory.getLogger(getClass());
  
  /**
   * Kept as rundir.getPath() returns it, so it may be relative, whereas every other path field is
   * built with getAbsolutePath.
   */
  public final String runDirPath;
  public final String runName;
  public final String magFile;
  public final String accelFile;
  
  /** Absolute path of the "userEnteredLocalPosition.thriftbin" file.*/
  public final String userEnteredLocalPositionFile;
  public final String outputDir;
  public final String processedAccel;
  public final String processedMag;
  public final String processedMagData;
  public final String processedMagDataScatter;
  public final String processedScale;
  public final String processedWifi;
  public final String userPathHistory;
  public final String userPathHistoryPng;
  public final String wifiPathHistory;
  public final String wifiPathHistoryPng;
  public final String surveyFile;
  
  /** Read from "location_configuration.txt", or from "location.txt" if that is empty. */
  public final String locationConfigId;
  
  /** Read from "run_type.txt". */
  public final String runTypeText;
  
  /** Absolute path of the "bluedot" CSV file. */
  public final String bluedotCsv;
  
  /** Absolute path of the "timestamps" CSV file. */
  public final String timestampsCsv;
  
  /** Absolute path of the "metric" text file. */
  public final String metricText;
  
  @Deprecated
  public final String positionFile;
  @Deprecated
  public final String userPosThriftbin;
  
  public final String wifiFile;
  
  public final String planogramText;
  
  /**
   * The only non-final field; it is set once from process_output/state.txt during construction but
   * is public and can be reassigned, and it plays no part in equals or hashCode.
   */
  public ProcessingState state;
  
  public RunDirectory(File rundir) {
    runDirPath = rundir.getPath();
    accelFile = new File(rundir, "accel.dat").getAbsolutePath();
    userEnteredLocalPositionFile = new File(rundir, "userEnteredLocalPosition.thriftbin").getAbsolutePath();
    magFile = new File(rundir, "mag.dat").getAbsolutePath();
    outputDir = new File(rundir, "process_output").getAbsolutePath();
    positionFile = new File(rundir, "position.pos").getAbsolutePath();
    wifiFile = new File(rundir, "wifi.txt").getAbsolutePath();
    
    processedAccel = new File(rundir, "process_output/accel.thriftbin").getAbsolutePath();
    processedMag = new File(rundir, "process_output/mag.thriftbin").getAbsolutePath();
    processedMagData = new File(rundir, "process_output/magdata.thriftbin").getAbsolutePath();
    processedMagDataScatter = new File(rundir, "process_output/magdata.scatter.thriftbin").getAbsolutePath();
    processedScale = new File(rundir, "process_output/scale.thriftbin").getAbsolutePath();
    surveyFile = new File(rundir, "process_output/survey.txt").getAbsolutePath();
    userPathHistory = new File(rundir, "process_output/userPathHistory.thriftbin").getAbsolutePath();
    userPathHistoryPng = new File(
        rundir, "process_output/userPathHistory.thriftbin.png").getAbsolutePath();
    userPosThriftbin = new File(rundir, "process_output/userpos.thriftbin").getAbsolutePath();
    processedWifi = new File(rundir, "process_output/wifi.thriftbin").getAbsolutePath();
    wifiPathHistory = new File(rundir, "process_output/wifiPathHistory.thriftbin").getAbsolutePath();
    wifiPathHistoryPng = new File(rundir,
        "process_output/wifiPathHistory.thriftbin.png").getAbsolutePath();
    
    // Only the first line of each of these text files is kept.
    planogramText = FileUtils.readFirstLine(new File(rundir, "planogram.txt"));

    runTypeText = FileUtils.readFirstLine(new File(rundir, "run_type.txt"));
    
    bluedotCsv = new File(
        rundir, "userEnteredLocalPosition.thriftbin.bluedot.csv").getAbsolutePath();
    
    timestampsCsv = new File(rundir, 
        "userEnteredLocalPosition.thriftbin.timestamps.csv").getAbsolutePath();

    metricText =
        new File(rundir, "userEnteredLocalPosition.thriftbin.metric.txt").getAbsolutePath();

    String locConfigId = FileUtils.readFirstLine(new File(rundir, "location_configuration.txt"));
    // Only an empty first line triggers the fallback; if location.txt is empty too,
    // locationConfigId stays as the empty value read first.
    if (locConfigId.length() == 0) {
      // Fall back to the older "location.txt" file.
      String deprecatedLocationConfigId = FileUtils.readFirstLine(new File(rundir, "location.txt"));
      if (deprecatedLocationConfigId.length() > 0) {
        locConfigId = deprecatedLocationConfigId;
      }
    }
    locationConfigId = locConfigId;

    runName = nameOf(rundir);
    
    // The text must match a ProcessingState constant name exactly, case included; any other text
    // makes valueOf throw IllegalArgumentException, which maps the run to UNKNOWN_LEGACY.
    String stateName = FileUtils.readFirstLine(new File(rundir, "process_output/state.txt"));
    try {
      state = ProcessingState.valueOf(stateName);
    } catch(IllegalArgumentException e) {
      state = ProcessingState.UNKNOWN_LEGACY;
    }
  }
  
  /** Returns the directory's name as the run name. */
  private static String nameOf(File rundir) {
      return rundir.getName();
    }
  
  @Override
  public int hashCode() {
    // Hashes only outputDir so that it agrees with equals; objects built for the same directory
    // land in the same hash bucket.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((outputDir == null) ? 0 : outputDir.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    RunDirectory other = (RunDirectory) obj;
    // Compares only outputDir, the absolute path of process_output, so two objects built from the
    // same directory are equal even when their state fields differ.
    if (outputDir == null) {
      if (other.outputDir != null) return false;
    } else if (!outputDir.equals(other.outputDir)) return false;
    return true;
  }

  /**
   * @param path
   *          the file whose name is parsed.
   * @return the date parsed from a 32-character file name, or else the file's
   *         last-modified time.
   */
  public static Date parseDate(File path) {
    String name = FileUtils.splitExtension(path.getName())[0];

    // Reads the base name, without extension, by fixed positions: year 13–16, month 18–19, day
    // 21–22, hour 24–25, minute 27–28, second 30–31. Characters 0–12 and positions 17, 20, 23, 26
    // and 29 are ignored. A 32-character name with non-digits in those fields makes parseInt throw
    // NumberFormatException. Other lengths use lastModified, which is 0 (the epoch) for a missing
    // file.
    if (name.length() == 32) {
      int year = Integer.parseInt(name.substring(13, 17));
      int month = Integer.parseInt(name.substring(18, 20));
      int day = Integer.parseInt(name.substring(21, 23));
      int hour = Integer.parseInt(name.substring(24, 26));
      int minute = Integer.parseInt(name.substring(27, 29));
      int second = Integer.parseInt(name.substring(30, 32));
      // Uses the default time zone; set does not clear MILLISECOND, so the result keeps the
      // current time's milliseconds.
      Calendar c = Calendar.getInstance();
      // Calendar counts months from 0.
      c.set(year, month - 1, day, hour, minute, second);
      return c.getTime();
    } else {
      // Other names fall back to the file's modification time.
      return new Date(path.lastModified());
    }
  }
}
