/*
 * Android Parcelable whose construction, writing and reading all throw
 * UnsupportedOperationException, so only describeContents and the CREATOR's newArray return
 * normally.
 */
package com.daltato.service.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable for LocalizerDebugState. Not implemented yet.
 */
public final class LocalizerDebugState implements Parcelable {
  public LocalizerDebugState() {
    throw new UnsupportedOperationException("not implemented");
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    throw new UnsupportedOperationException("not implemented");
  }

  public void readFromParcel(Parcel source) {
    throw new UnsupportedOperationException("not implemented");
  }

  private LocalizerDebugState(Parcel p) {
    // Chains to the public constructor, so it throws before readFromParcel is reached.
    this();
    readFromParcel(p);
  }

  public static final Parcelable.Creator<LocalizerDebugState> CREATOR = new Parcelable.Creator<LocalizerDebugState>() {
    @Override
    public LocalizerDebugState createFromParcel(Parcel in) {
      return new LocalizerDebugState(in);
    }

    @Override
    public LocalizerDebugState[] newArray(int size) {
      // Allocates only the array with null slots, so no constructor runs and this call succeeds.
      return new LocalizerDebugState[size];
    }
  };
}
