/*
 * Holds a 2D coordinate frame as a Thrift struct: an origin point, a unit-vector length, a
 * handedness flag and an optional X orientation, all readable from and writable to any TProtocol.
 * Whether the origin is present is tracked by whether it is null, while the three primitive fields
 * record presence in a three-bit BitSet that the setters, unsetters, read and clear keep in step
 * with the values. The nested Field enum ties wire ids 1 to 4 to fields and drives the generic
 * setFieldValue, getFieldValue and isSet dispatch. read requires the unit-vector length in the
 * stream and skips unknown or mistyped fields; write emits fields in id order, leaving out a null
 * origin and an unset orientation.
 */
package com.daltato.geometry;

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
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Instances are mutable and unsynchronized, and the fields are public, so assigning a primitive
 * field directly bypasses the isset bit that isSet, compareTo, toString and write consult.
 */
public class HomogeneousOrthonormalMatrix2d implements Serializable, Cloneable, TBase<HomogeneousOrthonormalMatrix2d, HomogeneousOrthonormalMatrix2d.Field> {
  private static final TStruct STRUCT_DESC = new TStruct("HomogeneousOrthonormalMatrix2d");
  /**
   * The ids and types in these descriptors match the cases in read and the Field enum, so a stream
   * written by write parses back into the same fields.
   */
  private static final TField ORIGIN_FIELD_DESC = new TField("universalLocationOfCoordinateFrameOrigin", TType.STRUCT, (short)1);
  private static final TField UNIT_LENGTH_FIELD_DESC = new TField("universalLengthOfCoordinateFrameUnitVector", TType.DOUBLE, (short)2);
  private static final TField RIGHT_HANDED_FIELD_DESC = new TField("localCoordinateFrameIsRightHanded", TType.BOOL, (short)3);
  private static final TField ORIENTATION_X_FIELD_DESC = new TField("universalOrientationOfCoordinateFrameX", TType.DOUBLE, (short)4);

