package com.daltato.stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;

import com.daltato.geomagnetic.MagneticFieldReference;
import com.daltato.geometry.BoundedCellCoordinateFrame;
import com.daltato.geometry.FloorConfiguration;
import com.daltato.geometry.HomogeneousOrthonormalMatrix2d;
import com.daltato.geometry.ImageMetadata;
import com.daltato.geometry.LatLon;
import com.daltato.geometry.LocationConfiguration;
import com.daltato.geometry.LocationConfigurationList;
import com.daltato.geometry.LocationGroupList;
import com.daltato.geometry.MultiLocationData;
import com.daltato.geometry.OccupancyData;
import com.daltato.geometry.PlanogramData;
import com.daltato.geometry.Point2D;
import com.daltato.geometry.VersionData;
import com.daltato.observation.ObservationStats;
import com.daltato.popup.PopupData;
import com.daltato.popup.RegionData;
import com.daltato.popup.RegionList;
import com.daltato.rssi.joint.ApRssiMap;
import com.daltato.rssi.joint.JointRssiMap;
import com.daltato.util.ThriftIo;

/**
 * Makes the sample location that the stand-in server serves from stubs/location (a stand-in for
 * the resource server's surveyed locations): group "sample_group" with locations "sample_office"
 * (floors office_f1 and office_f2, 20 x 12 m) and "sample_shop" (floor shop_f1, 10 x 8 m).
 * Universal coordinates are meters, x east and y north, (0, 0) at each floor's south-west corner.
 * Occupancy cells are 1 m; the outer ring of cells is wall. office_f1 also has an interior wall
 * at 10 <= x < 11 for y < 8 (routes between its halves go around it, through y >= 8) and a
 * walled-in cell centered at (15.5, 4.5), and a region set (see {@link #regions}). Signal maps
 * hold {@link #expectedRssiDbm} of each access point at each 1 m cell center.
 * Run: SampleLocation [OUT_DIR], OUT_DIR defaults to stubs/location.
 */
public class SampleLocation {
  public static final String GROUP_ID = "sample_group";
  public static final String OFFICE_ID = "sample_office";
  public static final String SHOP_ID = "sample_shop";

  /** Received power at 1 m, and the path-loss exponent, of every access point. */
  public static final double DBM_AT_1M = -40;
  public static final double PATH_LOSS_EXPONENT = 2.5;

  /** The background of the lobby's popup on office_f1. */
  public static final String POPUP_IMAGE = "popups/lobby.png";

  /** An access point: its floor, its MAC (12 hex digits, as the map files name it) and position. */
  public static class AccessPoint {
    public final String floorId;
    public final String mac;
    public final double x, y;

    AccessPoint(String floorId, String mac, double x, double y) {
      this.floorId = floorId;
      this.mac = mac;
      this.x = x;
      this.y = y;
    }
  }

  public static final List<AccessPoint> ACCESS_POINTS = Arrays.asList(
      new AccessPoint("office_f1", "020000000101", 2, 2),
      new AccessPoint("office_f1", "020000000102", 18, 2),
      new AccessPoint("office_f1", "020000000103", 10, 10),
      new AccessPoint("office_f2", "020000000201", 3, 10),
      new AccessPoint("office_f2", "020000000202", 17, 10),
      new AccessPoint("office_f2", "020000000203", 10, 1),
      new AccessPoint("shop_f1", "020000000301", 1, 1),
      new AccessPoint("shop_f1", "020000000302", 9, 7));

  /** Plain log-distance path loss: the RSSI (dBm) of the access point at (x, y). */
  public static double expectedRssiDbm(AccessPoint ap, double x, double y) {
    double meters = Math.max(1.0, Math.hypot(x - ap.x, y - ap.y));
    return DBM_AT_1M - 10 * PATH_LOSS_EXPONENT * Math.log10(meters);
  }

  /** The access points of one floor. */
  public static List<AccessPoint> accessPoints(String floorId) {
    List<AccessPoint> result = new ArrayList<>();
    for (AccessPoint ap : ACCESS_POINTS) {
      if (ap.floorId.equals(floorId)) {
        result.add(ap);
      }
    }
    return result;
  }

  public static void main(String[] args) throws Exception {
    File out = new File(args.length > 0 ? args[0] : "stubs/location");
    FloorConfiguration officeGround = floor(out, "office_f1", "Office, ground floor", 20, 12, true);
    regions(out, officeGround);
    LocationConfiguration office = location(out, OFFICE_ID, "Sample office", officeGround,
        floor(out, "office_f2", "Office, first floor", 20, 12, false));
    LocationConfiguration shop = location(out, SHOP_ID, "Sample shop",
        floor(out, "shop_f1", "Shop", 10, 8, false));

    MultiLocationData group = new MultiLocationData();
    group.id = GROUP_ID;
    group.name = "Sample group";
    group.locationConfigIds = Arrays.asList(OFFICE_ID, SHOP_ID);
    write(out, "location_groups/" + GROUP_ID + ".bin", group);
    write(out, "location_group_lists/default.bin", new LocationGroupList(Arrays.asList(group)));
    write(out, "location_lists/default.bin",
        new LocationConfigurationList(Arrays.asList(office, shop)));

    writeVersionData(out, office);
    writeVersionData(out, shop);
  }

