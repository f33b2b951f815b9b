/*
 * Holds a record of MAC address strings, a rectangle given by two Point2D corners, dBm statistics,
 * an antenna minimum and two older doubles, and moves it to and from a Thrift TProtocol. The
 * nested Field enum ties each member to its wire id and name, and metaDataMap describes each
 * member's type to the Thrift runtime. Object members count as present when non-null, while the
 * three doubles record presence in a shared BitSet that the setters, clear, read and the copy
 * constructor all update. read fills members from a stream field by field, write emits present
 * members in ascending id order, and both call validate.
 */
package com.daltato.rssi.joint;

import com.daltato.geometry.Point2D;
import com.daltato.observation.ObservationStats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Implementing TBase lets the Thrift runtime read, write, compare and copy instances generically,
 * with Field as the key type that setFieldValue, getFieldValue and isSet accept.
 */
public class JointRssiMap implements Serializable, Cloneable, TBase<JointRssiMap, JointRssiMap.Field> {
  /**
   * Only write passes this to writeStructBegin; read never consults it.
   */
  private static final TStruct STRUCT_DESC = new TStruct("JointRssiMap");

  /**
   * Each descriptor pairs a wire name, type and id, and write uses them. The ids must match those
   * in Field and in read's switch, e.g. id 3 for the MAC list in all three places.
   */
  private static final TField MAC_ADDRESSES_FIELD_DESC = new TField("macAddresses", org.apache.thrift.protocol.TType.LIST, (short)3);
  private static final TField DEPRECATED_GLOBAL_VARIANCE_FIELD_DESC = new TField("DEPRECATED_globalVariance", org.apache.thrift.protocol.TType.DOUBLE, (short)7);
  private static final TField DEPRECATED_GLOBAL_MEAN_FIELD_DESC = new TField("DEPRECATED_globalMean", org.apache.thrift.protocol.TType.DOUBLE, (short)8);
  private static final TField ANTENNA_MIN_FIELD_DESC = new TField("antennaMin", org.apache.thrift.protocol.TType.DOUBLE, (short)9);
  private static final TField BOTTOM_LEFT_FIELD_DESC = new TField("bottomLeft", org.apache.thrift.protocol.TType.STRUCT, (short)5);
  private static final TField TOP_RIGHT_FIELD_DESC = new TField("topRight", org.apache.thrift.protocol.TType.STRUCT, (short)6);
  private static final TField GLOBAL_DBM_FIELD_DESC = new TField("globalDbm", org.apache.thrift.protocol.TType.STRUCT, (short)10);

