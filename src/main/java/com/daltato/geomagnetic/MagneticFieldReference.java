/*
 * Holds a heading toward magnetic north and its sigma as a Thrift struct that moves through a
 * TProtocol. Each double is paired with a bit in a BitSet recording whether it was assigned; the
 * setters, setFieldValue and read set the bits, while clear and the unset methods clear them. read
 * takes fields by wire id until STOP, skipping unknown ids and mismatched types, then requires
 * that the heading arrived. write emits both fields. The nested field enum maps ids 1 and 2 to the
 * two fields, and the static block registers their metadata under that enum.
 */
package com.daltato.geomagnetic;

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
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * The TBase type arguments tie the generic compare, copy and field-access operations to this class
 * and its nested field enum.
 */
public class MagneticFieldReference implements Serializable, Cloneable, TBase<MagneticFieldReference, MagneticFieldReference.MagneticFieldReferenceField> {
  /**
   * Struct name passed to writeStructBegin; read ignores the header that readStructBegin returns.
   */
  private static final TStruct structDesc = new TStruct("MagneticFieldReference");

  /**
   * The type and the short wire field id must agree with the cases in read and the ids in the
   * field enum.
   */
  private static final TField universalHeadingField = new TField("universalHeadingTowardMagneticNorth", TType.DOUBLE, (short)1);
  /**
   * Sigma's descriptor pairs wire id 2 with DOUBLE, matched by case 2 in read and by the SIGMA
   * constant.
   */
  private static final TField sigmaField = new TField("sigma", TType.DOUBLE, (short)2);

  /**
   * Public, so assigning it directly leaves bit 0 of the presence BitSet untouched; the setter,
   * setFieldValue and read set that bit together with the value.
   */
  public double universalHeadingTowardMagneticNorth;
  /**
   * Tracked like the heading but by bit 1; stays 0.0 when the input never carries id 2.
   */
  public double sigma;

  /**
   * Bit 0 records whether the heading was assigned and bit 1 whether sigma was; clearing a bit
   * does not reset the double it describes.
   */
  private BitSet __isset_bit_vector = new BitSet(2);

  /**
   * Unmodifiable once the static block finishes; as an EnumMap it iterates in declaration order.
   */
  public static final Map<MagneticFieldReferenceField, FieldMetaData> metaDataMap;

  /**
   * Leaves both values at 0.0 and both bits clear, so a later read must find the heading in its
   * input.
   */
  public MagneticFieldReference() {
  }

  /**
   * Copies the bits with clear then or, so this instance keeps its own BitSet instead of sharing
   * the other's; a null argument throws NullPointerException.
   */
  public MagneticFieldReference(MagneticFieldReference other) {
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.universalHeadingTowardMagneticNorth = other.universalHeadingTowardMagneticNorth;
    this.sigma = other.sigma;
  }

  /**
   * With only two primitives and a fresh BitSet, the copy shares no mutable state with this
   * instance.
   */
  public MagneticFieldReference deepCopy() {
    return new MagneticFieldReference(this);
  }

  /**
   * Clears both bits and zeroes both values, so afterwards compareTo treats the instance as having
   * neither field.
   */
  public void clear() {
    setUniversalHeadingTowardMagneticNorthIsSet(false);
    this.universalHeadingTowardMagneticNorth = 0.0D;

    setSigmaIsSet(false);
    this.sigma = 0.0D;
  }

  public double getUniversalHeadingTowardMagneticNorth() {
    return this.universalHeadingTowardMagneticNorth;
  }

  /**
   * Returns this so calls chain; setUniversalHeadingTowardMagneticNorth(90.0).setSigma(2.5) leaves
   * both bits set.
   */
  public MagneticFieldReference setUniversalHeadingTowardMagneticNorth(double universalHeadingTowardMagneticNorth) {
    this.universalHeadingTowardMagneticNorth = universalHeadingTowardMagneticNorth;
    setUniversalHeadingTowardMagneticNorthIsSet(true);
    return this;
  }

  /**
   * Clears bit 0 only; the getter still returns the last stored value.
   */
  public void unsetUniversalHeadingTowardMagneticNorth() {
    this.__isset_bit_vector.clear(0);
  }

  public boolean isSetUniversalHeadingTowardMagneticNorth() {
    return this.__isset_bit_vector.get(0);
  }

  public void setUniversalHeadingTowardMagneticNorthIsSet(boolean value) {
    this.__isset_bit_vector.set(0, value);
  }

  public double getSigma() {
    return this.sigma;
  }

  public MagneticFieldReference setSigma(double sigma) {
    this.sigma = sigma;
    setSigmaIsSet(true);
    return this;
  }

  /**
   * Clears bit 1 alone; the stored sigma stays readable through getSigma.
   */
  public void unsetSigma() {
    this.__isset_bit_vector.clear(1);
  }

  public boolean isSetSigma() {
    return this.__isset_bit_vector.get(1);
  }

