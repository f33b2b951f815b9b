/*
 * Carries four double values as a Thrift struct with field ids 1 to 4, and tracks whether each one
 * is set with one bit of a shared BitSet, because a primitive double cannot be null. The typed
 * setters and read set a field's bit and the unset methods clear it, while the constructor and
 * clear change the values but not the bits. read throws unless all four ids arrived or were
 * already set, and write emits all four values whatever the bits say. isEqualTo compares only the
 * values, while compareTo orders by presence bit before value, so the bits affect ordering and
 * parsing but not equality or output.
 */
package com.daltato.observation;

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

@SuppressWarnings({ "rawtypes", "serial", "unchecked" })
public class ObservationStats  implements Serializable, Cloneable, TBase<ObservationStats, ObservationStats._Fields>  {
  // Struct name that write passes to writeStructBegin.
  private static final TStruct STRUCT_DESC = new TStruct("ObservationStats");

  // Descriptors used by write; ids 1 to 4 must match the case labels in read and the ids in
  // _Fields.
  private static final TField SUM_WEIGHTS_FIELD_DESC = new TField("sumWeights", TType.DOUBLE, (short)1);
  private static final TField SUM_FIELD_DESC = new TField("sum", TType.DOUBLE, (short)2);
  private static final TField SUM_SQUARED_FIELD_DESC = new TField("sumSquared", TType.DOUBLE, (short)3);
  private static final TField SUM_SQUARED_WEIGHTS_FIELD_DESC = new TField("sumSquaredWeights", TType.DOUBLE, (short)4);

  public double sumWeights;
  public double sum;
  public double sumSquared;
  public double sumSquaredWeights;
  // Bit 0 tracks sumWeights, bit 1 sum, bit 2 sumSquared and bit 3 sumSquaredWeights; no other
  // record shows whether a field was assigned.
  private BitSet __isset_bit_vector = new BitSet(4);

