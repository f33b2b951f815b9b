/*
 * Creates one log directory for a run and writes small text files into it describing the device,
 * location configuration, planogram, SLAM parameters and run type, then returns the directory
 * path. Each FileWriter opens without append mode, so a file already present under the same name
 * is replaced.
 */
package com.daltato.logging;

import com.daltato.config.SlamParams;
import com.daltato.sensors.device.DeviceInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class RunFileWriter {

  @Deprecated
  public static String writeRunFiles(String runType, String locationConfigurationName,
      String planogramName, DeviceInfo phoneInfo, DirectoryProvider uploader) throws IOException {
    String directory = DeviceInfo.createLogDir(uploader.getDirectory(), phoneInfo, new Date());
    phoneInfo.saveToFile(directory + "/phoneinfo.txt");

    try (FileWriter locConf = new FileWriter(directory + "/location_configuration.txt")) {
      locConf.write(locationConfigurationName);
      locConf.write("\n");
    }

    final String planogram;
    // A null planogram name is written as an empty line rather than skipped.
    if (planogramName == null) {
      planogram = "";
    } else {
      planogram = planogramName;
    }

    FileWriter planogramFile = new FileWriter(directory + "/planogram.txt");
    // floorplan.txt receives exactly the same text as planogram.txt.
    FileWriter floorplanFile = new FileWriter(directory + "/floorplan.txt");
    planogramFile.write(planogram);
    planogramFile.write("\n");
    planogramFile.close();
    floorplanFile.write(planogram);
    floorplanFile.write("\n");
    floorplanFile.close();

    FileWriter paramFile = new FileWriter(directory + "/parameters.txt");
    // Parameters come from a new SlamParams instance, not from an argument.
    paramFile.write(SlamParams.create().toString());
    paramFile.close();


    FileWriter runTypeFile = new FileWriter(directory + "/run_type.txt");
    runTypeFile.write(runType);
    runTypeFile.close();
    return directory;
  }

  /**
   * Supplies the directory that the run files are written under.
   */
  public interface DirectoryProvider {
    File getDirectory();
  }
}