  /**
   * List of MAC addresses
   */
  public List<String> macAddresses;
  /**
   * The following two fields are deprecated.
   */
  public double globalVariance;
  /**
   * Like globalVariance, this value means something only when its bit in __isset_bit_vector is
   * set, since 0.0 is also the cleared value.
   */
  public double globalMean;
  /**
   * This member has an isset bit, but write and equalsOther use the value regardless of it, so an
   * unset antennaMin is still sent and compared as its stored value, which is 0.0 after clear.
   */
  public double antennaMin;
  /**
   * Bottom left corner
   */
  public Point2D bottomLeft;
  /**
   * Top right corner
   */
  public Point2D topRight;
  /**
   * Global dBm statistics
   */
  public ObservationStats globalDbm;
  /**
   * Holds one bit per double member, at the ISSET_ID indices 0 to 2. A double cannot be null, so
   * this is how the doubles record presence; object members need no bit.
   */
  private BitSet __isset_bit_vector = new BitSet(3);

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum Field implements org.apache.thrift.TFieldIdEnum {
    /**
     * Wire ids are 3 and 5 through 10. Ids 1, 2 and 4 have no member, so findByThriftId returns
     * null for them.
     */
    MAC_ADDRESSES((short)3, "macAddresses"),
    DEPRECATED_GLOBAL_VARIANCE((short)7, "DEPRECATED_globalVariance"),
    DEPRECATED_GLOBAL_MEAN((short)8, "DEPRECATED_globalMean"),
    ANTENNA_MIN((short)9, "antennaMin"),
    BOTTOM_LEFT((short)5, "bottomLeft"),
    TOP_RIGHT((short)6, "topRight"),
    GLOBAL_DBM((short)10, "globalDbm");

    /**
     * Filled once when the enum class loads and keyed by wire name, so DEPRECATED_GLOBAL_MEAN is
     * stored under "DEPRECATED_globalMean" rather than under the Java field name globalMean.
     */
    private static final Map<String, Field> byName = new HashMap<String, Field>();

    static {
      for (Field field : EnumSet.allOf(Field.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the Field constant that matches fieldId, or null if it's not found.
     */
    public static Field findByThriftId(int fieldId) {
      // Maps wire ids to constants; read switches on the same ids itself instead of calling this.
      switch(fieldId) {
        case 3: // MAC_ADDRESSES
          return MAC_ADDRESSES;
        case 7: // DEPRECATED_GLOBAL_VARIANCE
          return DEPRECATED_GLOBAL_VARIANCE;
        case 8: // DEPRECATED_GLOBAL_MEAN
          return DEPRECATED_GLOBAL_MEAN;
        case 9: // ANTENNA_MIN
          return ANTENNA_MIN;
        case 5: // BOTTOM_LEFT
          return BOTTOM_LEFT;
        case 6: // TOP_RIGHT
          return TOP_RIGHT;
        case 10: // GLOBAL_DBM
          return GLOBAL_DBM;
        default:
          return null;
      }
    }

    private final short thriftId;
    private final String fieldName;

    Field(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return thriftId;
    }

    public String getFieldName() {
      return fieldName;
    }
  }

  // isset id assignments
  private static final int __GLOBALVARIANCE_ISSET_ID = 0;
  private static final int __GLOBALMEAN_ISSET_ID = 1;
  private static final int __ANTENNAMIN_ISSET_ID = 2;
  /**
   * Keyed by Field and wrapped as unmodifiable before it is published. MAC_ADDRESSES, ANTENNA_MIN
   * and the three struct members use the DEFAULT requirement, and the two deprecated doubles use
   * OPTIONAL.
   */
  public static final Map<Field, FieldMetaData> metaDataMap;
  static {
    Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
    tmpMap.put(Field.MAC_ADDRESSES, new FieldMetaData("macAddresses", TFieldRequirementType.DEFAULT, 
        new ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new FieldValueMetaData(TType.STRING))));
    tmpMap.put(Field.DEPRECATED_GLOBAL_VARIANCE, new FieldMetaData("DEPRECATED_globalVariance", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(Field.DEPRECATED_GLOBAL_MEAN, new FieldMetaData("DEPRECATED_globalMean", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(Field.ANTENNA_MIN, new FieldMetaData("antennaMin", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(Field.BOTTOM_LEFT, new FieldMetaData("bottomLeft", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, Point2D.class)));
    tmpMap.put(Field.TOP_RIGHT, new FieldMetaData("topRight", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, Point2D.class)));
    tmpMap.put(Field.GLOBAL_DBM, new FieldMetaData("globalDbm", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, ObservationStats.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under this class in FieldMetaData's shared registry, so the struct's
    // member types can be looked up by class.
    FieldMetaData.addStructMetaDataMap(JointRssiMap.class, metaDataMap);
  }

  /**
   * Leaves object members null, each double at 0.0 and every isset bit clear, so isSet reports
   * false for all seven members.
   */
  public JointRssiMap() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public JointRssiMap(JointRssiMap other) {
    // Presence flags are copied first, so the doubles copied below keep the same set or unset
    // state they had in other.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetMacAddresses()) {
      // The list itself is new, so adding to or removing from one copy does not affect the other.
      // The String elements are shared, which Java's immutable String allows.
      List<String> __this__macAddresses = new ArrayList<String>();
      for (String other_element : other.macAddresses) {
        __this__macAddresses.add(other_element);
      }
      this.macAddresses = __this__macAddresses;
    }
    // Doubles are copied whatever their flag says; the flags copied above decide whether they
    // count as set.
    this.globalVariance = other.globalVariance;
    this.globalMean = other.globalMean;
    this.antennaMin = other.antennaMin;
    if (other.isSetBottomLeft()) {
      // Struct members are rebuilt through their own copy constructors only when non-null, so null
      // members stay null in the copy.
      this.bottomLeft = new Point2D(other.bottomLeft);
    }
    if (other.isSetTopRight()) {
      this.topRight = new Point2D(other.topRight);
    }
    if (other.isSetGlobalDbm()) {
      this.globalDbm = new ObservationStats(other.globalDbm);
    }
  }

  /**
   * Creates a deep copy of this object.
   */
  public JointRssiMap deepCopy() {
    return new JointRssiMap(this);
  }

  @Override
  public void clear() {
    // Returns the object to the no-arg constructor's state: object members null, and each double
    // at 0.0 with its bit cleared.
    this.macAddresses = null;
    setGlobalVarianceIsSet(false);
    this.globalVariance = 0.0;
    setGlobalMeanIsSet(false);
    this.globalMean = 0.0;
    setAntennaMinIsSet(false);
    this.antennaMin = 0.0;
    this.bottomLeft = null;
    this.topRight = null;
    this.globalDbm = null;
  }

  /**
   * List of MAC addresses
   */
  public List<String> getMacAddresses() {
    // Returns the held list itself, not a copy, so changes made through it are seen by this object
    // and by write.
    return this.macAddresses;
  }

  /**
   * List of MAC addresses
   */
  public JointRssiMap setMacAddresses(List<String> macAddresses) {
    // Stores the reference as given, so passing null has the same effect as unsetMacAddresses.
    this.macAddresses = macAddresses;
    return this;
  }

  public void unsetMacAddresses() {
    this.macAddresses = null;
  }

  /** Returns true if field macAddresses is set (has been assigned a value) and false otherwise */
  public boolean isSetMacAddresses() {
    return this.macAddresses != null;
  }

  public double getGlobalVariance() {
    return this.globalVariance;
  }

  public JointRssiMap setGlobalVariance(double globalVariance) {
    // Setting the value also sets the isset bit, so even setGlobalVariance(0.0) makes
    // isSetGlobalVariance return true.
    this.globalVariance = globalVariance;
    setGlobalVarianceIsSet(true);
    return this;
  }

  public void unsetGlobalVariance() {
    // Clears only the flag. The stored double stays, and getGlobalVariance still returns it.
    __isset_bit_vector.clear(__GLOBALVARIANCE_ISSET_ID);
  }

  /** Returns true if field globalVariance is set (has been assigned a value) and false otherwise */
  public boolean isSetGlobalVariance() {
    return __isset_bit_vector.get(__GLOBALVARIANCE_ISSET_ID);
  }

  public void setGlobalVarianceIsSet(boolean value) {
    // Can change the flag without touching the value, e.g. after the public field has been
    // assigned directly.
    __isset_bit_vector.set(__GLOBALVARIANCE_ISSET_ID, value);
  }

  public double getGlobalMean() {
    return this.globalMean;
  }

  public JointRssiMap setGlobalMean(double globalMean) {
    this.globalMean = globalMean;
    // Follows the same pattern as setGlobalVariance, using bit 1.
    setGlobalMeanIsSet(true);
    return this;
  }

  public void unsetGlobalMean() {
    __isset_bit_vector.clear(__GLOBALMEAN_ISSET_ID);
  }

  /** Returns true if field globalMean is set (has been assigned a value) and false otherwise */
  public boolean isSetGlobalMean() {
    return __isset_bit_vector.get(__GLOBALMEAN_ISSET_ID);
  }

  public void setGlobalMeanIsSet(boolean value) {
    __isset_bit_vector.set(__GLOBALMEAN_ISSET_ID, value);
  }

  public double getAntennaMin() {
    return this.antennaMin;
  }

  public JointRssiMap setAntennaMin(double antennaMin) {
    this.antennaMin = antennaMin;
    // Uses bit 2. The flag affects compareTo and isSet but not write or equalsOther.
    setAntennaMinIsSet(true);
    return this;
  }

  public void unsetAntennaMin() {
    __isset_bit_vector.clear(__ANTENNAMIN_ISSET_ID);
  }

  /** Returns true if field antennaMin is set (has been assigned a value) and false otherwise */
  public boolean isSetAntennaMin() {
    return __isset_bit_vector.get(__ANTENNAMIN_ISSET_ID);
  }

  public void setAntennaMinIsSet(boolean value) {
    __isset_bit_vector.set(__ANTENNAMIN_ISSET_ID, value);
  }

  /**
   * Bottom left corner
   */
  public Point2D getBottomLeft() {
    return this.bottomLeft;
  }

  /**
   * Bottom left corner
   */
  public JointRssiMap setBottomLeft(Point2D bottomLeft) {
    // Stores the caller's Point2D reference without copying it, so later changes to that Point2D
    // show up here.
    this.bottomLeft = bottomLeft;
    return this;
  }

  public void unsetBottomLeft() {
    this.bottomLeft = null;
  }

  /** Returns true if field bottomLeft is set (has been assigned a value) and false otherwise */
  public boolean isSetBottomLeft() {
    return this.bottomLeft != null;
  }

  /**
   * Top right corner
   */
  public Point2D getTopRight() {
    return this.topRight;
  }

  /**
   * Top right corner
   */
  public JointRssiMap setTopRight(Point2D topRight) {
    this.topRight = topRight;
    return this;
  }

  public void unsetTopRight() {
    this.topRight = null;
  }

  /** Returns true if field topRight is set (has been assigned a value) and false otherwise */
  public boolean isSetTopRight() {
    return this.topRight != null;
  }

  /**
   * Global dBm statistics
   */
  public ObservationStats getGlobalDbm() {
    return this.globalDbm;
  }

  /**
   * Global dBm statistics
   */
  public JointRssiMap setGlobalDbm(ObservationStats globalDbm) {
    // Stores the reference as given; a null argument leaves the member unset.
    this.globalDbm = globalDbm;
    return this;
  }

  public void unsetGlobalDbm() {
    this.globalDbm = null;
  }

  /** Returns true if field globalDbm is set (has been assigned a value) and false otherwise */
  public boolean isSetGlobalDbm() {
    return this.globalDbm != null;
  }

  /**
   * Sets the given field to the given value.
   * Note that the value object must match the field type.
   */
  public void setFieldValue(Field field, Object value) {
    // A null value unsets the member. Any other value is cast to the member's type, so a mismatch
    // throws ClassCastException. Double values are unboxed before the double setters run, and
    // those setters also set the isset bit.
    switch (field) {
    case MAC_ADDRESSES:
      if (value == null) {
        unsetMacAddresses();
      } else {
        setMacAddresses((List<String>)value);
      }
      break;

    case DEPRECATED_GLOBAL_VARIANCE:
      if (value == null) {
        unsetGlobalVariance();
      } else {
        setGlobalVariance((Double)value);
      }
      break;

    case DEPRECATED_GLOBAL_MEAN:
      if (value == null) {
        unsetGlobalMean();
      } else {
        setGlobalMean((Double)value);
      }
      break;

    case ANTENNA_MIN:
      if (value == null) {
        unsetAntennaMin();
      } else {
        setAntennaMin((Double)value);
      }
      break;

    case BOTTOM_LEFT:
      if (value == null) {
        unsetBottomLeft();
      } else {
        setBottomLeft((Point2D)value);
      }
      break;

    case TOP_RIGHT:
      if (value == null) {
        unsetTopRight();
      } else {
        setTopRight((Point2D)value);
      }
      break;

    case GLOBAL_DBM:
      if (value == null) {
        unsetGlobalDbm();
      } else {
        setGlobalDbm((ObservationStats)value);
      }
      break;

    }
  }

  /**
   * Returns the value of the given field
   */
  public Object getFieldValue(Field field) {
    // Double members come back boxed even when unset, giving the stored value rather than null,
    // e.g. 0.0 after clear.
    switch (field) {
    case MAC_ADDRESSES:
      return getMacAddresses();

    case DEPRECATED_GLOBAL_VARIANCE:
      return Double.valueOf(getGlobalVariance());

    case DEPRECATED_GLOBAL_MEAN:
      return Double.valueOf(getGlobalMean());

    case ANTENNA_MIN:
      return Double.valueOf(getAntennaMin());

    case BOTTOM_LEFT:
      return getBottomLeft();

    case TOP_RIGHT:
      return getTopRight();

    case GLOBAL_DBM:
      return getGlobalDbm();

    }
    // Reached only if the switch has no case for the given constant.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(Field field) {
    // A null field is rejected before the switch runs.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case MAC_ADDRESSES:
      return isSetMacAddresses();
    case DEPRECATED_GLOBAL_VARIANCE:
      return isSetGlobalVariance();
    case DEPRECATED_GLOBAL_MEAN:
      return isSetGlobalMean();
    case ANTENNA_MIN:
      return isSetAntennaMin();
    case BOTTOM_LEFT:
      return isSetBottomLeft();
    case TOP_RIGHT:
      return isSetTopRight();
    case GLOBAL_DBM:
      return isSetGlobalDbm();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Values of any other type are unequal; JointRssiMap instances go on to equalsOther.
    if (that instanceof JointRssiMap)
      return this.equalsOther((JointRssiMap)that);
    return false;
  }

  public boolean equalsOther(JointRssiMap that) {
    if (that == null)
      return false;

    // For each member, absence on both sides counts as equal, presence on only one side makes the
    // result false, and presence on both compares the values. The leading true && does not change
    // the presence test.
    boolean this_present_macAddresses = true && this.isSetMacAddresses();
    boolean that_present_macAddresses = true && that.isSetMacAddresses();
    if (this_present_macAddresses || that_present_macAddresses) {
      if (!(this_present_macAddresses && that_present_macAddresses))
        return false;
      if (!this.macAddresses.equals(that.macAddresses))
        return false;
    }

    boolean this_present_DEPRECATED_globalVariance = true && this.isSetGlobalVariance();
    boolean that_present_DEPRECATED_globalVariance = true && that.isSetGlobalVariance();
    if (this_present_DEPRECATED_globalVariance || that_present_DEPRECATED_globalVariance) {
      if (!(this_present_DEPRECATED_globalVariance && that_present_DEPRECATED_globalVariance))
        return false;
      // Primitive != means a NaN is never equal to itself, so two maps both holding NaN here are
      // unequal, while 0.0 and -0.0 compare equal.
      if (this.globalVariance != that.globalVariance)
        return false;
    }

    boolean this_present_DEPRECATED_globalMean = true && this.isSetGlobalMean();
    boolean that_present_DEPRECATED_globalMean = true && that.isSetGlobalMean();
    if (this_present_DEPRECATED_globalMean || that_present_DEPRECATED_globalMean) {
      if (!(this_present_DEPRECATED_globalMean && that_present_DEPRECATED_globalMean))
        return false;
      if (this.globalMean != that.globalMean)
        return false;
    }

    // antennaMin is treated as always present, so its flag is ignored and only the stored values
    // are compared; an unset 0.0 equals a set 0.0.
    boolean this_present_antennaMin = true;
    boolean that_present_antennaMin = true;
    if (this_present_antennaMin || that_present_antennaMin) {
      if (!(this_present_antennaMin && that_present_antennaMin))
        return false;
      if (this.antennaMin != that.antennaMin)
        return false;
    }

    boolean this_present_bottomLeft = true && this.isSetBottomLeft();
    boolean that_present_bottomLeft = true && that.isSetBottomLeft();
    if (this_present_bottomLeft || that_present_bottomLeft) {
      if (!(this_present_bottomLeft && that_present_bottomLeft))
        return false;
      // Point2D values are compared with their isEqualTo method, not with equals.
      if (!this.bottomLeft.isEqualTo(that.bottomLeft))
        return false;
    }

    boolean this_present_topRight = true && this.isSetTopRight();
    boolean that_present_topRight = true && that.isSetTopRight();
    if (this_present_topRight || that_present_topRight) {
      if (!(this_present_topRight && that_present_topRight))
        return false;
      if (!this.topRight.isEqualTo(that.topRight))
        return false;
    }

    boolean this_present_globalDbm = true && this.isSetGlobalDbm();
    boolean that_present_globalDbm = true && that.isSetGlobalDbm();
    if (this_present_globalDbm || that_present_globalDbm) {
      if (!(this_present_globalDbm && that_present_globalDbm))
        return false;
      if (!this.globalDbm.isEqualTo(that.globalDbm))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance hashes to 0, which keeps hashCode consistent with equalsOther because equal
    // maps always get equal hashes.
    return 0;
  }

  public int compareTo(JointRssiMap other) {
    // The classes differ only when a subclass is involved; in that case the order falls back to
    // class names.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    JointRssiMap typedOther = (JointRssiMap)other;

    // Members are compared in a fixed sequence: MAC list, the two deprecated doubles, antennaMin,
    // the two corners, then dBm. For each member, Boolean ordering puts unset before set. For
    // example, if this map has no macAddresses and other does, false.compareTo(true) returns a
    // negative result before any values are examined.
    lastComparison = Boolean.valueOf(isSetMacAddresses()).compareTo(typedOther.isSetMacAddresses());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMacAddresses()) {
      // TBaseHelper compares the two lists element by element, and the first difference decides
      // the result.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.macAddresses, typedOther.macAddresses);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetGlobalVariance()).compareTo(typedOther.isSetGlobalVariance());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGlobalVariance()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.globalVariance, typedOther.globalVariance);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetGlobalMean()).compareTo(typedOther.isSetGlobalMean());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGlobalMean()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.globalMean, typedOther.globalMean);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Here antennaMin's isset bit is honoured, unlike in equalsOther, so two maps with unset
    // antennaMin tie at this step even when their stored values differ.
    lastComparison = Boolean.valueOf(isSetAntennaMin()).compareTo(typedOther.isSetAntennaMin());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAntennaMin()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.antennaMin, typedOther.antennaMin);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBottomLeft()).compareTo(typedOther.isSetBottomLeft());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBottomLeft()) {
      // TBaseHelper.compareTo orders the two Point2D values through their own compareTo.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.bottomLeft, typedOther.bottomLeft);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTopRight()).compareTo(typedOther.isSetTopRight());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTopRight()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.topRight, typedOther.topRight);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetGlobalDbm()).compareTo(typedOther.isSetGlobalDbm());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGlobalDbm()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.globalDbm, typedOther.globalDbm);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns the field corresponding to the Thrift fieldID.
   */
  public Field fieldForId(int fieldId) {
    return Field.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    TField field;
    // Reads fields until the STOP marker. Fields may arrive in any order, and each one overwrites
    // the member it targets. Members absent from the stream keep whatever value they held before
    // read, so a fresh result needs a new or cleared instance.
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == org.apache.thrift.protocol.TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 3: // MAC_ADDRESSES
          // A field whose id matches but whose type does not is skipped rather than rejected,
          // leaving the member unchanged.
          if (field.type == org.apache.thrift.protocol.TType.LIST) {
            {
              org.apache.thrift.protocol.TList _list0 = iprot.readListBegin();
              // Capacity comes from the list header's size, and the loop reads exactly that many
              // strings into a new list, replacing any earlier one.
              this.macAddresses = new ArrayList<String>(_list0.size);
              for (int _i1 = 0; _i1 < _list0.size; ++_i1)
              {
                String _elem2;
                _elem2 = iprot.readString();
                this.macAddresses.add(_elem2);
              }
              iprot.readListEnd();
            }
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 7: // DEPRECATED_GLOBAL_VARIANCE
          if (field.type == org.apache.thrift.protocol.TType.DOUBLE) {
            this.globalVariance = iprot.readDouble();
            // Reading a double also sets its bit, so a value that arrived on the wire always
            // counts as present.
            setGlobalVarianceIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 8: // DEPRECATED_GLOBAL_MEAN
          if (field.type == org.apache.thrift.protocol.TType.DOUBLE) {
            this.globalMean = iprot.readDouble();
            setGlobalMeanIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 9: // ANTENNA_MIN
          if (field.type == org.apache.thrift.protocol.TType.DOUBLE) {
            this.antennaMin = iprot.readDouble();
            setAntennaMinIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // BOTTOM_LEFT
          if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
            // A fresh Point2D is created before reading, so an earlier bottomLeft is replaced
            // rather than merged.
            this.bottomLeft = new Point2D();
            this.bottomLeft.read(iprot);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // TOP_RIGHT
          if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
            this.topRight = new Point2D();
            this.topRight.read(iprot);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 10: // GLOBAL_DBM
          if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
            this.globalDbm = new ObservationStats();
            this.globalDbm.read(iprot);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Unknown ids are skipped, so this reader accepts streams that carry members it does not
          // know.
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // check for required fields of primitive type, which can't be checked in the validate method
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    // validate runs first. Members are then emitted in ascending id order: 3, 5, 6, 7, 8, 9, 10.
    // Null object members and unset deprecated doubles are left out, while antennaMin at id 9 is
    // written every time.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.macAddresses != null) {
      oprot.writeFieldBegin(MAC_ADDRESSES_FIELD_DESC);
      {
        // The list header records the element type and count before the strings, which is what
        // read's loop relies on to know how many strings to read.
        oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, this.macAddresses.size()));
        for (String _iter3 : this.macAddresses)
        {
          oprot.writeString(_iter3);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.bottomLeft != null) {
      oprot.writeFieldBegin(BOTTOM_LEFT_FIELD_DESC);
      this.bottomLeft.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.topRight != null) {
      oprot.writeFieldBegin(TOP_RIGHT_FIELD_DESC);
      this.topRight.write(oprot);
      oprot.writeFieldEnd();
    }
    if (isSetGlobalVariance()) {
      oprot.writeFieldBegin(DEPRECATED_GLOBAL_VARIANCE_FIELD_DESC);
      oprot.writeDouble(this.globalVariance);
      oprot.writeFieldEnd();
    }
    if (isSetGlobalMean()) {
      oprot.writeFieldBegin(DEPRECATED_GLOBAL_MEAN_FIELD_DESC);
      oprot.writeDouble(this.globalMean);
      oprot.writeFieldEnd();
    }
    // There is no presence check here, so an antennaMin that was never set is written as 0.0.
    oprot.writeFieldBegin(ANTENNA_MIN_FIELD_DESC);
    oprot.writeDouble(this.antennaMin);
    oprot.writeFieldEnd();
    if (this.globalDbm != null) {
      oprot.writeFieldBegin(GLOBAL_DBM_FIELD_DESC);
      this.globalDbm.write(oprot);
      oprot.writeFieldEnd();
    }
    // The STOP marker ends the struct; read's loop needs it in order to finish.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // For a new instance this yields JointRssiMap(macAddresses:null, antennaMin:0.0,
    // bottomLeft:null, topRight:null, globalDbm:null). The deprecated doubles appear only when
    // set, and every other member appears every time.
    StringBuilder sb = new StringBuilder("JointRssiMap(");
    boolean first = true;

    sb.append("macAddresses:");
    if (this.macAddresses == null) {
      sb.append("null");
    } else {
      sb.append(this.macAddresses);
    }
    // first becomes false after the first member, so every later member is preceded by ", ".
    first = false;
    if (isSetGlobalVariance()) {
      if (!first) sb.append(", ");
      sb.append("DEPRECATED_globalVariance:");
      sb.append(this.globalVariance);
      first = false;
    }
    if (isSetGlobalMean()) {
      if (!first) sb.append(", ");
      sb.append("DEPRECATED_globalMean:");
      sb.append(this.globalMean);
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("antennaMin:");
    sb.append(this.antennaMin);
    first = false;
    if (!first) sb.append(", ");
    sb.append("bottomLeft:");
    if (this.bottomLeft == null) {
      sb.append("null");
    } else {
      sb.append(this.bottomLeft);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("topRight:");
    if (this.topRight == null) {
      sb.append("null");
    } else {
      sb.append(this.topRight);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("globalDbm:");
    if (this.globalDbm == null) {
      sb.append("null");
    } else {
      sb.append(this.globalDbm);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Called at the end of read and the start of write. It has no checks and never throws, so a
   * struct with every member unset can still be written.
   */
  public void validate() throws TException {
    // no required fields
  }
}