  // Per-field type information, built in the static block, registered with FieldMetaData for this
  // class and read-only afterwards.
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  static  {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // The requirement is enforced at the end of read.
    tmpMap.put(_Fields.SUM_WEIGHTS, new FieldMetaData("sumWeights", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.SUM, new FieldMetaData("sum", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.SUM_SQUARED, new FieldMetaData("sumSquared", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(_Fields.SUM_SQUARED_WEIGHTS, new FieldMetaData("sumSquaredWeights", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.DOUBLE)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(ObservationStats.class, metaDataMap);
  }

  // Zeroes the four values but sets no bits, so a new instance reports every field unset while
  // write would still send four zeros.
  public ObservationStats()
  {
	  this.sumWeights = 0.0D;  
	  this.sum = 0.0D; 
	  this.sumSquared = 0.0D;
	  this.sumSquaredWeights = 0.0D;
  }

  // Replaces this instance's bits with a copy of other's and copies the four values, so both
  // presence and values match other and no BitSet is shared.
  public ObservationStats(ObservationStats other)
  {
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.sumWeights = other.sumWeights;
    this.sum = other.sum;
    this.sumSquared = other.sumSquared;
    this.sumSquaredWeights = other.sumSquaredWeights;
  }
  
  public ObservationStats deepCopy()
  {
    return new ObservationStats(this);
  }
  
  // Zeroes the four values but leaves the bits as they were, so a field that was set before clear
  // still reports set, now with value 0.0.
  public void clear(){
	  this.sumWeights = 0.0D;  
	  this.sum = 0.0D; 
	  this.sumSquared = 0.0D;
	  this.sumSquaredWeights = 0.0D;
  }

  public double getSumWeights()
  {
    return this.sumWeights;
  }
  
  // Sets bit 0 along with the value; assigning the public field directly would leave the bit
  // unchanged. Returns this for chaining.
  public ObservationStats setSumWeights(double sumWeights){
	  this.sumWeights = sumWeights;
	  setSumWeightsSet(true);
	  return this;
  }

  // Clears only the bit; the stored value stays, and write still sends it.
  public void unsetSumWeights(){
	  this.__isset_bit_vector.clear(0);
  }
  
  /** Returns true if field sumWeights is set (has been assigned a value) and false otherwise */
  public boolean isSetSumWeights(){
	  return this.__isset_bit_vector.get(0);
  }
  
  // Sets or clears bit 0 directly without touching the value; read calls it with true after each
  // successful read of id 1.
  public void setSumWeightsSet(boolean value)
  {
    this.__isset_bit_vector.set(0, value);
  }
  
  public double getSum()
  {
    return this.sum;
  }
  
  // Sets bit 1 along with the value and returns this for chaining.
  public ObservationStats setSum(double sum){
	  this.sum = sum;
	  setSumSet(true);
	  return this;
  }

  public void unsetSum(){
	  this.__isset_bit_vector.clear(1);
  }
  
  /** Returns true if field sum is set (has been assigned a value) and false otherwise */
  public boolean isSetSum(){
	  return this.__isset_bit_vector.get(1);
  }
  
  public void setSumSet(boolean value)
  {
    this.__isset_bit_vector.set(1, value);
  }
  
  public double getSumSquared()
  {
    return this.sumSquared;
  }
  
  // Sets bit 2 along with the value and returns this for chaining.
  public ObservationStats setSumSquared(double sumSquared){
	  this.sumSquared = sumSquared;
	  setSumSquaredSet(true);
	  return this;
  }

  public void unsetSumSquared(){
	  this.__isset_bit_vector.clear(2);
  }
  
  /** Returns true if field sumSquared is set (has been assigned a value) and false otherwise */
  public boolean isSetSumSquared(){
	  return this.__isset_bit_vector.get(2);
  }
  
  public void setSumSquaredSet(boolean value){
    this.__isset_bit_vector.set(2, value);
  }
  
  public double getSumSquaredWeights()
  {
    return this.sumSquaredWeights;
  }
  
  // Sets bit 3 along with the value and returns this for chaining.
  public ObservationStats setSumSquaredWeights(double sumSquaredWeights){
	  this.sumSquaredWeights = sumSquaredWeights;
	  setSumSquaredWeightsSet(true);
	  return this;
  }

  public void unsetSumSquaredWeights(){
	  this.__isset_bit_vector.clear(3);
  }
  
  /** Returns true if field sumSquaredWeights is set (has been assigned a value) and false otherwise */
  public boolean isSetSumSquaredWeights(){
	  return this.__isset_bit_vector.get(3);
  }
  
  public void setSumSquaredWeightsSet(boolean value){
    this.__isset_bit_vector.set(3, value);
  }

  
  // A null value clears the field's bit; any other value is cast to Double and unboxed, so a value
  // of another type throws ClassCastException. A null field makes the switch throw
  // NullPointerException.
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field)
    {
    case SUM_WEIGHTS:
      if (value == null)
        unsetSumWeights();
      else
        setSumWeights((Double)value);
      break;
    case SUM:
      if (value == null)
        unsetSum();
      else
        setSum((Double)value);
      break;
    case SUM_SQUARED:
      if (value == null)
        unsetSumSquared();
      else
        setSumSquared((Double)value);
      break;
    case SUM_SQUARED_WEIGHTS:
        if (value == null)
          unsetSumSquaredWeights();
        else
          setSumSquaredWeights((Double)value);
        break;

    }
  }

  // Boxes the stored value and returns it even when the field's bit is clear, so an unset field
  // reads back as its last value, e.g. 0.0 on a new instance.
  public Object getFieldValue(_Fields field)
  {
    switch (field)
    {
    case SUM_WEIGHTS:
    	return Double.valueOf(getSumWeights());
    case SUM:
    	return Double.valueOf(getSum());
    case SUM_SQUARED:
    	return Double.valueOf(getSumSquared());
    case SUM_SQUARED_WEIGHTS:
    	return Double.valueOf(getSumSquaredWeights());
    }
    throw new IllegalStateException();
  }

  // A null field is rejected with IllegalArgumentException; otherwise the answer is the bit for
  // that field.
  public boolean isSet(_Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field)
    {
    case SUM_WEIGHTS:
      return isSetSumWeights();
    case SUM:
      return isSetSum();
    case SUM_SQUARED:
      return isSetSumSquared();
    case SUM_SQUARED_WEIGHTS:
      return isSetSumSquaredWeights();
    }
    throw new IllegalStateException();
  }

  // Only a non-null ObservationStats goes on to isEqualTo; null and objects of other types give
  // false.
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }
    if ((that instanceof ObservationStats)) {
      return isEqualTo((ObservationStats)that);
    }
    return false;
  }

