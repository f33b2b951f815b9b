/*
 * Carries one PoseEstimate across a Parcel as a single Thrift-encoded byte array. writeToParcel
 * encodes the estimate, and CREATOR builds a default estimate and then decodes the bytes into it.
 */
package com.daltato.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltato.pose.PoseEstimate;
import com.daltato.util.ThriftIo;

import org.apache.thrift.TException;

/**
 * Parcelable for a LocalizerState pose estimate, serialized with Thrift.
 */
public final class LocalizerState implements Parcelable {
  public LocalizerState() {
    estimate = new PoseEstimate();
  }

  public LocalizerState(PoseEstimate estimate) {
    this.estimate = new PoseEstimate(estimate);
  }

  public PoseEstimate estimate;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    try {
      dest.writeByteArray(ThriftIo.toBytes(estimate));
    } catch (TException e) {
      // Thrift errors are rethrown unchecked because writeToParcel cannot declare TException.
      throw new RuntimeException(e);
    }
  }

  private void readFromParcel(Parcel source) {
    try {
      ThriftIo.fromBytes(source.createByteArray(), estimate);
    } catch (TException e) {
      throw new RuntimeException(e);
    }
  }

  private LocalizerState(Parcel p) {
    // this() must run first so readFromParcel has a non-null estimate to decode into.
    this();
    readFromParcel(p);
  }

  public static final Parcelable.Creator<LocalizerState> CREATOR = new Parcelable.Creator<LocalizerState>() {
    @Override
    public LocalizerState createFromParcel(Parcel in) {
      return new LocalizerState(in);
    }

    @Override
    public LocalizerState[] newArray(int size) {
      return new LocalizerState[size];
    }
  };
}
