/*
 * Carries magnetic north as two doubles, a rightward and a forward component, in a Thrift struct
 * read from and written to a TProtocol. Each component has a bit in a BitSet marking it assigned;
 * the two-argument constructor, setters, setFieldValue and read set those bits, while clear and
 * the unset methods clear them. read takes fields by wire id until STOP and write emits both
 * components. A nested field enum maps ids 1 and 2 to the components, and the static block
 * registers their metadata under that enum.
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
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * The TBase type arguments bind the generic field, copy and compare operations to this class and
 * its nested field enum.
 */
public class MagneticNorthLocal
implements Serializable, Cloneable, TBase<MagneticNorthLocal, MagneticNorthLocal.MagneticNorthLocalField>
{
/**
 * Name passed to writeStructBegin; read discards the struct header it reads.
 */
private static final TStruct structDesc = new TStruct("MagneticNorthLocal");

/**
 * The type and the short wire field id must agree with the cases in read and the ids in the
 * field enum.
 */
private static final TField magneticNorthRightwardComponentField = new TField("magneticNorthRightwardComponent", TType.DOUBLE, (short)1);

/**
 * Forward component descriptor: wire id 2, type DOUBLE, matched by case 2 in read and by
 * MAGNETIC_NORTH_FORWARD_COMPONENT.
 */
private static final TField magneticNorthForwardComponentField = new TField("magneticNorthForwardComponent", TType.DOUBLE, (short)2);

/**
 * Public, so direct assignment leaves bit 0 unchanged; the value constructor, the setter,
 * setFieldValue and read set it together with the value.
 */
public double magneticNorthRightwardComponent;
/**
 * Tracked by bit 1 in the same way; stays 0.0 when id 2 never arrives.
 */
public double magneticNorthForwardComponent;
/**
 * Bit 0 marks the rightward component as assigned and bit 1 the forward one; clearing a bit leaves
 * the double itself as it was.
 */
private BitSet __isset_bit_vector = new BitSet(2);

/**
 * Built once in the static block and unmodifiable afterwards.
 */
public static final Map<MagneticNorthLocalField, FieldMetaData> metaDataMap;

/**
 * Leaves both components at 0.0 with neither bit set.
 */
public MagneticNorthLocal()
{
}

/**
 * Marks both components set, so new MagneticNorthLocal(0.0, 1.0) reports both as present even
 * though one is zero.
 */
public MagneticNorthLocal(double magneticNorthRightwardComponent, double magneticNorthForwardComponent)
{
  this();
  this.magneticNorthRightwardComponent = magneticNorthRightwardComponent;
  setMagneticNorthRightwardComponentIsSet(true);
  this.magneticNorthForwardComponent = magneticNorthForwardComponent;
  setMagneticNorthForwardComponentIsSet(true);
}

/**
 * Clears then ors the other's bits into this instance's own BitSet, so the two never share it; a
 * null argument throws NullPointerException.
 */
public MagneticNorthLocal(MagneticNorthLocal other) {
  this.__isset_bit_vector.clear();
  this.__isset_bit_vector.or(other.__isset_bit_vector);
  this.magneticNorthRightwardComponent = other.magneticNorthRightwardComponent;
  this.magneticNorthForwardComponent = other.magneticNorthForwardComponent;
}

/**
 * The copy holds only primitives and its own BitSet, so changes to it never reach this instance.
 */
public MagneticNorthLocal deepCopy()
{
  return new MagneticNorthLocal(this);
}

/**
 * Afterwards both bits are clear and both values 0.0, the same state the no-argument constructor
 * produces.
 */
public void clear() {
  setMagneticNorthRightwardComponentIsSet(false);
  this.magneticNorthRightwardComponent = 0.0D;

  setMagneticNorthForwardComponentIsSet(false);
  this.magneticNorthForwardComponent = 0.0D;
}

public double getMagneticNorthRightwardComponent()
{
  return this.magneticNorthRightwardComponent;
}

/**
 * Returns this for chaining, e.g.
 * setMagneticNorthRightwardComponent(0.5).setMagneticNorthForwardComponent(0.8).
 */
public MagneticNorthLocal setMagneticNorthRightwardComponent(double magneticNorthRightwardComponent) {
  this.magneticNorthRightwardComponent = magneticNorthRightwardComponent;
  setMagneticNorthRightwardComponentIsSet(true);
  return this;
}

/**
 * Clears bit 0 only; the getter keeps returning the stored value.
 */
public void unsetMagneticNorthRightwardComponent() {
  this.__isset_bit_vector.clear(0);
}

public boolean isSetMagneticNorthRightwardComponent()
{
  return this.__isset_bit_vector.get(0);
}

public void setMagneticNorthRightwardComponentIsSet(boolean value) {
  this.__isset_bit_vector.set(0, value);
}

public double getMagneticNorthForwardComponent()
{
  return this.magneticNorthForwardComponent;
}

public MagneticNorthLocal setMagneticNorthForwardComponent(double magneticNorthForwardComponent) {
  this.magneticNorthForwardComponent = magneticNorthForwardComponent;
  setMagneticNorthForwardComponentIsSet(true);
  return this;
}

/**
 * Clears bit 1 only; the stored forward value remains.
 */
public void unsetMagneticNorthForwardComponent() {
  this.__isset_bit_vector.clear(1);
}

public boolean isSetMagneticNorthForwardComponent()
{
  return this.__isset_bit_vector.get(1);
}

public void setMagneticNorthForwardComponentIsSet(boolean value) {
  this.__isset_bit_vector.set(1, value);
}

/**
 * Null unsets the chosen component and any other value is cast to Double, so a non-Double throws
 * ClassCastException; a null field throws NullPointerException from the switch.
 */
public void setFieldValue(MagneticNorthLocalField field, Object value)
{
  switch (field)
  {
  case MAGNETIC_NORTH_RIGHTWARD_COMPONENT:
    if (value == null)
      unsetMagneticNorthRightwardComponent();
    else {
      setMagneticNorthRightwardComponent((Double)value);
    }

    break;
  // As the final case it needs no break.
  case MAGNETIC_NORTH_FORWARD_COMPONENT:
    if (value == null)
      unsetMagneticNorthForwardComponent();
    else
      setMagneticNorthForwardComponent((Double)value);
  }
}

/**
 * Returns the boxed value even when the component is unset, so callers must consult isSet to tell
 * 0.0 from absent.
 */
public Object getFieldValue(MagneticNorthLocalField field)
{
  switch (field)
  {
  case MAGNETIC_NORTH_RIGHTWARD_COMPONENT:
    return Double.valueOf(getMagneticNorthRightwardComponent());
  case MAGNETIC_NORTH_FORWARD_COMPONENT:
    return Double.valueOf(getMagneticNorthForwardComponent());
  }
  // Only reached by a constant without a case here.
  throw new IllegalStateException();
}

/**
 * Checks for null explicitly and throws IllegalArgumentException, where getFieldValue would fail
 * inside the switch.
 */
public boolean isSet(MagneticNorthLocalField field)
{
  if (field == null) {
    throw new IllegalArgumentException();
  }
  switch (field)
  {
  case MAGNETIC_NORTH_RIGHTWARD_COMPONENT:
    return isSetMagneticNorthRightwardComponent();
  case MAGNETIC_NORTH_FORWARD_COMPONENT:
    return isSetMagneticNorthForwardComponent();
  }
  throw new IllegalStateException();
}

/**
 * Routes instances to the typed overload and answers false for anything else, null included.
 */
public boolean equals(Object that)
{
  if (that == null)
    return false;
  if ((that instanceof MagneticNorthLocal))
    return equals((MagneticNorthLocal)that);
  return false;
}

/**
 * Treats both components as always present and compares the raw doubles with !=, so presence bits
 * play no part; under that operator NaN never equals itself and 0.0 equals -0.0.
 */
public boolean equals(MagneticNorthLocal that) {
  if (that == null) {
    return false;
  }

  // The constant true flags mean the two early returns below are never taken; only the != test can
  // reject.
  boolean this_present_magneticNorthRightwardComponent = true;
  boolean that_present_magneticNorthRightwardComponent = true;
  if ((this_present_magneticNorthRightwardComponent) || (that_present_magneticNorthRightwardComponent)) {
    if (!this_present_magneticNorthRightwardComponent) {
      return false;
    }

    if (!that_present_magneticNorthRightwardComponent) {
      return false;
    }

    if (this.magneticNorthRightwardComponent != that.magneticNorthRightwardComponent) {
      return false;
    }
  }

  boolean this_present_magneticNorthForwardComponent = true;
  boolean that_present_magneticNorthForwardComponent = true;
  if ((this_present_magneticNorthForwardComponent) || (that_present_magneticNorthForwardComponent)) {
    if (!this_present_magneticNorthForwardComponent) {
      return false;
    }

    if (!that_present_magneticNorthForwardComponent) {
      return false;
    }

    if (this.magneticNorthForwardComponent != that.magneticNorthForwardComponent) {
      return false;
    }
  }

  return true;
}

/**
 * Returning the same value for every instance keeps the hash consistent with equals for any pair.
 */
public int hashCode()
{
  return 0;
}

/**
 * Compares presence of the rightward component, then its value, then presence and value of the
 * forward one, returning at the first difference; unset sorts before set. An instance with the
 * rightward bit clear orders below one with it set, whatever the forward values. A null other
 * throws NullPointerException.
 */
public int compareTo(MagneticNorthLocal other)
{
  // Differing classes, possible only with subclasses, fall back to ordering by class name.
  if (!getClass().equals(other.getClass())) {
    return getClass().getName().compareTo(other.getClass().getName());
  }

  int lastComparison = 0;
  MagneticNorthLocal typedOther = other;

  lastComparison = Boolean.valueOf(isSetMagneticNorthRightwardComponent()).compareTo(typedOther.isSetMagneticNorthRightwardComponent());
  if (lastComparison != 0) {
    return lastComparison;
  }
  // Values are compared only when both sides have the bit set; if neither does, the stored values
  // are ignored.
  if (isSetMagneticNorthRightwardComponent()) {
    lastComparison = TBaseHelper.compareTo(this.magneticNorthRightwardComponent, typedOther.magneticNorthRightwardComponent);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  lastComparison = Boolean.valueOf(isSetMagneticNorthForwardComponent()).compareTo(typedOther.isSetMagneticNorthForwardComponent());
  if (lastComparison != 0) {
    return lastComparison;
  }
  if (isSetMagneticNorthForwardComponent()) {
    lastComparison = TBaseHelper.compareTo(this.magneticNorthForwardComponent, typedOther.magneticNorthForwardComponent);
    if (lastComparison != 0) {
      return lastComparison;
    }
  }
  return 0;
}

/**
 * Returns null for any id other than 1 or 2.
 */
public MagneticNorthLocalField fieldForId(int fieldId) {
  return MagneticNorthLocalField.findByThriftId(fieldId);
}

/**
 * Consumes fields until STOP in any order; a repeated id overwrites the earlier value, and a wrong
 * type or unknown id is skipped without touching any bit. Nothing is checked after the loop, so a
 * component missing from the input keeps the value and bit it had before read.
 */
public void read(TProtocol iprot) throws TException
{
  TField field = null;
  iprot.readStructBegin();
  while (true) {
    field = iprot.readFieldBegin();
    // STOP is the only way out of the loop.
    if (field.type == TType.STOP) {
      break;
    }

    switch (field.id)
    {
    case 1:
      if (field.type == TType.DOUBLE) {
        this.magneticNorthRightwardComponent = iprot.readDouble();
        setMagneticNorthRightwardComponentIsSet(true);
      } else {
        // Skipping reads past the mistyped value so the next field header lines up.
        TProtocolUtil.skip(iprot, field.type);
      }
      break;
    case 2:
      if (field.type == TType.DOUBLE) {
        this.magneticNorthForwardComponent = iprot.readDouble();
        setMagneticNorthForwardComponentIsSet(true);
      } else {
        TProtocolUtil.skip(iprot, field.type);
      }
      break;
    default:
      TProtocolUtil.skip(iprot, field.type);
    }

    // Paired with every readFieldBegin, including skipped fields.
    iprot.readFieldEnd();
  }
  iprot.readStructEnd();

  // validate is empty, so read adds no checks of its own.
  validate();
}

/**
 * Emits both components regardless of their bits, so an unset one is written with its current
 * value, 0.0 by default, and comes back set after read.
 */
public void write(TProtocol oprot) throws TException
{
  validate();

  oprot.writeStructBegin(structDesc);
  oprot.writeFieldBegin(magneticNorthRightwardComponentField);
  oprot.writeDouble(this.magneticNorthRightwardComponent);
  oprot.writeFieldEnd();
  oprot.writeFieldBegin(magneticNorthForwardComponentField);
  oprot.writeDouble(this.magneticNorthForwardComponent);
  oprot.writeFieldEnd();
  // Marks the end of the field list that read waits for.
  oprot.writeFieldStop();
  oprot.writeStructEnd();
}

/**
 * Shows both values without regard to presence, e.g.
 * MagneticNorthLocal(magneticNorthRightwardComponent:0.5, magneticNorthForwardComponent:0.8).
 */
public String toString()
{
  StringBuilder sb = new StringBuilder("MagneticNorthLocal(");
  boolean first = true;

  sb.append("magneticNorthRightwardComponent:");
  sb.append(this.magneticNorthRightwardComponent);
  first = false;
  if (!first) sb.append(", ");
  sb.append("magneticNorthForwardComponent:");
  sb.append(this.magneticNorthForwardComponent);
  first = false;
  sb.append(")");
  return sb.toString();
}

/**
 * Called by both read and write; empty, so it never throws.
 */
public void validate() throws TException
{
}

static
{
  // Both components have the DEFAULT requirement, which is why read accepts
  // input without them.
  Map<MagneticNorthLocalField, FieldMetaData> tmpMap = new EnumMap<MagneticNorthLocalField, FieldMetaData>(MagneticNorthLocalField.class);
  tmpMap.put(MagneticNorthLocalField.MAGNETIC_NORTH_RIGHTWARD_COMPONENT, new FieldMetaData("magneticNorthRightwardComponent", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.DOUBLE)));

  tmpMap.put(MagneticNorthLocalField.MAGNETIC_NORTH_FORWARD_COMPONENT, new FieldMetaData("magneticNorthForwardComponent", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.DOUBLE)));

  // Wrapped before it is stored and registered, so the published map cannot be modified.
  metaDataMap = Collections.unmodifiableMap(tmpMap);
  FieldMetaData.addStructMetaDataMap(MagneticNorthLocal.class, metaDataMap);
}

