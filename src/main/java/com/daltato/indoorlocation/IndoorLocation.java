/*
 * Parcelable view of a pose estimate, exposing floor id, latitude and longitude, floor-relative x
 * and y, and accuracy radius. Getters and setters read and write fields of one wrapped
 * PoseEstimate, and set replaces it with a deep copy. Across processes the whole estimate travels
 * as a single Thrift-encoded byte array, written by writeToParcel and read back through CREATOR
 * into a fresh default estimate.
 */
package com.daltato.indoorlocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltato.pose.PoseEstimate;
import com.daltato.util.ThriftIo;

import org.apache.thrift.TException;

public final class IndoorLocation implements Parcelable {

  private PoseEstimate poseEstimate = new PoseEstimate();

  public IndoorLocation() {
  }

  public double getAccuracy() {
    return poseEstimate.accuracyRadius;
  }

  public String getLocationId() {
    return poseEstimate.floorId;
  }

  public double getLatitude() {
    return poseEstimate.latLonPosition.lat;
  }

  public double getLongitude() {
    return poseEstimate.latLonPosition.lon;
  }

  public double getRelativeX() {
    return poseEstimate.userPosition.xCoordinate;
  }

  public double getRelativeY() {
    return poseEstimate.userPosition.yCoordinate;
  }

  public void setAccuracy(double accuracy) {
    poseEstimate.accuracyRadius = accuracy;
  }

  public void setLocationId(String locationId) {
    poseEstimate.floorId = locationId;
  }

  public void setLatitude(double lat) {
    poseEstimate.latLonPosition.lat = lat;
  }

  public void setLongitude(double lon) {
    poseEstimate.latLonPosition.lon = lon;
  }

  public void setRelativeX(double relX) {
    poseEstimate.userPosition.xCoordinate = relX;
  }

  public void setRelativeY(double relY) {
    poseEstimate.userPosition.yCoordinate = relY;
  }

  void set(PoseEstimate pose) {
    // Deep copy so later changes to the caller's pose don't show through this object, which
    // listeners may be handed repeatedly.
    poseEstimate = pose.deepCopy();
  }

  @Override
  public String toString() {
    return "IndoorLocation[locationId=" + getLocationId() + "latitude=" + getLatitude() + "longitude="
        + getLongitude() + "relativeX=" + getRelativeX() + "relativeY=" + getRelativeY() + "accuracy=" + getAccuracy()
        + "]";
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    try {
      // Thrift failures here become unchecked exceptions; readFromParcel must read exactly one
      // byte array to match.
      dest.writeByteArray(ThriftIo.toBytes(poseEstimate));
    } catch (TException e) {
      throw new RuntimeException(e);
    }
  }

  public static final Parcelable.Creator<IndoorLocation> CREATOR = new Parcelable.Creator<IndoorLocation>() {
    @Override
    public IndoorLocation createFromParcel(Parcel in) {
      return new IndoorLocation(in);
    }

    @Override
    public IndoorLocation[] newArray(int size) {
      return new IndoorLocation[size];
    }
  };

  private IndoorLocation(Parcel in) {
    // this() creates the default estimate that fromBytes then fills in.
    this();
    readFromParcel(in);
  }

  private void readFromParcel(Parcel in) {
    try {
      ThriftIo.fromBytes(in.createByteArray(), poseEstimate);
    } catch (TException e) {
      throw new RuntimeException(e);
    }
  }
}