  // The presence flags are fixed at true, so each block reduces to a value comparison and the bits
  // play no part: two instances with equal values are equal even if one has fields unset. Values
  // are compared with !=, so 0.0 equals -0.0, and a NaN value makes an instance unequal even to
  // itself.
  public boolean isEqualTo(ObservationStats that)
  {
    if (that == null) {
      return false;
    }
    boolean this_present_sumWeights = true;
    boolean that_present_sumWeights = true;
    if ((this_present_sumWeights) || (that_present_sumWeights)) {
      if ((!this_present_sumWeights) || (!that_present_sumWeights)) {
        return false;
      }
      if (this.sumWeights != that.sumWeights) {
        return false;
      }
    }
    boolean this_present_sum = true;
    boolean that_present_sum = true;
    if ((this_present_sum) || (that_present_sum)) {
      if ((!this_present_sum) || (!that_present_sum)) {
        return false;
      }
      if (this.sum != that.sum) {
        return false;
      }
    }
    boolean this_present_sumSquared = true;
    boolean that_present_sumSquared = true;
    if ((this_present_sumSquared) || (that_present_sumSquared)) {
      if ((!this_present_sumSquared) || (!that_present_sumSquared)) {
        return false;
      }
      if (this.sumSquared != that.sumSquared) {
        return false;
      }
    }
    boolean this_present_sumSquaredWeights = true;
    boolean that_present_sumSquaredWeights = true;
    if ((this_present_sumSquaredWeights) || (that_present_sumSquaredWeights)) {
      if ((!this_present_sumSquaredWeights) || (!that_present_sumSquaredWeights)) {
        return false;
      }
      if (this.sumSquaredWeights != that.sumSquaredWeights) {
        return false;
      }
    }
    return true;
  }

  // Returns the same value for every instance, so the result agrees with equals whatever the
  // fields hold.
  public int hashCode()
  {
    return 0;
  }

