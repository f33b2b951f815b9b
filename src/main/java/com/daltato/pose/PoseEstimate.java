/*
 * Defines a serializable Thrift record of a user's estimated pose: a planar position, a
 * latitude/longitude position, three headings, a walking state, a floor id, an accuracy radius, a
 * gain in dBm, and two optional legacy floor fields. Reference-typed fields count as present when
 * they are non-null. The six primitive fields record presence in a shared BitSet, which their
 * setters, unsetters, read and clear keep up to date. read fills fields from a TProtocol by
 * numeric id, and write emits them in ascending id order; both call validate, which checks
 * nothing. The nested Fields enum maps ids and wire names to constants, and setFieldValue,
 * getFieldValue and isSet dispatch on it to the typed accessors.
 */
package com.daltato.pose;

import com.daltato.geometry.LatLon;
import com.daltato.geometry.Point2D;
import com.daltato.geomagnetic.WalkingState;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * The fields are public, so assigning a primitive such as userHeading directly stores the value
 * without touching its isset bit. Only the setters, setFieldValue and read mark a primitive as
 * present.
 */
public class PoseEstimate implements Serializable, Cloneable, TBase<PoseEstimate,PoseEstimate.Fields> {
  /**
   * Struct descriptor passed to writeStructBegin. read ignores the struct returned by
   * readStructBegin and matches fields only by id.
   */
  private static final TStruct STRUCT_DESC = new TStruct("PoseEstimate");

  /**
   * Each descriptor pairs a field's wire name, wire type and numeric id. read and findByThriftId
   * dispatch on the same ids, so an id changed here must also change there, and data written under
   * the old id would no longer be read into this field.
   */
  private static final TField USER_POSITION_DESC = new TField("userPosition", TType.STRUCT, (short)1);
  /**
   * Id 10 is declared second, but write emits it after id 9, so the wire order follows ids rather
   * than declaration order.
   */
  private static final TField LAT_LON_POSITION_DESC = new TField("latLonPosition", TType.STRUCT, (short)10);
  private static final TField USER_HEADING_DESC = new TField("userHeading", TType.DOUBLE, (short)2);
  private static final TField SCREEN_HEADING_DESC = new TField("screenHeading", TType.DOUBLE, (short)3);
  private static final TField WALKING_DESC = new TField("walking", TType.I32, (short)4);
  private static final TField MEASURED_HEADING_DESC = new TField("measuredHeading", TType.DOUBLE, (short)5);
  private static final TField FLOOR_ID_DESC = new TField("floorId", TType.STRING, (short)6);
  private static final TField ACCURACY_RADIUS_DESC = new TField("accuracyRadius", TType.DOUBLE, (short)9);
  private static final TField GAIN_DBM_DESC = new TField("gainDbm", TType.DOUBLE, (short)11);
  /**
   * The two legacy descriptors, ids 7 and 8, are written only when their fields are present, in
   * line with their OPTIONAL entries in FIELD_METADATA.
   */
  private static final TField DEPRECATED_FLOOR_INDEX_DESC = new TField("DEPRECATED_floorIndex", TType.I32, (short)7);
  private static final TField DEPRECATED_FLOORPLAN_ID_DESC = new TField("DEPRECATED_floorplanId", TType.STRING, (short)8);

  /**
   * For the reference fields, null means unset: the isSet methods, write, equalsStruct and
   * toString all test for null rather than a bit.
   */
  public Point2D userPosition;
  public LatLon latLonPosition;
  /**
   * Primitive fields cannot be null, so their presence is held in __isset_bit_vector. An unset
   * double still holds its last stored value, which is 0.0 for a new or cleared object.
   */
  public double userHeading;
  public double screenHeading;
  /**
   * 
   * @see WalkingState
   */
  public WalkingState walking;
  public double measuredHeading;
  public String floorId;
  public double accuracyRadius;
  public double gainDbm;
  /**
   * Presence of this int is bit 5 of the vector. Unlike the doubles, it is compared, written and
   * printed only when that bit is set.
   */
  public int deprecatedFloorIndex;
  public String deprecatedFloorplanId;

  // isset id assignments
  private static final int __USERHEADING_ISSET_ID = 0;
  private static final int __SCREENHEADING_ISSET_ID = 1;
  private static final int __MEASUREDHEADING_ISSET_ID = 2;
  private static final int __ACCURACYRADIUS_ISSET_ID = 3;
  private static final int __GAINDBM_ISSET_ID = 4;
  private static final int __DEPRECATEDFLOORINDEX_ISSET_ID = 5;
  /**
   * Holds six bits, indexes 0 to 5 from the constants above, one per primitive field. The copy
   * constructor ORs another instance's bits into this one, so each index must mean the same field
   * in every instance.
   */
  private BitSet __isset_bit_vector = new BitSet(6);