  public void setSigmaIsSet(boolean value) {
    this.__isset_bit_vector.set(1, value);
  }

  /**
   * A null value unsets the field; any other value must be a Double or the cast throws
   * ClassCastException, and a null field throws NullPointerException from the enum switch.
   */
  public void setFieldValue(MagneticFieldReferenceField field, Object value)
  {
    switch (field)
    {
    case UNIVERSAL_HEADING_TOWARD_MAGNETIC_NORTH:
      if (value == null)
        unsetUniversalHeadingTowardMagneticNorth();
      else {
        setUniversalHeadingTowardMagneticNorth((Double)value);
      }

      break;
    // Last case, so falling out of the switch needs no break.
    case SIGMA:
      if (value == null)
        unsetSigma();
      else
        setSigma((Double)value);
    }
  }

  /**
   * Boxes the current value whether or not the field is set, so an unset field reports 0.0 or
   * whatever it last held.
   */
  public Object getFieldValue(MagneticFieldReferenceField field)
  {
    switch (field)
    {
    case UNIVERSAL_HEADING_TOWARD_MAGNETIC_NORTH:
      return Double.valueOf(getUniversalHeadingTowardMagneticNorth());
    case SIGMA:
      return Double.valueOf(getSigma());
    }
    // Reached only for a field constant with no case above.
    throw new IllegalStateException();
  }

