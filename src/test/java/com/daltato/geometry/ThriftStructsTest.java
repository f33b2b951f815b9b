/*
 * Round-trips Thrift structs through ThriftIo: a PlanogramData through a file, a PoseEstimate
 * through a byte array, and a PlanogramData written by hand with the binary protocol that holds a
 * field id it does not define. image builds the ImageMetadata that both floorplan tests use. The
 * generated structs' equals does the comparing, so any field lost or changed on the way fails the
 * test.
 */
package com.daltato.geometry;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltato.pose.PoseEstimate;
import com.daltato.util.ThriftIo;

public class ThriftStructsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static ImageMetadata image(String imageId, int width, int height) {
    ImageMetadata image = new ImageMetadata();
    image.imageId = imageId;
    image.width = width;
    image.height = height;
    return image;
  }

  @Test
  public void floorplanFileReadsBackEqual() throws Exception {
    PlanogramData floorplan = new PlanogramData();
    floorplan.id = "floorplans/a.bin";
    floorplan.image = image("floorplans/a.png", 640, 480);
    floorplan.transform = new HomogeneousOrthonormalMatrix2d(new Point2D(3, 4), 0.05, false);
    floorplan.transform.setOrientationX(0.5);
    floorplan.topLeftLatLon = new LatLon(37.42, -122.08);
    floorplan.bottomRightLatLon = new LatLon(37.41, -122.07);
    File file = new File(tmp.getRoot(), "a.bin");

    ThriftIo.writeBinaryFile(floorplan, file);
    PlanogramData read = ThriftIo.readBinaryFile(file, new PlanogramData());

    assertEquals(floorplan, read);
    assertEquals(480, read.image.height);
    // A delta of 0 requires the double to come back exactly.
    assertEquals(-122.07, read.bottomRightLatLon.lon, 0);

    // A cleared transform holds no field, orientationX included.
    read.transform.clear();
    assertEquals(new HomogeneousOrthonormalMatrix2d(), read.transform);
  }

  @Test
  public void poseWithLatLonReadsBackEqual() throws Exception {
    PoseEstimate pose = new PoseEstimate();
    pose.setUserPosition(new Point2D(1, 2));
    pose.setLatLonPosition(new LatLon(37.42, -122.08));
    pose.setFloorId("mall-1");

    // toBytes and fromBytes carry the pose without touching a file.
    PoseEstimate read = ThriftIo.fromBytes(ThriftIo.toBytes(pose), new PoseEstimate());

    assertEquals(pose, read);
    assertEquals(37.42, read.latLonPosition.lat, 0);
  }

  @Test
  public void unknownFieldIsSkipped() throws Exception {
    TMemoryBuffer buffer = new TMemoryBuffer(64);
    TBinaryProtocol out = new TBinaryProtocol(buffer);
    out.writeStructBegin(new TStruct("PlanogramData"));
    out.writeFieldBegin(new TField("id", TType.STRING, (short) 1));
    out.writeString("floorplans/a.bin");
    out.writeFieldEnd();
    // Field 9 is unknown to PlanogramData, so the reader has to skip the whole nested LatLon.
    out.writeFieldBegin(new TField("newerField", TType.STRUCT, (short) 9));
    new LatLon(1, 2).write(out);
    out.writeFieldEnd();
    // Written after the unknown field, so a correct read shows that the skip consumed exactly the
    // nested struct.
    out.writeFieldBegin(new TField("image", TType.STRUCT, (short) 2));
    image("floorplans/a.png", 640, 480).write(out);
    out.writeFieldEnd();
    out.writeFieldStop();
    out.writeStructEnd();

    // getArray() returns the whole backing array, so it is cut to length() bytes.
    PlanogramData read = ThriftIo.fromBytes(Arrays.copyOf(buffer.getArray(), buffer.length()), new PlanogramData());

    assertEquals("floorplans/a.bin", read.id);
    assertEquals(image("floorplans/a.png", 640, 480), read.image);
  }
}
