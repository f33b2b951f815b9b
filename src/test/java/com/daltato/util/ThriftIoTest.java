package com.daltato.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltato.geometry.FloorConfiguration;
import com.daltato.geometry.LocationConfiguration;

public class ThriftIoTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void locationConfigurationReadsBackEqual() throws Exception {
    LocationConfiguration config = new LocationConfiguration();
    config.setLocationId("mall");
    config.setDescription("The mall");
    config.floorConfigurations = new ArrayList<FloorConfiguration>();
    FloorConfiguration floor = new FloorConfiguration();
    floor.id = "mall-1";
    floor.planogram = "plan-1";
    config.floorConfigurations.add(floor);
    File file = new File(tmp.getRoot(), "mall.bin");

    ThriftIo.writeBinaryFile(config, file);
    LocationConfiguration read = ThriftIo.readBinaryFile(file, new LocationConfiguration());

    assertEquals(config, read);
    assertEquals("mall-1", read.floorConfigurations.get(0).id);
  }
}