  /**
   * Unlike getFieldValue, rejects a null field up front with IllegalArgumentException instead of
   * failing inside the switch.
   */
  public boolean isSet(MagneticFieldReferenceField field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field)
    {
    case UNIVERSAL_HEADING_TOWARD_MAGNETIC_NORTH:
      return isSetUniversalHeadingTowardMagneticNorth();
    case SIGMA:
      return isSetSigma();
    }
    throw new IllegalStateException();
  }

  /**
   * Null and non-instances give false; instances go to the typed overload.
   */
  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if ((that instanceof MagneticFieldReference))
      return equals((MagneticFieldReference)that);
    return false;
  }

  /**
   * Compares the raw doubles with != and ignores the presence bits, so an unset heading holding
   * 0.0 equals a set heading of 0.0; under that operator NaN never matches itself while 0.0
   * matches -0.0.
   */
  public boolean equals(MagneticFieldReference that) {
    if (that == null) {
      return false;
    }

    // Both presence flags are the constant true, so the two early returns below are never taken
    // and only the value test decides.
    boolean this_present_universalHeadingTowardMagneticNorth = true;
    boolean that_present_universalHeadingTowardMagneticNorth = true;
    if ((this_present_universalHeadingTowardMagneticNorth) || (that_present_universalHeadingTowardMagneticNorth)) {
      if (!this_present_universalHeadingTowardMagneticNorth) {
        return false;
      }

      if (!that_present_universalHeadingTowardMagneticNorth) {
        return false;
      }

      if (this.universalHeadingTowardMagneticNorth != that.universalHeadingTowardMagneticNorth) {
        return false;
      }
    }

    boolean this_present_sigma = true;
    boolean that_present_sigma = true;
    if ((this_present_sigma) || (that_present_sigma)) {
      if (!this_present_sigma) {
        return false;
      }

      if (!that_present_sigma) {
        return false;
      }

      if (this.sigma != that.sigma) {
        return false;
      }
    }

    return true;
  }

  /**
   * A constant hash keeps the equals contract for every pair, since any two equal instances return
   * the same value.
   */
  public int hashCode()
  {
    return 0;
  }

  /**
   * Orders by heading presence first, unset before set because false sorts before true, then by
   * heading value, then sigma the same way; an unset heading sorts below a set heading of 10.0
   * whatever sigma holds. A null other throws NullPointerException at getClass.
   */
  public int compareTo(MagneticFieldReference other) {
    // Classes can differ only with a subclass instance; such pairs order by class name.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    MagneticFieldReference typedOther = other;

    lastComparison = Boolean.valueOf(isSetUniversalHeadingTowardMagneticNorth()).compareTo(typedOther.isSetUniversalHeadingTowardMagneticNorth());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // Values are compared only when both bits are set; two unset headings fall through to sigma
    // whatever their stored values.
    if (isSetUniversalHeadingTowardMagneticNorth()) {
      lastComparison = TBaseHelper.compareTo(this.universalHeadingTowardMagneticNorth, typedOther.universalHeadingTowardMagneticNorth);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSigma()).compareTo(typedOther.isSetSigma());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSigma()) {
      lastComparison = TBaseHelper.compareTo(this.sigma, typedOther.sigma);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for any id other than 1 or 2.
   */
  public MagneticFieldReferenceField fieldForId(int fieldId) {
    return MagneticFieldReferenceField.findByThriftId(fieldId);
  }

  /**
   * Accepts fields in any order; a repeated id overwrites the earlier value, so the last
   * occurrence wins. A known id with the wrong type and any unknown id are both skipped, leaving
   * the bits unchanged.
   */
  public void read(TProtocol iprot) throws TException {
    TField field = null;
    iprot.readStructBegin();
    while (true) {
      field = iprot.readFieldBegin();
      // STOP ends the field list and is the loop's only exit.
      if (field.type == TType.STOP) {
        break;
      }

      switch (field.id)
      {
      case 1:
        if (field.type == TType.DOUBLE) {
          this.universalHeadingTowardMagneticNorth = iprot.readDouble();
          setUniversalHeadingTowardMagneticNorthIsSet(true);
        } else {
          // Skipping consumes the whole mistyped value so the next readFieldBegin lands on a field
          // header.
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == TType.DOUBLE) {
          this.sigma = iprot.readDouble();
          setSigmaIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        TProtocolUtil.skip(iprot, field.type);
      }

      // Called after every field, skipped ones included, so begin and end calls stay paired.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Checked only once the whole struct is consumed, since the heading may arrive after sigma.
    // Bits are not cleared when read starts, so an instance whose heading was already set passes
    // even when the input omits it; sigma gets no such check.
    if (!isSetUniversalHeadingTowardMagneticNorth()) {
      throw new TProtocolException("Required field 'universalHeadingTowardMagneticNorth' was not found in serialized data! Struct: " + toString());
    }

    // validate has an empty body, so this adds no further checks.
    validate();
  }

  /**
   * Writes both fields whatever their bits say, so an unset sigma still goes out, as 0.0 by
   * default, and a later read sees it as set.
   */
  public void write(TProtocol oprot) throws TException
  {
    validate();

    oprot.writeStructBegin(structDesc);
    oprot.writeFieldBegin(universalHeadingField);
    oprot.writeDouble(this.universalHeadingTowardMagneticNorth);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(sigmaField);
    oprot.writeDouble(this.sigma);
    oprot.writeFieldEnd();
    // This STOP marker is what ends the loop in read.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Prints both values regardless of presence, e.g.
   * MagneticFieldReference(universalHeadingTowardMagneticNorth:90.0, sigma:2.5); first is already
   * false at the separator test, so the comma always appears.
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("MagneticFieldReference(");
    boolean first = true;

    sb.append("universalHeadingTowardMagneticNorth:");
    sb.append(this.universalHeadingTowardMagneticNorth);
    first = false;
    if (!first) sb.append(", ");
    sb.append("sigma:");
    sb.append(this.sigma);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Both read and write call this; its body is empty, so it never throws.
   */
  public void validate() throws TException
  {
  }

  static
  {
    // The heading is REQUIRED and sigma has the DEFAULT requirement,
    // matching the check in read. Registering the map makes it available through FieldMetaData by
    // class.
    Map<MagneticFieldReferenceField, FieldMetaData> tmpMap = new EnumMap<MagneticFieldReferenceField, FieldMetaData>(MagneticFieldReferenceField.class);
    tmpMap.put(MagneticFieldReferenceField.UNIVERSAL_HEADING_TOWARD_MAGNETIC_NORTH, new FieldMetaData("universalHeadingTowardMagneticNorth", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.DOUBLE)));

    tmpMap.put(MagneticFieldReferenceField.SIGMA, new FieldMetaData("sigma", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.DOUBLE)));

    // Wrapped before it is stored and registered, so the published map cannot be modified.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(MagneticFieldReference.class, metaDataMap);
  }

  /**
   * Links each wire id to a field name; fieldForId and the generic field accessors rely on these
   * constants.
   */
  public static enum MagneticFieldReferenceField
  implements TFieldIdEnum
  {
    UNIVERSAL_HEADING_TOWARD_MAGNETIC_NORTH((short)1, "universalHeadingTowardMagneticNorth"), 

    SIGMA((short)2, "sigma");

    // Fields indexed by their Thrift field name.
    private static final Map<String, MagneticFieldReferenceField> byName = new HashMap<String, MagneticFieldReferenceField>();

    /**
     * Must equal the id in the matching TField descriptor and the case label in read.
     */
    private final short thriftId;
    private final String fieldName;

    /**
     * Switches on the raw id instead of searching the constants; 0, negative and other unknown ids
     * yield null.
     */
    public static MagneticFieldReferenceField findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return UNIVERSAL_HEADING_TOWARD_MAGNETIC_NORTH;
      case 2:
        return SIGMA;
      }
      return null;
    }

    private MagneticFieldReferenceField(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public short getThriftFieldId()
    {
      return this.thriftId;
    }

    public String getFieldName()
    {
      return this.fieldName;
    }

    /**
     * Runs after the constants exist, adding one entry per constant keyed by its getFieldName
     * text.
     */
    static
    {
      for (MagneticFieldReferenceField field : EnumSet.allOf(MagneticFieldReferenceField.class))
        byName.put(field.getFieldName(), field);
    }
  }
}