/**
 * Pairs each wire id with its field name for fieldForId and the generic accessors.
 */
public static enum MagneticNorthLocalField
implements TFieldIdEnum
{
  MAGNETIC_NORTH_RIGHTWARD_COMPONENT((short)1, "magneticNorthRightwardComponent"), 

  MAGNETIC_NORTH_FORWARD_COMPONENT((short)2, "magneticNorthForwardComponent");

  // Fields indexed by their Thrift field name.
  private static final Map<String, MagneticNorthLocalField> byName = new HashMap<String, MagneticNorthLocalField>();

  /**
   * Must match the id in the TField descriptor and the case label in read.
   */
  private final short thriftId;
  private final String fieldName;

  /**
   * Switches on the raw id; any value other than 1 or 2 returns null.
   */
  public static MagneticNorthLocalField findByThriftId(int fieldId)
  {
    switch (fieldId) {
    case 1:
      return MAGNETIC_NORTH_RIGHTWARD_COMPONENT;
    case 2:
      return MAGNETIC_NORTH_FORWARD_COMPONENT;
    }
    return null;
  }

  private MagneticNorthLocalField(short thriftId, String fieldName) {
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
   * Fills byName with one entry per constant, keyed by getFieldName, once the constants exist.
   */
  static
  {
    for (MagneticNorthLocalField field : EnumSet.allOf(MagneticNorthLocalField.class))
      byName.put(field.getFieldName(), field);
  }
}
}
