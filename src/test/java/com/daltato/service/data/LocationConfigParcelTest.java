/*
 * Writes a LocationConfigParcel into an Android Parcel, rewinds it to position 0 and reads it back
 * through CREATOR. The id and the description must come back in their own fields.
 */
package com.daltato.service.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Parcel;

@RunWith(RobolectricTestRunner.class)
public class LocationConfigParcelTest {
  @Test
  public void parcelKeepsIdAndDescriptionApart() {
    Parcel parcel = Parcel.obtain();
    new LocationConfigParcel("mall", "The mall").writeToParcel(parcel, 0);
    parcel.setDataPosition(0);

    LocationConfigParcel read = LocationConfigParcel.CREATOR.createFromParcel(parcel);

    assertEquals("mall", read.locationId);
    assertEquals("The mall", read.description);
  }
}