  /**
   * Null means unset; unlike the primitives, it has no isset bit.
   */
  public Point2D origin;
  /**
   * read throws if the stream lacks it, yet write emits it whether or not its isset bit is set.
   */
  public double unitVectorLength; // required
  public boolean rightHanded;
  /**
   * Written and printed only when its isset bit is set; the default constructor gives it 0.0
   * without setting that bit.
   */
  public double orientationX; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum Field implements TFieldIdEnum {
    UNIVERSAL_LOCATION_OF_COORDINATE_FRAME_ORIGIN((short)1, "universalLocationOfCoordinateFrameOrigin"),
    UNIVERSAL_LENGTH_OF_COORDINATE_FRAME_UNIT_VECTOR((short)2, "universalLengthOfCoordinateFrameUnitVector"),
    LOCAL_COORDINATE_FRAME_IS_RIGHT_HANDED((short)3, "localCoordinateFrameIsRightHanded"),
    UNIVERSAL_ORIENTATION_OF_COORDINATE_FRAME_X((short)4, "universalOrientationOfCoordinateFrameX");

    /**
     * Keyed by wire name and filled once, when the enum class initializes, from every constant.
     */
    private static final Map<String, Field> BY_NAME = new HashMap<String, Field>();
    static {
      for (Field field : EnumSet.allOf(Field.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    /** Find the Field constant that matches fieldId, or null if its not found. */
    public static Field findByThriftId(int fieldId) {
      // Any id outside 1 to 4 gives null, which fieldForId passes on unchanged.
      switch (fieldId) {
      case 1: // UNIVERSAL_LOCATION_OF_COORDINATE_FRAME_ORIGIN
        return UNIVERSAL_LOCATION_OF_COORDINATE_FRAME_ORIGIN;
      case 2: // UNIVERSAL_LENGTH_OF_COORDINATE_FRAME_UNIT_VECTOR
        return UNIVERSAL_LENGTH_OF_COORDINATE_FRAME_UNIT_VECTOR;
      case 3: // LOCAL_COORDINATE_FRAME_IS_RIGHT_HANDED
        return LOCAL_COORDINATE_FRAME_IS_RIGHT_HANDED;
      case 4: // UNIVERSAL_ORIENTATION_OF_COORDINATE_FRAME_X
        return UNIVERSAL_ORIENTATION_OF_COORDINATE_FRAME_X;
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
  private static final int __UNITVECTORLENGTH_ISSET_ID = 0;
  private static final int __RIGHTHANDED_ISSET_ID = 1;
  private static final int __ORIENTATIONX_ISSET_ID = 2;
  /**
   * Bit 0 tracks unitVectorLength, bit 1 rightHanded and bit 2 orientationX; a new instance starts
   * with all three clear.
   */
  private BitSet __isset_bit_vector = new BitSet(3);

  public static final Map<Field, FieldMetaData> metaDataMap;
  static {
    // Requirement levels follow the wire contract: length REQUIRED, orientation OPTIONAL, origin
    // and handedness DEFAULT.
    Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
    tmpMap.put(Field.UNIVERSAL_LOCATION_OF_COORDINATE_FRAME_ORIGIN, new FieldMetaData("universalLocationOfCoordinateFrameOrigin", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, Point2D.class)));
    tmpMap.put(Field.UNIVERSAL_LENGTH_OF_COORDINATE_FRAME_UNIT_VECTOR, new FieldMetaData("universalLengthOfCoordinateFrameUnitVector", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(Field.LOCAL_COORDINATE_FRAME_IS_RIGHT_HANDED, new FieldMetaData("localCoordinateFrameIsRightHanded", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(Field.UNIVERSAL_ORIENTATION_OF_COORDINATE_FRAME_X, new FieldMetaData("universalOrientationOfCoordinateFrameX", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.DOUBLE)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the unmodifiable map with Thrift's per-class registry so metadata can be looked up
    // by the struct's class.
    FieldMetaData.addStructMetaDataMap(HomogeneousOrthonormalMatrix2d.class, metaDataMap);
  }

  public HomogeneousOrthonormalMatrix2d() {
    // Sets the value only; the orientation bit stays clear, so isSetOrientationX is false until a
    // setter or read sets it.
    this.orientationX = 0.0;

  }

  public HomogeneousOrthonormalMatrix2d(
    Point2D universalLocationOfCoordinateFrameOrigin,
    double universalLengthOfCoordinateFrameUnitVector,
    boolean localCoordinateFrameIsRightHanded)
  {
    // Runs the default constructor first so orientationX still starts at 0.0 and unset.
    this();
    this.origin = universalLocationOfCoordinateFrameOrigin;
    this.unitVectorLength = universalLengthOfCoordinateFrameUnitVector;
    // Length and handedness are marked set even when the passed values equal the defaults; a null
    // origin counts as unset.
    setUnitVectorLengthIsSet(true);
    this.rightHanded = localCoordinateFrameIsRightHanded;
    setRightHandedIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public HomogeneousOrthonormalMatrix2d(HomogeneousOrthonormalMatrix2d other) {
    // Copies other's bits into this instance's own BitSet rather than sharing other's, so later
    // set or unset calls on either object leave the other alone.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetOrigin()) {
      // A null origin stays null here, so an unset origin remains unset in the copy.
      this.origin = new Point2D(other.origin);
    }
    // Primitives are copied whatever their bits; the bits copied above keep each field's set or
    // unset state.
    this.unitVectorLength = other.unitVectorLength;
    this.rightHanded = other.rightHanded;
    this.orientationX = other.orientationX;
  }

  @Override
  public HomogeneousOrthonormalMatrix2d deepCopy() {
    return new HomogeneousOrthonormalMatrix2d(this);
  }

  @Override
  public void clear() {
    // Resets every field to its default and clears every isset bit, so afterwards only the unset
    // state is visible.
    this.origin = null;
    setUnitVectorLengthIsSet(false);
    this.unitVectorLength = 0.0;
    setRightHandedIsSet(false);
    this.rightHanded = false;
    setOrientationXIsSet(false);
    this.orientationX = 0.0;

  }

  public Point2D getOrigin() {
    return this.origin;
  }

  /**
   * Passing null here leaves the origin unset, exactly as unsetOrigin does.
   */
  public HomogeneousOrthonormalMatrix2d setOrigin(Point2D universalLocationOfCoordinateFrameOrigin) {
    this.origin = universalLocationOfCoordinateFrameOrigin;
    return this;
  }

  public void unsetOrigin() {
    this.origin = null;
  }

  /** Returns true if field origin is set (has been assigned a value) and false otherwise */
  public boolean isSetOrigin() {
    return this.origin != null;
  }

  public double getUnitVectorLength() {
    return this.unitVectorLength;
  }

  public HomogeneousOrthonormalMatrix2d setUnitVectorLength(double universalLengthOfCoordinateFrameUnitVector) {
    this.unitVectorLength = universalLengthOfCoordinateFrameUnitVector;
    setUnitVectorLengthIsSet(true);
    return this;
  }

  public void unsetUnitVectorLength() {
    // Clears only the bit; the old value stays in the field and the getter still returns it.
    __isset_bit_vector.clear(__UNITVECTORLENGTH_ISSET_ID);
  }

  /** Returns true if field unitVectorLength is set (has been assigned a value) and false otherwise */
  public boolean isSetUnitVectorLength() {
    return __isset_bit_vector.get(__UNITVECTORLENGTH_ISSET_ID);
  }

  public void setUnitVectorLengthIsSet(boolean value) {
    __isset_bit_vector.set(__UNITVECTORLENGTH_ISSET_ID, value);
  }

  public boolean isRightHanded() {
    return this.rightHanded;
  }

  public HomogeneousOrthonormalMatrix2d setRightHanded(boolean localCoordinateFrameIsRightHanded) {
    this.rightHanded = localCoordinateFrameIsRightHanded;
    setRightHandedIsSet(true);
    return this;
  }

  public void unsetRightHanded() {
    __isset_bit_vector.clear(__RIGHTHANDED_ISSET_ID);
  }

  /** Returns true if field rightHanded is set (has been assigned a value) and false otherwise */
  public boolean isSetRightHanded() {
    return __isset_bit_vector.get(__RIGHTHANDED_ISSET_ID);
  }

  public void setRightHandedIsSet(boolean value) {
    __isset_bit_vector.set(__RIGHTHANDED_ISSET_ID, value);
  }

  public double getOrientationX() {
    return this.orientationX;
  }

  public HomogeneousOrthonormalMatrix2d setOrientationX(double universalOrientationOfCoordinateFrameX) {
    this.orientationX = universalOrientationOfCoordinateFrameX;
    setOrientationXIsSet(true);
    return this;
  }

  public void unsetOrientationX() {
    __isset_bit_vector.clear(__ORIENTATIONX_ISSET_ID);
  }

  /** Returns true if field orientationX is set (has been assigned a value) and false otherwise */
  public boolean isSetOrientationX() {
    return __isset_bit_vector.get(__ORIENTATIONX_ISSET_ID);
  }

  public void setOrientationXIsSet(boolean value) {
    __isset_bit_vector.set(__ORIENTATIONX_ISSET_ID, value);
  }

  @Override
  public void setFieldValue(Field field, Object value) {
    switch (field) {
    case UNIVERSAL_LOCATION_OF_COORDINATE_FRAME_ORIGIN:
      // A null value unsets the field rather than storing null, for both the object field and the
      // primitives.
      if (value == null) {
        unsetOrigin();
      } else {
        setOrigin((Point2D)value);
      }
      break;

    case UNIVERSAL_LENGTH_OF_COORDINATE_FRAME_UNIT_VECTOR:
      if (value == null) {
        unsetUnitVectorLength();
      } else {
        // The cast unboxes, so a value that is not a Double throws ClassCastException; a null
        // field makes the switch throw NullPointerException.
        setUnitVectorLength((Double)value);
      }
      break;

    case LOCAL_COORDINATE_FRAME_IS_RIGHT_HANDED:
      if (value == null) {
        unsetRightHanded();
      } else {
        setRightHanded((Boolean)value);
      }
      break;

    case UNIVERSAL_ORIENTATION_OF_COORDINATE_FRAME_X:
      if (value == null) {
        unsetOrientationX();
      } else {
        setOrientationX((Double)value);
      }
      break;

    }
  }

  /**
   * Primitive fields come back boxed and are returned even when unset, so use isSet to tell a
   * default from a set value. A null field makes the switch throw NullPointerException, so the
   * final throw is reached only by a constant that has no case.
   */
  @Override
  public Object getFieldValue(Field field) {
    switch (field) {
    case UNIVERSAL_LOCATION_OF_COORDINATE_FRAME_ORIGIN:
      return getOrigin();

    case UNIVERSAL_LENGTH_OF_COORDINATE_FRAME_UNIT_VECTOR:
      return getUnitVectorLength();

    case LOCAL_COORDINATE_FRAME_IS_RIGHT_HANDED:
      return isRightHanded();

    case UNIVERSAL_ORIENTATION_OF_COORDINATE_FRAME_X:
      return getOrientationX();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  @Override
  public boolean isSet(Field field) {
    // Unlike getFieldValue and setFieldValue, a null field fails here with
    // IllegalArgumentException rather than NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case UNIVERSAL_LOCATION_OF_COORDINATE_FRAME_ORIGIN:
      return isSetOrigin();
    case UNIVERSAL_LENGTH_OF_COORDINATE_FRAME_UNIT_VECTOR:
      return isSetUnitVectorLength();
    case LOCAL_COORDINATE_FRAME_IS_RIGHT_HANDED:
      return isSetRightHanded();
    case UNIVERSAL_ORIENTATION_OF_COORDINATE_FRAME_X:
      return isSetOrientationX();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Any non-null instance of this class, subclasses included, goes on to field-by-field
    // comparison.
    if (that instanceof HomogeneousOrthonormalMatrix2d)
      return this.equalsStruct((HomogeneousOrthonormalMatrix2d)that);
    return false;
  }

  public boolean equalsStruct(HomogeneousOrthonormalMatrix2d that) {
    if (that == null)
      return false;

    // Both origins null counts as equal, exactly one null as unequal, and otherwise
    // Point2D.isEqualTo decides.
    boolean this_present_universalLocationOfCoordinateFrameOrigin = true && this.isSetOrigin();
    boolean that_present_universalLocationOfCoordinateFrameOrigin = true && that.isSetOrigin();
    if (this_present_universalLocationOfCoordinateFrameOrigin || that_present_universalLocationOfCoordinateFrameOrigin) {
      if (!(this_present_universalLocationOfCoordinateFrameOrigin && that_present_universalLocationOfCoordinateFrameOrigin))
        return false;
      if (!this.origin.isEqualTo(that.origin))
        return false;
    }

    // The presence flags are constant true, so length and handedness are compared by value
    // regardless of their isset bits; with != a NaN length is never equal to anything, while 0.0
    // and -0.0 compare equal.
    boolean this_present_universalLengthOfCoordinateFrameUnitVector = true;
    boolean that_present_universalLengthOfCoordinateFrameUnitVector = true;
    if (this_present_universalLengthOfCoordinateFrameUnitVector || that_present_universalLengthOfCoordinateFrameUnitVector) {
      if (!(this_present_universalLengthOfCoordinateFrameUnitVector && that_present_universalLengthOfCoordinateFrameUnitVector))
        return false;
      if (this.unitVectorLength != that.unitVectorLength)
        return false;
    }

    boolean this_present_localCoordinateFrameIsRightHanded = true;
    boolean that_present_localCoordinateFrameIsRightHanded = true;
    if (this_present_localCoordinateFrameIsRightHanded || that_present_localCoordinateFrameIsRightHanded) {
      if (!(this_present_localCoordinateFrameIsRightHanded && that_present_localCoordinateFrameIsRightHanded))
        return false;
      if (this.rightHanded != that.rightHanded)
        return false;
    }

    // The orientation counts only when set: set on one side and unset on the other is unequal,
    // unset on both is equal whatever the stored values.
    boolean this_present_universalOrientationOfCoordinateFrameX = true && this.isSetOrientationX();
    boolean that_present_universalOrientationOfCoordinateFrameX = true && that.isSetOrientationX();
    if (this_present_universalOrientationOfCoordinateFrameX || that_present_universalOrientationOfCoordinateFrameX) {
      if (!(this_present_universalOrientationOfCoordinateFrameX && that_present_universalOrientationOfCoordinateFrameX))
        return false;
      if (this.orientationX != that.orientationX)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // A constant hash is consistent with equalsStruct, since any two equal structs get the same
    // value.
    return 0;
  }

  @Override
  public int compareTo(HomogeneousOrthonormalMatrix2d other) {
    // A null other throws NullPointerException here; objects of different classes are ordered by
    // class name alone.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    HomogeneousOrthonormalMatrix2d typedOther = (HomogeneousOrthonormalMatrix2d)other;

    // Boolean ordering puts unset before set: if this has an origin and other has none, true
    // compared to false is positive, so this sorts after.
    lastComparison = Boolean.valueOf(isSetOrigin()).compareTo(typedOther.isSetOrigin());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOrigin()) {      lastComparison = TBaseHelper.compareTo(this.origin, typedOther.origin);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Unlike equalsStruct, the primitive fields are ordered by their isset bits first and only
    // then by value.
    lastComparison = Boolean.valueOf(isSetUnitVectorLength()).compareTo(typedOther.isSetUnitVectorLength());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUnitVectorLength()) {      lastComparison = TBaseHelper.compareTo(this.unitVectorLength, typedOther.unitVectorLength);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRightHanded()).compareTo(typedOther.isSetRightHanded());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRightHanded()) {      lastComparison = TBaseHelper.compareTo(this.rightHanded, typedOther.rightHanded);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOrientationX()).compareTo(typedOther.isSetOrientationX());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOrientationX()) {      lastComparison = TBaseHelper.compareTo(this.orientationX, typedOther.orientationX);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public Field fieldForId(int fieldId) {
    return Field.findByThriftId(fieldId);
  }

  /**
   * Nothing is cleared first, so a field absent from the stream keeps its earlier value and bit,
   * and a field repeated in the stream ends with its last value.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // The loop runs until the STOP marker that write puts after the last field.
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // UNIVERSAL_LOCATION_OF_COORDINATE_FRAME_ORIGIN
          // A field whose wire type does not match is skipped and leaves the current value and bit
          // untouched.
          if (field.type == TType.STRUCT) {
            // A fresh Point2D is built on every occurrence, replacing any origin already held.
            this.origin = new Point2D();
            this.origin.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // UNIVERSAL_LENGTH_OF_COORDINATE_FRAME_UNIT_VECTOR
          if (field.type == TType.DOUBLE) {
            this.unitVectorLength = iprot.readDouble();
            setUnitVectorLengthIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // LOCAL_COORDINATE_FRAME_IS_RIGHT_HANDED
          if (field.type == TType.BOOL) {
            this.rightHanded = iprot.readBool();
            setRightHandedIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // UNIVERSAL_ORIENTATION_OF_COORDINATE_FRAME_X
          if (field.type == TType.DOUBLE) {
            this.orientationX = iprot.readDouble();
            setOrientationXIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Unknown ids are skipped so data with extra fields still parses.
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // check for required fields of primitive type, which can't be checked in the validate method
    if (!isSetUnitVectorLength()) {
      // Example: a stream carrying only fields 1 and 3 loads both, then throws here because id 2
      // never arrived.
      throw new TProtocolException("Required field 'universalLengthOfCoordinateFrameUnitVector' was not found in serialized data! Struct: " + toString());
    }
    // Runs only after the required-field check has passed.
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    // Runs before anything is written, so a failure leaves the protocol untouched.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // A null origin is left out of the stream, so reading it back yields a null origin.
    if (this.origin != null) {
      oprot.writeFieldBegin(ORIGIN_FIELD_DESC);
      this.origin.write(oprot);
      oprot.writeFieldEnd();
    }
    // Length and handedness are written even when their bits are clear, so a round trip through
    // write and read marks both as set.
    oprot.writeFieldBegin(UNIT_LENGTH_FIELD_DESC);
    oprot.writeDouble(this.unitVectorLength);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(RIGHT_HANDED_FIELD_DESC);
    oprot.writeBool(this.rightHanded);
    oprot.writeFieldEnd();
    // Leaving out an unset orientation is what keeps it unset after a round trip.
    if (isSetOrientationX()) {
      oprot.writeFieldBegin(ORIENTATION_X_FIELD_DESC);
      oprot.writeDouble(this.orientationX);
      oprot.writeFieldEnd();
    }
    // The STOP marker ends read's field loop; without it the reader would keep consuming fields.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Output takes the form
    // HomogeneousOrthonormalMatrix2d(universalLocationOfCoordinateFrameOrigin:..., ...), using the
    // wire names rather than the Java field names.
    StringBuilder sb = new StringBuilder("HomogeneousOrthonormalMatrix2d(");
    boolean first = true;

    sb.append("universalLocationOfCoordinateFrameOrigin:");
    if (this.origin == null) {
      sb.append("null");
    } else {
      sb.append(this.origin);
    }
    // The origin entry is always printed, so first is always false by now and every separator that
    // follows is appended.
    first = false;
    if (!first) sb.append(", ");
    sb.append("universalLengthOfCoordinateFrameUnitVector:");
    sb.append(this.unitVectorLength);
    first = false;
    if (!first) sb.append(", ");
    sb.append("localCoordinateFrameIsRightHanded:");
    sb.append(this.rightHanded);
    first = false;
    // The orientation appears only when set, matching write.
    if (isSetOrientationX()) {
      if (!first) sb.append(", ");
      sb.append("universalOrientationOfCoordinateFrameX:");
      sb.append(this.orientationX);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * The required-length check in read is the only check there is; write therefore emits whatever
   * values the fields hold.
   */
  public void validate() throws TException {
    // nothing to validate
  }
}