  private static LocationConfiguration location(File out, String id, String description,
      FloorConfiguration... floors) throws Exception {
    LocationConfiguration location = new LocationConfiguration()
        .setLocationId(id)
        .setDescription(description)
        .setFloorConfigurations(Arrays.asList(floors))
        .setLocationGroupId(GROUP_ID);
    write(out, "location_configurations/" + id + ".bin", location);
    return location;
  }

  /** Writes one floor's floorplan, occupancy grid, magnetic reference and signal map. */
  private static FloorConfiguration floor(File out, String id, String description, int width,
      int height, boolean interiorWalls) throws Exception {
    boolean[][] walkable = new boolean[height][width];
    for (int row = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
        // Image rows run from north (row 0) to south: cell (col, row) is centered at
        // (col + 0.5, height - row - 0.5).
        double x = col + 0.5, y = height - row - 0.5;
        boolean border = col == 0 || row == 0 || col == width - 1 || row == height - 1;
        boolean wall = interiorWalls && x > 10 && x < 11 && y < 8;
        boolean ring = interiorWalls && Math.abs(x - 15.5) < 2 && Math.abs(y - 4.5) < 2
            && !(x == 15.5 && y == 4.5);
        walkable[row][col] = !(border || wall || ring);
      }
    }

    // Occupancy: one pixel a cell, black wall and white floor; image frames are left-handed
    // (local y down) with the origin at the center of the top-left pixel.
    BufferedImage occupancyImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
    for (int row = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
        occupancyImage.setRGB(col, row, walkable[row][col] ? 0xFFFFFFFF : 0xFF000000);
      }
    }
    OccupancyData occupancy = new OccupancyData();
    occupancy.id = "occupancy_grids/" + id + ".bin";
    occupancy.image = image("occupancy_grids/" + id + ".png", width, height);
    occupancy.transform = new HomogeneousOrthonormalMatrix2d(new Point2D(0.5, height - 0.5), 1, false);
    writePng(out, occupancy.image.imageId, occupancyImage);
    write(out, occupancy.id, occupancy);

    // Floorplan: 0.5 m pixels, reaching 1 m beyond the occupancy grid on each side.
    int scale = 2;
    BufferedImage floorplanImage = new BufferedImage((width + 2) * scale, (height + 2) * scale,
        BufferedImage.TYPE_INT_RGB);
    for (int py = 0; py < floorplanImage.getHeight(); py++) {
      for (int px = 0; px < floorplanImage.getWidth(); px++) {
        int col = px / scale - 1, row = py / scale - 1;
        boolean inside = col >= 0 && row >= 0 && col < width && row < height;
        floorplanImage.setRGB(px, py, !inside ? 0xDDEEDD : walkable[row][col] ? 0xFFFFF0 : 0x555566);
      }
    }
    PlanogramData floorplan = new PlanogramData();
    floorplan.id = "floorplans/" + id + ".bin";
    floorplan.image = image("floorplans/" + id + ".png", floorplanImage.getWidth(), floorplanImage.getHeight());
    floorplan.transform = new HomogeneousOrthonormalMatrix2d(
        new Point2D(-1 + 0.5 / scale, height + 1 - 0.5 / scale), 1.0 / scale, false);
    floorplan.topLeftLatLon = new LatLon(47.0 + (height + 1) / 111320.0, 8.0 - 1 / 75900.0);
    floorplan.bottomRightLatLon = new LatLon(47.0 - 1 / 111320.0, 8.0 + (width + 1) / 75900.0);
    writePng(out, floorplan.image.imageId, floorplanImage);
    write(out, floorplan.id, floorplan);

    MagneticFieldReference magref = new MagneticFieldReference()
        .setUniversalHeadingTowardMagneticNorth(0.05)
        .setSigma(0.2);
    write(out, "magrefs/" + id + ".bin", magref);

    // Signal map: one ApRssiMap an access point over 1 m cells (right-handed, origin at the center
    // of the south-west cell, cell index row * cols + col), and their joint metadata.
    List<String> macs = new ArrayList<>();
    ObservationStats globalDbm = new ObservationStats()
        .setSumWeights(0).setSum(0).setSumSquared(0).setSumSquaredWeights(0);
    for (AccessPoint ap : accessPoints(id)) {
      List<Double> rssi = new ArrayList<>();
      List<Double> certainty = new ArrayList<>();
      for (int row = 0; row < height; row++) {
        for (int col = 0; col < width; col++) {
          double dbm = expectedRssiDbm(ap, col + 0.5, row + 0.5);
          rssi.add(dbm);
          certainty.add(1.0);
          globalDbm.setSumWeights(globalDbm.sumWeights + 1).setSum(globalDbm.sum + dbm)
              .setSumSquared(globalDbm.sumSquared + dbm * dbm)
              .setSumSquaredWeights(globalDbm.sumSquaredWeights + 1);
        }
      }
      ApRssiMap map = new ApRssiMap()
          .setCoordinateFrame(new BoundedCellCoordinateFrame(height, width,
              new HomogeneousOrthonormalMatrix2d(new Point2D(0.5, 0.5), 1, true)))
          .setRayleighModeDbm(rssi)
          .setCellCertainty(certainty)
          .setMacAddress(Long.parseLong(ap.mac, 16));
      write(out, "rssi_maps/" + id + "/wifi." + ap.mac, map);
      macs.add(ap.mac);
    }
    JointRssiMap metadata = new JointRssiMap()
        .setMacAddresses(macs)
        .setAntennaMin(-100)
        .setBottomLeft(new Point2D(0, 0))
        .setTopRight(new Point2D(width, height))
        .setGlobalDbm(globalDbm);
    write(out, "rssi_maps/" + id + "/metadata.metabin", metadata);

    return new FloorConfiguration()
        .setConfigurationId(id)
        .setId(id)
        .setDescription(description)
        .setShortDescription(id)
        .setPlanogram(floorplan.id)
        .setOccupancyGrid(occupancy.id)
        .setMagnetometerReference("magrefs/" + id + ".bin")
        .setSplitRssiMap(id);
  }

  /**
   * Gives the floor a region set: the lobby (1..9 x 1..7 m), whose popup has {@link #POPUP_IMAGE}
   * (a plain placeholder) behind its title, and the meeting room (11..19 x 8..11 m), without one.
   */
  private static void regions(File out, FloorConfiguration floor) throws Exception {
    PopupData popup = new PopupData();
    popup.title = "Welcome to the lobby";
    popup.backgroundImageName = POPUP_IMAGE;
    RegionList regions = new RegionList().setRegions(Arrays.asList(
        new RegionData().setRegionName("Lobby").setBottomLeft(new Point2D(1, 1))
            .setTopRight(new Point2D(9, 7)).setPopup(popup),
        new RegionData().setRegionName("Meeting room").setBottomLeft(new Point2D(11, 8))
            .setTopRight(new Point2D(19, 11))));
    floor.setRegionSet("regions/" + floor.id + ".bin");
    write(out, floor.regionSet, regions);

    // The size the popup is drawn at, in one light colour that keeps its black title readable.
    BufferedImage image = new BufferedImage(357, 188, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        image.setRGB(x, y, 0xFFF4C2);
      }
    }
    writePng(out, POPUP_IMAGE, image);
  }

  /**
   * Lists every file of the location with its size and version. The version is what the stand-in
   * server sends as the file's Last-Modified ({@link StandInServer#contentVersion}).
   */
  private static void writeVersionData(File out, LocationConfiguration location) throws Exception {
    List<String> paths = new ArrayList<>();
    paths.add("location_configurations/" + location.locationId + ".bin");
    for (FloorConfiguration floor : location.floorConfigurations) {
      paths.add(floor.planogram);
      paths.add(floor.planogram.replace(".bin", ".png"));
      paths.add(floor.occupancyGrid);
      paths.add(floor.occupancyGrid.replace(".bin", ".png"));
      paths.add(floor.magnetometerReference);
      paths.add("rssi_maps/" + floor.splitRssiMap + "/metadata.metabin");
      for (AccessPoint ap : accessPoints(floor.id)) {
        paths.add("rssi_maps/" + floor.splitRssiMap + "/wifi." + ap.mac);
      }
      if (floor.regionSet != null) {
        paths.add(floor.regionSet);
        paths.add(POPUP_IMAGE);
      }
    }
    Map<String, Long> versions = new TreeMap<>();
    Map<String, Long> sizes = new TreeMap<>();
    for (String path : paths) {
      byte[] content = Files.readAllBytes(new File(out, path).toPath());
      versions.put(path, StandInServer.contentVersion(content));
      sizes.put(path, (long) content.length);
    }
    write(out, "location_version_data/" + location.locationId + ".bin",
        new VersionData().setVersionMap(versions).setSizeMap(sizes));
  }

  private static ImageMetadata image(String imageId, int width, int height) {
    ImageMetadata image = new ImageMetadata();
    image.imageId = imageId;
    image.width = width;
    image.height = height;
    return image;
  }

  private static <U extends TBase<U, ?>> void write(File out, String path, U struct)
      throws TException, IOException {
    File file = new File(out, path);
    file.getParentFile().mkdirs();
    ThriftIo.writeBinaryFile(struct, file);
  }

  private static void writePng(File out, String path, BufferedImage image) throws IOException {
    File file = new File(out, path);
    file.getParentFile().mkdirs();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ImageIO.write(image, "png", bytes);
    Files.write(file.toPath(), bytes.toByteArray());
  }
}
