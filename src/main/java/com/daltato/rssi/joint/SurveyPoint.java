/*
 * Holds one survey measurement, made of a Point2D pos, a double powerDbm and an int frequencyMhz,
 * as an Apache Thrift struct that is read and written through a TProtocol. Presence is tracked in
 * two ways. pos counts as set when it is non-null, while powerDbm and frequencyMhz use bits 0 and
 * 1 of setFields. write emits pos only when it is non-null but always emits the two numbers. read
 * fills only the fields it finds and hands pos to Point2D.read. metaDataMap registers the three
 * field types once, when the class loads.
 */
package com.daltato.rssi.joint;

import com.daltato.geometry.Point2D;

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
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class SurveyPoint implements Serializable, Cloneable, TBase<SurveyPoint, SurveyPoint.PointField> {
  /**
   * These descriptor ids, 1 to 3, must match the PointField ids and the case labels in read, or a
   * written field would be skipped on reading.
   */
  private static final TStruct structDesc = new TStruct("SurveyPoint");
  private static final TField posField = new TField("pos", TType.STRUCT, (short)1);
  private static final TField powerDbmField = new TField("powerDbm", TType.DOUBLE, (short)2);
  private static final TField frequencyMhzField = new TField("frequencyMhz", TType.I32, (short)3);

  public Point2D pos;
  public double powerDbm;
  public int frequencyMhz;

  /**
   * Bit 0 marks powerDbm and bit 1 marks frequencyMhz. pos needs no bit because null already means
   * absent, which is why there are two bits for three fields.
   */
  private BitSet setFields = new BitSet(2);
  public static final Map<PointField, FieldMetaData> metaDataMap;
  static {
    Map<PointField, FieldMetaData> tmpMap = new EnumMap<PointField, FieldMetaData>(PointField.class);
    tmpMap.put(PointField.POS, new FieldMetaData("pos", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, Point2D.class)));
    tmpMap.put(PointField.POWER_DBM, new FieldMetaData("powerDbm", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(PointField.FREQUENCY_MHZ, new FieldMetaData("frequencyMhz", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(SurveyPoint.class, metaDataMap);
  }

  public SurveyPoint()
  {
  }

  /**
   * pos is stored as passed. A null pos leaves pos unset while both numbers are still marked
   * present.
   */
  public SurveyPoint(Point2D pos, double powerDbm, int frequencyMhz)
  {
    this();
    this.pos = pos;
    this.powerDbm = powerDbm;
    this.setPowerDbmSet(true);
    this.frequencyMhz = frequencyMhz;
    this.setFrequencyMhzSet(true);
  }

  /**
   * pos is copied through Point2D's copy constructor only when non-null, and otherwise stays null.
   * The bits are OR-ed into this point's own BitSet rather than shared. A null other throws
   * NullPointerException at other.setFields.
   */
  public SurveyPoint(SurveyPoint other)
  {
    this.setFields.clear();
    this.setFields.or(other.setFields);
    if (other.isSetPos()) {
      this.pos = new Point2D(other.pos);
    }
    this.powerDbm = other.powerDbm;
    this.frequencyMhz = other.frequencyMhz;
  }

  public SurveyPoint deepCopy()
  {
    return new SurveyPoint(this);
  }

  /**
   * Nulls pos and zeroes both numbers with their bits cleared, matching the state the no-argument
   * constructor gives.
   */
  public void clear()
  {
    this.pos = null;
    this.setPowerDbmSet(false);
    this.powerDbm = 0.0D;
    this.setFrequencyMhzSet(false);
    this.frequencyMhz = 0;
  }

  public Point2D getPos()
  {
    return this.pos;
  }

  /**
   * Setting pos needs no flag, so setPos(null) has the same effect as unsetPos.
   */
  public SurveyPoint setPos(Point2D pos)
  {
    this.pos = pos;
    return this;
  }

  public void unsetPos()
  {
    this.pos = null;
  }

  public boolean isSetPos()
  {
    return this.pos != null;
  }

  public double getPowerDbm()
  {
    return this.powerDbm;
  }

  public SurveyPoint setPowerDbm(double powerDbm)
  {
    this.powerDbm = powerDbm;
    this.setPowerDbmSet(true);
    return this;
  }

  /**
   * Only the bit is cleared. powerDbm keeps its value, and write still sends it.
   */
  public void unsetPowerDbm()
  {
    this.setFields.clear(0);
  }

  public boolean isSetPowerDbm()
  {
    return this.setFields.get(0);
  }

  public void setPowerDbmSet(boolean value)
  {
    this.setFields.set(0, value);
  }

  public int getFrequencyMhz()
  {
    return this.frequencyMhz;
  }

  public SurveyPoint setFrequencyMhz(int frequencyMhz)
  {
    this.frequencyMhz = frequencyMhz;
    this.setFrequencyMhzSet(true);
    return this;
  }

  public void unsetFrequencyMhz()
  {
    this.setFields.clear(1);
  }

  public boolean isSetFrequencyMhz()
  {
    return this.setFields.get(1);
  }

  public void setFrequencyMhzSet(boolean value)
  {
    this.setFields.set(1, value);
  }

  /**
   * A null value unsets the field. Otherwise the value is cast to Point2D, Double or Integer
   * depending on the field, and unboxed for the numbers, so a mismatched type throws
   * ClassCastException. For example, an Integer passed for POWER_DBM fails, because it is cast
   * rather than converted.
   */
  public void setFieldValue(PointField field, Object value)
  {
    switch (field) {
    case POS:
      if (value == null) {
        unsetPos();
      } else {
        setPos((Point2D)value);
      }
      break;

    case POWER_DBM:
      if (value == null) {
        unsetPowerDbm();
      } else {
        setPowerDbm((Double)value);
      }
      break;

    case FREQUENCY_MHZ:
      if (value == null) {
        unsetFrequencyMhz();
      } else {
        setFrequencyMhz((Integer)value);
      }
      break;
    }
  }

  /**
   * The numbers come back boxed as Double and Integer whatever their bits. pos comes back as
   * stored, which is null when unset.
   */
  public Object getFieldValue(PointField field)
  {
    switch (field) {
    case POS:
      return getPos();

    case POWER_DBM:
      return getPowerDbm();

    case FREQUENCY_MHZ:
      return getFrequencyMhz();
    }

    throw new IllegalStateException();
  }

  public boolean isSet(PointField field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case POS:
      return isSetPos();
    case POWER_DBM:
      return isSetPowerDbm();
    case FREQUENCY_MHZ:
      return isSetFrequencyMhz();
    }

    throw new IllegalStateException();
  }

  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if (that instanceof SurveyPoint)
      return isEqualTo((SurveyPoint)that);
    return false;
  }

  /**
   * pos counts by presence and then by Point2D.isEqualTo, so a null pos matches only another null
   * pos. The two numbers have their presence fixed at true and compare by value alone. Two points
   * with equal values are therefore equal even if one has powerDbm unset.
   */
  public boolean isEqualTo(SurveyPoint that) {
    if (that == null) {
      return false;
    }

    boolean this_present_pos = isSetPos();
    boolean that_present_pos = that.isSetPos();
    if ((this_present_pos) || (that_present_pos)) {
      if ((!this_present_pos) || (!that_present_pos))
      {
        return false;
      }

      if (!this.pos.isEqualTo(that.pos))
      {
        return false;
      }

    }

    boolean this_present_powerDbm = true;
    boolean that_present_powerDbm = true;
    if ((this_present_powerDbm) || (that_present_powerDbm)) {
      if ((!this_present_powerDbm) || (!that_present_powerDbm))
      {
        return false;
      }

      if (this.powerDbm != that.powerDbm)
      {
        return false;
      }

    }

    boolean this_present_frequencyMhz = true;
    boolean that_present_frequencyMhz = true;
    if ((this_present_frequencyMhz) || (that_present_frequencyMhz)) {
      if ((!this_present_frequencyMhz) || (!that_present_frequencyMhz))
      {
        return false;
      }

      if (this.frequencyMhz != that.frequencyMhz)
      {
        return false;
      }

    }

    return true;
  }

  public int hashCode()
  {
    return 0;
  }

  /**
   * Orders field by field in id order. Within each field an unset value sorts before a set one,
   * and only then are values compared. For example, a point with null pos sorts below any point
   * with a pos. A null argument fails with NullPointerException at other.getClass().
   */
  public int compareTo(SurveyPoint other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    SurveyPoint typedOther = (SurveyPoint)other;

    lastComparison = Boolean.valueOf(isSetPos()).compareTo(typedOther.isSetPos());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPos()) {
      // Both pos values are non-null here, because the presence comparison above found them equal
      // and this one is set.
      lastComparison = TBaseHelper.compareTo(this.pos, typedOther.pos);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPowerDbm()).compareTo(typedOther.isSetPowerDbm());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPowerDbm()) {
      lastComparison = TBaseHelper.compareTo(this.powerDbm, typedOther.powerDbm);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFrequencyMhz()).compareTo(typedOther.isSetFrequencyMhz());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFrequencyMhz()) {
      lastComparison = TBaseHelper.compareTo(this.frequencyMhz, typedOther.frequencyMhz);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public PointField fieldForId(int fieldId)
  {
    return PointField.findByThriftId(fieldId);
  }

  /**
   * Reads fields in any order until STOP. A known id with the wrong type, or an unknown id, is
   * skipped. Nothing is cleared first, so any field missing from the input keeps its earlier
   * value, and pos keeps its earlier object.
   */
  public void read(TProtocol iprot)
    throws TException
  {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }
      switch (field.id)
      {
      case 1:
        if (field.type == TType.STRUCT) {
          // A new Point2D is made on every read instead of reading into the old one, so a pos
          // object returned earlier by getPos is not changed by this read. Point2D then consumes
          // its own nested struct from the same protocol.
          this.pos = new Point2D();
          this.pos.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == TType.DOUBLE) {
          this.powerDbm = iprot.readDouble();
          setPowerDbmSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3:
        if (field.type == TType.I32) {
          this.frequencyMhz = iprot.readI32();
          setFrequencyMhzSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        TProtocolUtil.skip(iprot, field.type);
      }

      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    // validate has an empty body, so any field combination passes.
    validate();
  }

  /**
   * pos is left out when it is null, so reading back leaves pos null. Both numbers are always
   * written. A point made with the no-argument constructor, written and read into a new point,
   * comes back with powerDbm 0.0 and frequencyMhz 0 both marked present.
   */
  public void write(TProtocol oprot)
    throws TException
  {
    validate();

    oprot.writeStructBegin(structDesc);
    if (this.pos != null) {
      oprot.writeFieldBegin(posField);
      // Point2D writes its own struct body nested inside field 1, and it has to be wrapped by the
      // field begin and end calls around it.
      this.pos.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(powerDbmField);
    oprot.writeDouble(this.powerDbm);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(frequencyMhzField);
    oprot.writeI32(this.frequencyMhz);
    oprot.writeFieldEnd();

    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Prints null for an absent pos and prints the numbers whatever their bits, for example
   * SurveyPoint(pos:null, powerDbm:-72.5, frequencyMhz:2412).
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("SurveyPoint(");
    boolean first = true;

    sb.append("pos:");
    if (this.pos == null) {
      sb.append("null");
    } else {
      sb.append(this.pos);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("powerDbm:");
    sb.append(this.powerDbm);
    first = false;
    if (!first) sb.append(", ");
    sb.append("frequencyMhz:");
    sb.append(this.frequencyMhz);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate()
    throws TException
  {
  }

  /**
   * Maps field ids 1 to 3 to constants, which fieldForId and the generic setFieldValue,
   * getFieldValue and isSet use.
   */
  public static enum PointField
    implements TFieldIdEnum
  {
    POS((short)1, "pos"), 
    POWER_DBM((short)2, "powerDbm"), 
    FREQUENCY_MHZ((short)3, "frequencyMhz");

    /**
     * This is an index from field name to constant, filled once by the static block below.
     */
    private static final Map<String, PointField> byName = new HashMap<String, PointField>();
    private final short thriftId;
    private final String fieldName;

    /**
     * Ids outside 1 to 3 give null rather than an exception, so a caller of fieldForId must handle
     * null.
     */
    public static PointField findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return POS;
      case 2:
        return POWER_DBM;
      case 3:
        return FREQUENCY_MHZ;
      }
      return null;
    }

    public short getThriftFieldId()
    {
      return this.thriftId;
    }

    public String getFieldName()
    {
      return this.fieldName;
    }

    private PointField(short thriftId, String fieldName)
    {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    /**
     * This runs after every constant is built, so each constant's fieldName is already set when it
     * goes into byName.
     */
    static
    {
      for (PointField field : EnumSet.allOf(PointField.class))
        byName.put(field.getFieldName(), field);
    }
  }
}
