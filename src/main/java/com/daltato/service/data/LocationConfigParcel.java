/*
 * Carries a location id and a description across a Parcel as two strings.
 */
package com.daltato.service.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding a location config id and its description.
 */
public final class LocationConfigParcel implements Parcelable {
  public LocationConfigParcel() {
    // The no-argument constructor starts both fields as empty strings rather than null.
    locationId = "";
    description = "";
  }

  public LocationConfigParcel(String locationConfigId, String description) {
    // Arguments are stored as given; a null string is written and read back as null.
    this.locationId = locationConfigId;
    this.description = description;
  }

  public String locationId;
  public String description;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(locationId);
    dest.writeString(description);
  }

  private LocationConfigParcel(Parcel p) {
    // Reads must match the write order, id then description, because a Parcel holds no field
    // names.
    locationId = p.readString();
    description = p.readString();
  }

  public static final Parcelable.Creator<LocationConfigParcel> CREATOR = new Parcelable.Creator<LocationConfigParcel>() {
    @Override
    public LocationConfigParcel createFromParcel(Parcel in) {
      return new LocationConfigParcel(in);
    }

    @Override
    public LocationConfigParcel[] newArray(int size) {
      return new LocationConfigParcel[size];
    }
  };
}