  // Compares field by field in id order, presence first and then value. For example, if this
  // instance has sumWeights set and other does not, Boolean true against false gives 1 and the
  // values are never looked at; if both are set with equal values, the comparison moves on to sum.
  // Unlike isEqualTo, two instances with equal values but different bits do not compare as 0.
  public int compareTo(ObservationStats other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    ObservationStats typedOther = other;

    lastComparison = Boolean.valueOf(isSetSumWeights()).compareTo(typedOther.isSetSumWeights());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSumWeights()) {
      lastComparison = TBaseHelper.compareTo(this.sumWeights, typedOther.sumWeights);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSum()).compareTo(typedOther.isSetSum());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSum()) {
      lastComparison = TBaseHelper.compareTo(this.sum, typedOther.sum);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSumSquared()).compareTo(typedOther.isSetSumSquared());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSumSquared()) {
      lastComparison = TBaseHelper.compareTo(this.sumSquared, typedOther.sumSquared);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSumSquaredWeights()).compareTo(typedOther.isSetSumSquaredWeights());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSumSquaredWeights()) {
      lastComparison = TBaseHelper.compareTo(this.sumSquaredWeights, typedOther.sumSquaredWeights);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }

    return 0;
  }

  public _Fields fieldForId(int fieldId)
  {
    return _Fields.findByThriftId(fieldId);
  }

  // Fields missing from the stream keep their earlier values and bits, so the required checks
  // after the loop pass for a field that was set before read even when the stream lacks it.
  // Unknown ids are skipped.
  public void read(TProtocol iprot) throws TException
  {
    TField __field;
    iprot.readStructBegin();
    while (true)
    {
      __field = iprot.readFieldBegin();
      if (__field.type == TType.STOP) {
        break;
      }
      switch (__field.id)
      {
      case 1:
        // A field with a type other than DOUBLE is skipped and leaves its isset bit unchanged.
        if (__field.type == TType.DOUBLE) {
          this.sumWeights = iprot.readDouble();
          setSumWeightsSet(true);
        } else {
          TProtocolUtil.skip(iprot, __field.type); }
        break;
      case 2:
    	  if (__field.type == TType.DOUBLE) {
              this.sum = iprot.readDouble();
              setSumSet(true);
            } else {
              TProtocolUtil.skip(iprot, __field.type); }
            break;
      case 3:
    	  if (__field.type == TType.DOUBLE) {
              this.sumSquared = iprot.readDouble();
              setSumSquaredSet(true);
            } else {
              TProtocolUtil.skip(iprot, __field.type); }
            break;
      case 4:
    	  if (__field.type == TType.DOUBLE) {
              this.sumSquaredWeights = iprot.readDouble();
              setSumSquaredWeightsSet(true);
            } else {
              TProtocolUtil.skip(iprot, __field.type); 
            }
            break;
      default:
        TProtocolUtil.skip(iprot, __field.type);
        break;
      }
      iprot.readFieldEnd();
    }

    iprot.readStructEnd();
    // The checks run in id order and the first missing field throws; the message includes all four
    // current values through toString.
    if (!isSetSumWeights()) {
      throw new TProtocolException("Required field 'sumWeights' was not found in serialized data! Struct: " + toString());
    }
    if (!isSetSum()) {
        throw new TProtocolException("Required field 'sum' was not found in serialized data! Struct: " + toString());
      }
    if (!isSetSumSquared()) {
        throw new TProtocolException("Required field 'sumSquared' was not found in serialized data! Struct: " + toString());
      }
    if (!isSetSumSquaredWeights()) {
        throw new TProtocolException("Required field 'sumSquaredWeights' was not found in serialized data! Struct: " + toString());
      }
    validate();
  }

  // Writes all four fields in id order whatever the bits say, so an unset field goes out with its
  // stored value, e.g. 0.0 on a new instance. The required checks apply only when reading.
  public void write(TProtocol oprot) throws TException
  {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(SUM_WEIGHTS_FIELD_DESC);
    oprot.writeDouble(this.sumWeights);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SUM_FIELD_DESC);
    oprot.writeDouble(this.sum);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SUM_SQUARED_FIELD_DESC);
    oprot.writeDouble(this.sumSquared);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(SUM_SQUARED_WEIGHTS_FIELD_DESC);
    oprot.writeDouble(this.sumSquaredWeights);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  // Prints values only, never bits. For example, a new instance gives
  // ObservationStats(sumWeights:0.0, sum:0.0, sumSquared:0.0, sumSquaredWeights:0.0).
  public String toString()
  {
    StringBuilder sb = new StringBuilder("ObservationStats(");
    boolean first = true;

    sb.append("sumWeights:");
    sb.append(this.sumWeights);
    first = false;
    if (!first) sb.append(", ");
    sb.append("sum:");
    sb.append(this.sum);
    first = false;
    if (!first) sb.append(", ");
    sb.append("sumSquared:");
    sb.append(this.sumSquared);
    first = false;
    if (!first) sb.append(", ");
    sb.append("sumSquaredWeights:");
    sb.append(this.sumSquaredWeights);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  // Performs no checks; read calls it after its required-field checks and write calls it before
  // emitting anything.
  public void validate() throws TException
  {
  }

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    /**
     * Each constant pairs a wire id with a field name; findByThriftId and the descriptors in the
     * outer class must use the same ids.
     */
    SUM_WEIGHTS((short)1, "sumWeights"), 
    SUM((short)2, "sum"), 
    SUM_SQUARED((short)3, "sumSquared"),
    SUM_SQUARED_WEIGHTS((short)4, "sumSquaredWeights");

    /**
     * Filled by the static block below with every constant, keyed by its field name.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
    private final short thriftId;
    private final String fieldName;

    /**
     * Returns null for any id outside 1 to 4, and fieldForId passes that null on unchanged.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId)
      {
      case 1:
        return SUM_WEIGHTS;
      case 2:
        return SUM;
      case 3:
          return SUM_SQUARED;
      case 4:
          return SUM_SQUARED_WEIGHTS;
      }
      return null;
    }

    static
    {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    private _Fields(short thriftId, String fieldName) {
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
  }
}