  /**
   * Read-only map from each Fields constant to its name, requirement and type metadata, built once
   * when the class loads.
   */
  public static final Map<Fields, FieldMetaData> FIELD_METADATA;
  static {
    // An EnumMap iterates in the enum's declaration order, so walking FIELD_METADATA yields fields
    // in that order, not by id.
    Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
    tmpMap.put(Fields.USER_POSITION, new FieldMetaData("userPosition", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, Point2D.class)));
    tmpMap.put(Fields.LAT_LON_POSITION, new FieldMetaData("latLonPosition", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, LatLon.class)));
    tmpMap.put(Fields.USER_HEADING, new FieldMetaData("userHeading", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(Fields.SCREEN_HEADING, new FieldMetaData("screenHeading", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(Fields.WALKING, new FieldMetaData("walking", TFieldRequirementType.DEFAULT, 
        new EnumMetaData(TType.ENUM, WalkingState.class)));
    tmpMap.put(Fields.MEASURED_HEADING, new FieldMetaData("measuredHeading", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(Fields.FLOOR_ID, new FieldMetaData("floorId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Fields.ACCURACY_RADIUS, new FieldMetaData("accuracyRadius", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(Fields.GAIN_DBM, new FieldMetaData("gainDbm", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    // Only the two legacy fields are OPTIONAL; all others use DEFAULT, and validate enforces
    // neither.
    tmpMap.put(Fields.DEPRECATED_FLOOR_INDEX, new FieldMetaData("DEPRECATED_floorIndex", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(Fields.DEPRECATED_FLOORPLAN_ID, new FieldMetaData("DEPRECATED_floorplanId", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    // The map is wrapped as unmodifiable before being published, then registered in Thrift's
    // global struct metadata map so the field metadata can be looked up by this class.
    FIELD_METADATA = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(PoseEstimate.class, FIELD_METADATA);
  }

  /**
   * Leaves every reference field null and every isset bit clear, so all fields report unset, the
   * doubles hold 0.0 and the int holds 0.
   */
  public PoseEstimate() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public PoseEstimate(PoseEstimate other) {
    // Clearing and then OR-ing makes this object's presence bits an exact copy of other's before
    // any values are copied.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetUserPosition()) {
      // Nested structs are built through their own copy constructors. A null field stays null
      // because its branch is skipped.
      this.userPosition = new Point2D(other.userPosition);
    }
    if (other.isSetLatLonPosition()) {
      this.latLonPosition = new LatLon(other.latLonPosition);
    }
    // Primitives are copied unconditionally, so an unset heading carries its stored value along
    // with its clear bit.
    this.userHeading = other.userHeading;
    this.screenHeading = other.screenHeading;
    if (other.isSetWalking()) {
      this.walking = other.walking;
    }
    this.measuredHeading = other.measuredHeading;
    if (other.isSetFloorId()) {
      // The String reference is shared; Strings are immutable, so neither copy can change the
      // other's floor id through it.
      this.floorId = other.floorId;
    }
    this.accuracyRadius = other.accuracyRadius;
    this.gainDbm = other.gainDbm;
    this.deprecatedFloorIndex = other.deprecatedFloorIndex;
    if (other.isSetDeprecatedFloorplanId()) {
      this.deprecatedFloorplanId = other.deprecatedFloorplanId;
    }
  }

  /**
   * Returns a new instance built by the copy constructor above.
   */
  public PoseEstimate deepCopy() {
    return new PoseEstimate(this);
  }

  /**
   * Returns the object to the state of a fresh instance: references null, bits clear and
   * primitives zero, so every isSet call afterwards reports false.
   */
  @Override
  public void clear() {
    this.userPosition = null;
    this.latLonPosition = null;
    // Each primitive's bit is cleared alongside resetting its value, so isSetUserHeading becomes
    // false and getUserHeading returns 0.0.
    this.setUserHeadingIsSet(false);
    this.userHeading = 0.0;
    this.setScreenHeadingIsSet(false);
    this.screenHeading = 0.0;
    this.walking = null;
    this.setMeasuredHeadingIsSet(false);
    this.measuredHeading = 0.0;
    this.floorId = null;
    this.setAccuracyRadiusIsSet(false);
    this.accuracyRadius = 0.0;
    this.setGainDbmIsSet(false);
    this.gainDbm = 0.0;
    this.setDeprecatedFloorIndexIsSet(false);
    this.deprecatedFloorIndex = 0;
    this.deprecatedFloorplanId = null;
  }

  public Point2D getUserPosition() {
    return this.userPosition;
  }

  public PoseEstimate setUserPosition(Point2D userPosition) {
    this.userPosition = userPosition;
    return this;
  }

  public void unsetUserPosition() {
    this.userPosition = null;
  }

  /** Returns true if field userPosition is set (has been assigned a value) and false otherwise */
  public boolean isSetUserPosition() {
    // A userPosition counts as set as soon as it is non-null; no bit is involved.
    return this.userPosition != null;
  }

  public LatLon getLatLonPosition() {
    return this.latLonPosition;
  }

  public PoseEstimate setLatLonPosition(LatLon latLonPosition) {
    this.latLonPosition = latLonPosition;
    return this;
  }

  public void unsetLatLonPosition() {
    this.latLonPosition = null;
  }

  /** Returns true if field latLonPosition is set (has been assigned a value) and false otherwise */
  public boolean isSetLatLonPosition() {
    return this.latLonPosition != null;
  }

  /**
   * Returns the stored value whether or not the field is set. A caller that must tell 0.0 from
   * absent has to check isSetUserHeading.
   */
  public double getUserHeading() {
    return this.userHeading;
  }

  /**
   * Stores the value, raises its bit and returns this so setters can be chained, e.g. new
   * PoseEstimate().setUserHeading(90.0).setScreenHeading(45.0).
   */
  public PoseEstimate setUserHeading(double userHeading) {
    this.userHeading = userHeading;
    setUserHeadingIsSet(true);
    return this;
  }

  /**
   * Only clears the bit. The old value stays in userHeading, is still returned by getUserHeading
   * and is still written by write.
   */
  public void unsetUserHeading() {
    __isset_bit_vector.clear(__USERHEADING_ISSET_ID);
  }

  /** Returns true if field userHeading is set (has been assigned a value) and false otherwise */
  public boolean isSetUserHeading() {
    return __isset_bit_vector.get(__USERHEADING_ISSET_ID);
  }

  /**
   * Lets read and clear change presence independently of the value; passing false has the same
   * effect as unsetUserHeading.
   */
  public void setUserHeadingIsSet(boolean value) {
    __isset_bit_vector.set(__USERHEADING_ISSET_ID, value);
  }

  public double getScreenHeading() {
    return this.screenHeading;
  }

  public PoseEstimate setScreenHeading(double screenHeading) {
    this.screenHeading = screenHeading;
    setScreenHeadingIsSet(true);
    return this;
  }

  public void unsetScreenHeading() {
    __isset_bit_vector.clear(__SCREENHEADING_ISSET_ID);
  }

  /** Returns true if field screenHeading is set (has been assigned a value) and false otherwise */
  public boolean isSetScreenHeading() {
    return __isset_bit_vector.get(__SCREENHEADING_ISSET_ID);
  }

  public void setScreenHeadingIsSet(boolean value) {
    __isset_bit_vector.set(__SCREENHEADING_ISSET_ID, value);
  }

  /**
   * 
   * @see WalkingState
   */
  public WalkingState getWalking() {
    return this.walking;
  }

  /**
   * 
   * @see WalkingState
   */
  public PoseEstimate setWalking(WalkingState walking) {
    // Passing null here has the same effect as unsetWalking, and write then omits field 4.
    this.walking = walking;
    return this;
  }

  public void unsetWalking() {
    this.walking = null;
  }

  /** Returns true if field walking is set (has been assigned a value) and false otherwise */
  public boolean isSetWalking() {
    return this.walking != null;
  }

  public double getMeasuredHeading() {
    return this.measuredHeading;
  }

  public PoseEstimate setMeasuredHeading(double measuredHeading) {
    this.measuredHeading = measuredHeading;
    setMeasuredHeadingIsSet(true);
    return this;
  }

  public void unsetMeasuredHeading() {
    __isset_bit_vector.clear(__MEASUREDHEADING_ISSET_ID);
  }

  /** Returns true if field measuredHeading is set (has been assigned a value) and false otherwise */
  public boolean isSetMeasuredHeading() {
    return __isset_bit_vector.get(__MEASUREDHEADING_ISSET_ID);
  }

  public void setMeasuredHeadingIsSet(boolean value) {
    __isset_bit_vector.set(__MEASUREDHEADING_ISSET_ID, value);
  }

  public String getFloorId() {
    return this.floorId;
  }

  public PoseEstimate setFloorId(String floorId) {
    this.floorId = floorId;
    return this;
  }

  public void unsetFloorId() {
    this.floorId = null;
  }

  /** Returns true if field floorId is set (has been assigned a value) and false otherwise */
  public boolean isSetFloorId() {
    // Any non-null String counts as set, including the empty string, which write still emits as
    // field 6.
    return this.floorId != null;
  }

  public double getAccuracyRadius() {
    return this.accuracyRadius;
  }

  public PoseEstimate setAccuracyRadius(double accuracyRadius) {
    this.accuracyRadius = accuracyRadius;
    setAccuracyRadiusIsSet(true);
    return this;
  }

  public void unsetAccuracyRadius() {
    __isset_bit_vector.clear(__ACCURACYRADIUS_ISSET_ID);
  }

  /** Returns true if field accuracyRadius is set (has been assigned a value) and false otherwise */
  public boolean isSetAccuracyRadius() {
    return __isset_bit_vector.get(__ACCURACYRADIUS_ISSET_ID);
  }

  public void setAccuracyRadiusIsSet(boolean value) {
    __isset_bit_vector.set(__ACCURACYRADIUS_ISSET_ID, value);
  }

  public double getGainDbm() {
    return this.gainDbm;
  }

  public PoseEstimate setGainDbm(double gainDbm) {
    this.gainDbm = gainDbm;
    setGainDbmIsSet(true);
    return this;
  }

  public void unsetGainDbm() {
    __isset_bit_vector.clear(__GAINDBM_ISSET_ID);
  }

  /** Returns true if field gainDbm is set (has been assigned a value) and false otherwise */
  public boolean isSetGainDbm() {
    return __isset_bit_vector.get(__GAINDBM_ISSET_ID);
  }

  public void setGainDbmIsSet(boolean value) {
    __isset_bit_vector.set(__GAINDBM_ISSET_ID, value);
  }

  public int getDeprecatedFloorIndex() {
    return this.deprecatedFloorIndex;
  }

  /**
   * Marking the legacy index present is what makes write emit field 7 and toString print it.
   */
  public PoseEstimate setDeprecatedFloorIndex(int deprecatedFloorIndex) {
    this.deprecatedFloorIndex = deprecatedFloorIndex;
    setDeprecatedFloorIndexIsSet(true);
    return this;
  }

  public void unsetDeprecatedFloorIndex() {
    __isset_bit_vector.clear(__DEPRECATEDFLOORINDEX_ISSET_ID);
  }

  /** Returns true if field deprecatedFloorIndex is set (has been assigned a value) and false otherwise */
  public boolean isSetDeprecatedFloorIndex() {
    return __isset_bit_vector.get(__DEPRECATEDFLOORINDEX_ISSET_ID);
  }

  public void setDeprecatedFloorIndexIsSet(boolean value) {
    __isset_bit_vector.set(__DEPRECATEDFLOORINDEX_ISSET_ID, value);
  }

  public String getDeprecatedFloorplanId() {
    return this.deprecatedFloorplanId;
  }

  /**
   * A non-null value is enough for write to emit field 8; passing null unsets the field.
   */
  public PoseEstimate setDeprecatedFloorplanId(String deprecatedFloorplanId) {
    this.deprecatedFloorplanId = deprecatedFloorplanId;
    return this;
  }

  public void unsetDeprecatedFloorplanId() {
    this.deprecatedFloorplanId = null;
  }

  /** Returns true if field deprecatedFloorplanId is set (has been assigned a value) and false otherwise */
  public boolean isSetDeprecatedFloorplanId() {
    return this.deprecatedFloorplanId != null;
  }

  /**
   * Generic setter for code that works through Fields. A null value unsets the field; any other
   * value is cast to the field's type and passed to the typed setter, so a value of the wrong
   * class throws ClassCastException.
   */
  public void setFieldValue(Fields field, Object value) {
    switch (field) {
    case USER_POSITION:
      if (value == null) {
        unsetUserPosition();
      } else {
        setUserPosition((Point2D)value);
      }
      break;

    case LAT_LON_POSITION:
      if (value == null) {
        unsetLatLonPosition();
      } else {
        setLatLonPosition((LatLon)value);
      }
      break;

    case USER_HEADING:
      if (value == null) {
        unsetUserHeading();
      } else {
        // The Double cast is unboxed for setUserHeading. An Integer such as 90 fails the cast
        // instead of widening to a double.
        setUserHeading((Double)value);
      }
      break;

    case SCREEN_HEADING:
      if (value == null) {
        unsetScreenHeading();
      } else {
        setScreenHeading((Double)value);
      }
      break;

    case WALKING:
      if (value == null) {
        unsetWalking();
      } else {
        setWalking((WalkingState)value);
      }
      break;

    case MEASURED_HEADING:
      if (value == null) {
        unsetMeasuredHeading();
      } else {
        setMeasuredHeading((Double)value);
      }
      break;

    case FLOOR_ID:
      if (value == null) {
        unsetFloorId();
      } else {
        setFloorId((String)value);
      }
      break;

    case ACCURACY_RADIUS:
      if (value == null) {
        unsetAccuracyRadius();
      } else {
        setAccuracyRadius((Double)value);
      }
      break;

    case GAIN_DBM:
      if (value == null) {
        unsetGainDbm();
      } else {
        setGainDbm((Double)value);
      }
      break;

    case DEPRECATED_FLOOR_INDEX:
      if (value == null) {
        unsetDeprecatedFloorIndex();
      } else {
        // The value must be an Integer; a Long or Short value throws ClassCastException here.
        setDeprecatedFloorIndex((Integer)value);
      }
      break;

    case DEPRECATED_FLOORPLAN_ID:
      if (value == null) {
        unsetDeprecatedFloorplanId();
      } else {
        setDeprecatedFloorplanId((String)value);
      }
      break;

    }
  }

  /**
   * Primitives come back boxed, so an unset heading yields its stored Double, e.g. 0.0 on a new
   * object, rather than null. Use isSet to tell absence apart. A null field throws
   * NullPointerException from the switch.
   */
  public Object getFieldValue(Fields field) {
    switch (field) {
    case USER_POSITION:
      return getUserPosition();

    case LAT_LON_POSITION:
      return getLatLonPosition();

    case USER_HEADING:
      return Double.valueOf(getUserHeading());

    case SCREEN_HEADING:
      return Double.valueOf(getScreenHeading());

    case WALKING:
      return getWalking();

    case MEASURED_HEADING:
      return Double.valueOf(getMeasuredHeading());

    case FLOOR_ID:
      return getFloorId();

    case ACCURACY_RADIUS:
      return Double.valueOf(getAccuracyRadius());

    case GAIN_DBM:
      return Double.valueOf(getGainDbm());

    case DEPRECATED_FLOOR_INDEX:
      return Integer.valueOf(getDeprecatedFloorIndex());

    case DEPRECATED_FLOORPLAN_ID:
      return getDeprecatedFloorplanId();

    }
    // Reached only if a Fields constant has no case above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(Fields field) {
    // Null is rejected explicitly with IllegalArgumentException, whereas getFieldValue and
    // setFieldValue fail on null inside the switch with NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case USER_POSITION:
      return isSetUserPosition();
    case LAT_LON_POSITION:
      return isSetLatLonPosition();
    case USER_HEADING:
      return isSetUserHeading();
    case SCREEN_HEADING:
      return isSetScreenHeading();
    case WALKING:
      return isSetWalking();
    case MEASURED_HEADING:
      return isSetMeasuredHeading();
    case FLOOR_ID:
      return isSetFloorId();
    case ACCURACY_RADIUS:
      return isSetAccuracyRadius();
    case GAIN_DBM:
      return isSetGainDbm();
    case DEPRECATED_FLOOR_INDEX:
      return isSetDeprecatedFloorIndex();
    case DEPRECATED_FLOORPLAN_ID:
      return isSetDeprecatedFloorplanId();
    }
    throw new IllegalStateException();
  }

  /**
   * Any object that is not a PoseEstimate, including null, is unequal. A subclass instance passes
   * the instanceof test.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof PoseEstimate)
      return this.equalsStruct((PoseEstimate)that);
    return false;
  }

  /**
   * Fields are checked in declaration order, and the first difference returns false. A reference
   * field must be null on both sides, or non-null on both sides and equal. The four doubles are
   * compared by value whatever their isset bits, so two objects that differ only in those bits are
   * equal.
   */
  public boolean equalsStruct(PoseEstimate that) {
    if (that == null)
      return false;

    boolean this_present_userPosition = true && this.isSetUserPosition();
    boolean that_present_userPosition = true && that.isSetUserPosition();
    if (this_present_userPosition || that_present_userPosition) {
      if (!(this_present_userPosition && that_present_userPosition))
        return false;
      // Nested positions are compared with their own isEqualTo rather than equals.
      if (!this.userPosition.isEqualTo(that.userPosition))
        return false;
    }

    boolean this_present_latLonPosition = true && this.isSetLatLonPosition();
    boolean that_present_latLonPosition = true && that.isSetLatLonPosition();
    if (this_present_latLonPosition || that_present_latLonPosition) {
      if (!(this_present_latLonPosition && that_present_latLonPosition))
        return false;
      if (!this.latLonPosition.isEqualTo(that.latLonPosition))
        return false;
    }

    // Doubles are always treated as present on both sides, so this block reduces to the value test
    // below.
    boolean this_present_userHeading = true;
    boolean that_present_userHeading = true;
    if (this_present_userHeading || that_present_userHeading) {
      if (!(this_present_userHeading && that_present_userHeading))
        return false;
      // Uses primitive !=, so a NaN heading makes this comparison fail even against an object
      // holding the same NaN, and 0.0 is equal to -0.0.
      if (this.userHeading != that.userHeading)
        return false;
    }

    boolean this_present_screenHeading = true;
    boolean that_present_screenHeading = true;
    if (this_present_screenHeading || that_present_screenHeading) {
      if (!(this_present_screenHeading && that_present_screenHeading))
        return false;
      if (this.screenHeading != that.screenHeading)
        return false;
    }

    boolean this_present_walking = true && this.isSetWalking();
    boolean that_present_walking = true && that.isSetWalking();
    if (this_present_walking || that_present_walking) {
      if (!(this_present_walking && that_present_walking))
        return false;
      if (!this.walking.equals(that.walking))
        return false;
    }

    boolean this_present_measuredHeading = true;
    boolean that_present_measuredHeading = true;
    if (this_present_measuredHeading || that_present_measuredHeading) {
      if (!(this_present_measuredHeading && that_present_measuredHeading))
        return false;
      if (this.measuredHeading != that.measuredHeading)
        return false;
    }

    boolean this_present_floorId = true && this.isSetFloorId();
    boolean that_present_floorId = true && that.isSetFloorId();
    if (this_present_floorId || that_present_floorId) {
      if (!(this_present_floorId && that_present_floorId))
        return false;
      if (!this.floorId.equals(that.floorId))
        return false;
    }

    boolean this_present_accuracyRadius = true;
    boolean that_present_accuracyRadius = true;
    if (this_present_accuracyRadius || that_present_accuracyRadius) {
      if (!(this_present_accuracyRadius && that_present_accuracyRadius))
        return false;
      if (this.accuracyRadius != that.accuracyRadius)
        return false;
    }

    boolean this_present_gainDbm = true;
    boolean that_present_gainDbm = true;
    if (this_present_gainDbm || that_present_gainDbm) {
      if (!(this_present_gainDbm && that_present_gainDbm))
        return false;
      if (this.gainDbm != that.gainDbm)
        return false;
    }

    // Unlike the doubles, the legacy index is compared only when set, so an unset index holding a
    // leftover value does not affect equality.
    boolean this_present_deprecatedFloorIndex = true && this.isSetDeprecatedFloorIndex();
    boolean that_present_deprecatedFloorIndex = true && that.isSetDeprecatedFloorIndex();
    if (this_present_deprecatedFloorIndex || that_present_deprecatedFloorIndex) {
      if (!(this_present_deprecatedFloorIndex && that_present_deprecatedFloorIndex))
        return false;
      if (this.deprecatedFloorIndex != that.deprecatedFloorIndex)
        return false;
    }

    boolean this_present_deprecatedFloorplanId = true && this.isSetDeprecatedFloorplanId();
    boolean that_present_deprecatedFloorplanId = true && that.isSetDeprecatedFloorplanId();
    if (this_present_deprecatedFloorplanId || that_present_deprecatedFloorplanId) {
      if (!(this_present_deprecatedFloorplanId && that_present_deprecatedFloorplanId))
        return false;
      if (!this.deprecatedFloorplanId.equals(that.deprecatedFloorplanId))
        return false;
    }

    return true;
  }

  /**
   * Every instance hashes to 0, so hash-based collections tell entries apart only through
   * equalsStruct.
   */
  @Override
  public int hashCode() {
    // Constant hash: stays consistent with equals without hashing each field.
    return 0;
  }

  /**
   * Orders first by class name, then field by field in declaration order. For each field, presence
   * is compared first, then the value when both sides have it.
   */
  public int compareTo(PoseEstimate other) {
    // The class names differ only when a subclass is involved; otherwise comparison falls through
    // to the fields. A null other throws NullPointerException at getClass.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    PoseEstimate typedOther = (PoseEstimate)other;

    // Boolean.compareTo orders false before true, so an object lacking userPosition sorts first,
    // giving -1 when only other has it.
    lastComparison = Boolean.valueOf(isSetUserPosition()).compareTo(typedOther.isSetUserPosition());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // The value is compared only when both sides are set, because the presence check above has
    // already returned if they differ.
    if (isSetUserPosition()) {        lastComparison = TBaseHelper.compareTo(this.userPosition, typedOther.userPosition);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLatLonPosition()).compareTo(typedOther.isSetLatLonPosition());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLatLonPosition()) {        lastComparison = TBaseHelper.compareTo(this.latLonPosition, typedOther.latLonPosition);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserHeading()).compareTo(typedOther.isSetUserHeading());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // Heading values are compared only when set on both sides, so two unset headings compare equal
    // whatever values they hold.
    if (isSetUserHeading()) {        lastComparison = TBaseHelper.compareTo(this.userHeading, typedOther.userHeading);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetScreenHeading()).compareTo(typedOther.isSetScreenHeading());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetScreenHeading()) {        lastComparison = TBaseHelper.compareTo(this.screenHeading, typedOther.screenHeading);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetWalking()).compareTo(typedOther.isSetWalking());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetWalking()) {        lastComparison = TBaseHelper.compareTo(this.walking, typedOther.walking);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMeasuredHeading()).compareTo(typedOther.isSetMeasuredHeading());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMeasuredHeading()) {        lastComparison = TBaseHelper.compareTo(this.measuredHeading, typedOther.measuredHeading);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFloorId()).compareTo(typedOther.isSetFloorId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFloorId()) {        lastComparison = TBaseHelper.compareTo(this.floorId, typedOther.floorId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAccuracyRadius()).compareTo(typedOther.isSetAccuracyRadius());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAccuracyRadius()) {        lastComparison = TBaseHelper.compareTo(this.accuracyRadius, typedOther.accuracyRadius);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetGainDbm()).compareTo(typedOther.isSetGainDbm());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGainDbm()) {        lastComparison = TBaseHelper.compareTo(this.gainDbm, typedOther.gainDbm);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeprecatedFloorIndex()).compareTo(typedOther.isSetDeprecatedFloorIndex());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeprecatedFloorIndex()) {        lastComparison = TBaseHelper.compareTo(this.deprecatedFloorIndex, typedOther.deprecatedFloorIndex);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeprecatedFloorplanId()).compareTo(typedOther.isSetDeprecatedFloorplanId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeprecatedFloorplanId()) {        lastComparison = TBaseHelper.compareTo(this.deprecatedFloorplanId, typedOther.deprecatedFloorplanId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Delegates to Fields.findByThriftId, so an unknown id such as 12 gives null.
   */
  public Fields fieldForId(int fieldId) {
    return Fields.findByThriftId(fieldId);
  }

  /**
   * Fills this object in place from the protocol until a STOP field arrives. It does not clear
   * first, so any field absent from the stream keeps its previous value and presence.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // The STOP marker ends the struct; every other field is dispatched by its numeric id, never
      // by its name.
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // USER_POSITION
          if (field.type == TType.STRUCT) {
            // A fresh Point2D is allocated on each read and replaces the old reference rather than
            // reading into it.
            this.userPosition = new Point2D();
            this.userPosition.read(iprot);
          } else { 
            // A known id that arrives with an unexpected wire type is skipped rather than read,
            // which leaves the field untouched.
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 10: // LAT_LON_POSITION
          if (field.type == TType.STRUCT) {
            this.latLonPosition = new LatLon();
            this.latLonPosition.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // USER_HEADING
          if (field.type == TType.DOUBLE) {
            this.userHeading = iprot.readDouble();
            setUserHeadingIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // SCREEN_HEADING
          if (field.type == TType.DOUBLE) {
            this.screenHeading = iprot.readDouble();
            setScreenHeadingIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // WALKING
          if (field.type == TType.I32) {
            // The raw i32 is converted through WalkingState.fromValue and stored directly. walking
            // then counts as set exactly when the result is non-null.
            this.walking = WalkingState.fromValue(iprot.readI32());
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // MEASURED_HEADING
          if (field.type == TType.DOUBLE) {
            this.measuredHeading = iprot.readDouble();
            setMeasuredHeadingIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // FLOOR_ID
          if (field.type == TType.STRING) {
            this.floorId = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 9: // ACCURACY_RADIUS
          if (field.type == TType.DOUBLE) {
            this.accuracyRadius = iprot.readDouble();
            setAccuracyRadiusIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 11: // GAIN_DBM
          if (field.type == TType.DOUBLE) {
            this.gainDbm = iprot.readDouble();
            setGainDbmIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 7: // DEPRECATED_FLOOR_INDEX
          if (field.type == TType.I32) {
            this.deprecatedFloorIndex = iprot.readI32();
            setDeprecatedFloorIndexIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 8: // DEPRECATED_FLOORPLAN_ID
          if (field.type == TType.STRING) {
            this.deprecatedFloorplanId = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Ids with no case here, such as 12, are skipped so the rest of the struct can still be
        // read.
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      // Each field, whether handled or skipped, is closed with readFieldEnd before the next
      // readFieldBegin, in the call order the protocol expects.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs after the whole struct has been consumed. validate checks nothing, so read never
    // rejects a struct for missing fields.
    validate();
  }

  /**
   * Writes fields in ascending id order, 1 through 11, and ends with a STOP marker. Null reference
   * fields and an unset legacy index are omitted, but the four doubles are always written.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.userPosition != null) {
      oprot.writeFieldBegin(USER_POSITION_DESC);
      this.userPosition.write(oprot);
      oprot.writeFieldEnd();
    }
    // The value is written even when its bit is clear, so the reader sees userHeading as set. For
    // example, 0.0 from a new object comes back as a present 0.0.
    oprot.writeFieldBegin(USER_HEADING_DESC);
    oprot.writeDouble(this.userHeading);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SCREEN_HEADING_DESC);
    oprot.writeDouble(this.screenHeading);
    oprot.writeFieldEnd();
    if (this.walking != null) {
      oprot.writeFieldBegin(WALKING_DESC);
      oprot.writeI32(this.walking.getValue());
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(MEASURED_HEADING_DESC);
    oprot.writeDouble(this.measuredHeading);
    oprot.writeFieldEnd();
    if (this.floorId != null) {
      oprot.writeFieldBegin(FLOOR_ID_DESC);
      oprot.writeString(this.floorId);
      oprot.writeFieldEnd();
    }
    // Field 7 is the only primitive written conditionally, so its bit decides whether the reader
    // receives it.
    if (isSetDeprecatedFloorIndex()) {
      oprot.writeFieldBegin(DEPRECATED_FLOOR_INDEX_DESC);
      oprot.writeI32(this.deprecatedFloorIndex);
      oprot.writeFieldEnd();
    }
    if (this.deprecatedFloorplanId != null) {
      if (isSetDeprecatedFloorplanId()) {
        oprot.writeFieldBegin(DEPRECATED_FLOORPLAN_ID_DESC);
        oprot.writeString(this.deprecatedFloorplanId);
        oprot.writeFieldEnd();
      }
    }
    // Field 9 follows the legacy fields 7 and 8 and precedes latLonPosition (10), which keeps the
    // order ascending.
    oprot.writeFieldBegin(ACCURACY_RADIUS_DESC);
    oprot.writeDouble(this.accuracyRadius);
    oprot.writeFieldEnd();
    if (this.latLonPosition != null) {
      oprot.writeFieldBegin(LAT_LON_POSITION_DESC);
      this.latLonPosition.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(GAIN_DBM_DESC);
    oprot.writeDouble(this.gainDbm);
    oprot.writeFieldEnd();
    // The STOP marker ends the loop in read on the receiving side, before writeStructEnd.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Prints every non-legacy field, using "null" for absent references and the stored value for
   * doubles regardless of their bits. A new object prints as PoseEstimate(userPosition:null, ...,
   * gainDbm:0.0).
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("PoseEstimate(");
    boolean first = true;

    sb.append("userPosition:");
    if (this.userPosition == null) {
      sb.append("null");
    } else {
      sb.append(this.userPosition);
    }
    first = false;
    // first is always false from here on, so every later field gets a leading comma and space.
    if (!first) sb.append(", ");
    sb.append("latLonPosition:");
    if (this.latLonPosition == null) {
      sb.append("null");
    } else {
      sb.append(this.latLonPosition);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("userHeading:");
    sb.append(this.userHeading);
    first = false;
    if (!first) sb.append(", ");
    sb.append("screenHeading:");
    sb.append(this.screenHeading);
    first = false;
    if (!first) sb.append(", ");
    sb.append("walking:");
    if (this.walking == null) {
      sb.append("null");
    } else {
      sb.append(this.walking);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("measuredHeading:");
    sb.append(this.measuredHeading);
    first = false;
    if (!first) sb.append(", ");
    sb.append("floorId:");
    if (this.floorId == null) {
      sb.append("null");
    } else {
      sb.append(this.floorId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("accuracyRadius:");
    sb.append(this.accuracyRadius);
    first = false;
    if (!first) sb.append(", ");
    sb.append("gainDbm:");
    sb.append(this.gainDbm);
    first = false;
    // The legacy fields are printed only when set, and under their wire names
    // DEPRECATED_floorIndex and DEPRECATED_floorplanId.
    if (isSetDeprecatedFloorIndex()) {
      if (!first) sb.append(", ");
      sb.append("DEPRECATED_floorIndex:");
      sb.append(this.deprecatedFloorIndex);
      first = false;
    }
    if (isSetDeprecatedFloorplanId()) {
      if (!first) sb.append(", ");
      sb.append("DEPRECATED_floorplanId:");
      if (this.deprecatedFloorplanId == null) {
        sb.append("null");
      } else {
        sb.append(this.deprecatedFloorplanId);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * FIELD_METADATA marks no field REQUIRED, so there is nothing to check, and read and write never
   * throw from here.
   */
  public void validate() throws TException {
    // no required fields to check
  }

  /**
   * The set of fields this struct contains, along with lookup by thrift field id.
   */
  public enum Fields implements TFieldIdEnum {
    /**
     * Each constant carries the field's Thrift id and wire name. Declaration order follows the
     * class's fields rather than id order, and that order drives EnumMap iteration.
     */
    USER_POSITION((short)1, "userPosition"),
    LAT_LON_POSITION((short)10, "latLonPosition"),
    USER_HEADING((short)2, "userHeading"),
    SCREEN_HEADING((short)3, "screenHeading"),
    /**
     * 
     * @see WalkingState
     */
    WALKING((short)4, "walking"),
    MEASURED_HEADING((short)5, "measuredHeading"),
    FLOOR_ID((short)6, "floorId"),
    ACCURACY_RADIUS((short)9, "accuracyRadius"),
    GAIN_DBM((short)11, "gainDbm"),
    DEPRECATED_FLOOR_INDEX((short)7, "DEPRECATED_floorIndex"),
    DEPRECATED_FLOORPLAN_ID((short)8, "DEPRECATED_floorplanId");

    /**
     * Lookup from wire name to constant, e.g. "DEPRECATED_floorIndex" to DEPRECATED_FLOOR_INDEX,
     * filled once when the enum class initialises.
     */
    private static final Map<String, Fields> BY_NAME;

    private final short thriftId;
    private final String fieldName;

    static {
      BY_NAME = new HashMap<String, Fields>();
      // Keys come from getFieldName, so they are wire names, not constant names. The names are
      // distinct, so no entry overwrites another.
      for (Fields field : EnumSet.allOf(Fields.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    /**
     * Mirrors the ids in the TField descriptors and in read. An unmatched id returns null rather
     * than throwing.
     */
    public static Fields findByThriftId(int id) {
      switch(id) {
      case 1: // USER_POSITION
        return USER_POSITION;
      case 10: // LAT_LON_POSITION
        return LAT_LON_POSITION;
      case 2: // USER_HEADING
        return USER_HEADING;
      case 3: // SCREEN_HEADING
        return SCREEN_HEADING;
      case 4: // WALKING
        return WALKING;
      case 5: // MEASURED_HEADING
        return MEASURED_HEADING;
      case 6: // FLOOR_ID
        return FLOOR_ID;
      case 9: // ACCURACY_RADIUS
        return ACCURACY_RADIUS;
      case 11: // GAIN_DBM
        return GAIN_DBM;
      case 7: // DEPRECATED_FLOOR_INDEX
        return DEPRECATED_FLOOR_INDEX;
      case 8: // DEPRECATED_FLOORPLAN_ID
        return DEPRECATED_FLOORPLAN_ID;
      default:
        return null;
      }
    }

    private Fields(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    /**
     * Returns the short id used on the wire, e.g. 10 for LAT_LON_POSITION.
     */
    public short getThriftFieldId() {
      return thriftId;
    }

    public String getFieldName() {
      return fieldName;
    }
  }

}
