/*
 * Holds two doubles, rayleighModeDbm and cellCertainty, as an Apache Thrift struct that can be
 * written to and read from any TProtocol. Each double has a presence bit in setFields. The value
 * setters, the two-value constructor and read raise that bit, unset and clear lower it, and
 * compareTo orders by it. write emits both fields every time, under ids 1 and 2, which match
 * CellField and the static TField descriptors. read fills only the fields it finds with the
 * expected type. metaDataMap registers the field types with Thrift's metadata registry once, when
 * the class loads.
 */
package com.daltato.rssi.joint;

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

public class RssiMapCell implements Serializable, Cloneable, TBase<RssiMapCell, RssiMapCell.CellField> {
  /**
   * These descriptors are what write puts on the wire. Their ids must stay equal to the CellField
   * ids and to the case labels in read, or a written field would be skipped when read back.
   */
  private static final TStruct structDesc = new TStruct("RssiMapCell");
  private static final TField rayleighModeDbmField = new TField("rayleighModeDbm", TType.DOUBLE, (short)1);
  private static final TField cellCertaintyField = new TField("cellCertainty", TType.DOUBLE, (short)2);

  public double rayleighModeDbm;
  public double cellCertainty;

  /**
   * Bit 0 marks rayleighModeDbm and bit 1 marks cellCertainty. A primitive double cannot be null,
   * so these bits are the only record of whether a value was given. A newly built cell has both
   * bits clear and both values at 0.0.
   */
  private BitSet setFields = new BitSet(2);
  public static final Map<CellField, FieldMetaData> metaDataMap;
  static {
    Map<CellField, FieldMetaData> tmpMap = new EnumMap<CellField, FieldMetaData>(CellField.class);
    tmpMap.put(CellField.RAYLEIGH_MODE_DBM, new FieldMetaData("rayleighModeDbm", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.DOUBLE)));
    tmpMap.put(CellField.CELL_CERTAINTY, new FieldMetaData("cellCertainty", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.DOUBLE)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(RssiMapCell.class, metaDataMap);
  }

  public RssiMapCell()
  {
  }

  /**
   * Marks both fields present, so isSet reports true for each afterwards even when a value passed
   * in is 0.0.
   */
  public RssiMapCell(double rayleighModeDbm, double cellCertainty)
  {
    this();
    this.rayleighModeDbm = rayleighModeDbm;
    this.setRayleighModeDbmSet(true);
    this.cellCertainty = cellCertainty;
    this.setCellCertaintySet(true);
  }

  /**
   * The presence bits are cleared and then OR-ed in from other, so this cell keeps its own BitSet
   * and later set or unset calls on one cell leave the other alone. A null other throws
   * NullPointerException at other.setFields.
   */
  public RssiMapCell(RssiMapCell other)
  {
    this.setFields.clear();
    this.setFields.or(other.setFields);
    this.rayleighModeDbm = other.rayleighModeDbm;
    this.cellCertainty = other.cellCertainty;
  }

  public RssiMapCell deepCopy()
  {
    return new RssiMapCell(this);
  }

  /**
   * Zeroes both values and clears both bits, which returns the cell to the state the no-argument
   * constructor gives.
   */
  public void clear()
  {
    this.setRayleighModeDbmSet(false);
    this.rayleighModeDbm = 0.0D;
    this.setCellCertaintySet(false);
    this.cellCertainty = 0.0D;
  }

  public double getRayleighModeDbm()
  {
    return this.rayleighModeDbm;
  }

  public RssiMapCell setRayleighModeDbm(double rayleighModeDbm)
  {
    this.rayleighModeDbm = rayleighModeDbm;
    setRayleighModeDbmSet(true);
    return this;
  }

  /**
   * Clears only the presence bit. The stored value stays, getRayleighModeDbm still returns it, and
   * write still sends it.
   */
  public void unsetRayleighModeDbm()
  {
    this.setFields.clear(0);
  }

  public boolean isSetRayleighModeDbm()
  {
    return this.setFields.get(0);
  }

  /**
   * This is the low-level flag setter that the constructors, the value setter and read all use.
   * Passing true when no value was ever given marks the default 0.0 as present.
   */
  public void setRayleighModeDbmSet(boolean value)
  {
    this.setFields.set(0, value);
  }

  public double getCellCertainty()
  {
    return this.cellCertainty;
  }

  public RssiMapCell setCellCertainty(double cellCertainty)
  {
    this.cellCertainty = cellCertainty;
    setCellCertaintySet(true);
    return this;
  }

  public void unsetCellCertainty()
  {
    this.setFields.clear(1);
  }

  public boolean isSetCellCertainty()
  {
    return this.setFields.get(1);
  }

  public void setCellCertaintySet(boolean value)
  {
    this.setFields.set(1, value);
  }

  /**
   * A null value unsets the field. Any other value is cast to Double and unboxed, so a value of
   * another type, such as an Integer, throws ClassCastException. A null field throws
   * NullPointerException at the switch.
   */
  public void setFieldValue(CellField field, Object value)
  {
    switch (field) {
    case RAYLEIGH_MODE_DBM:
      if (value == null) {
        unsetRayleighModeDbm();
      } else {
        setRayleighModeDbm((Double)value);
      }
      break;

    case CELL_CERTAINTY:
      if (value == null) {
        unsetCellCertainty();
      } else {
        setCellCertainty((Double)value);
      }
      break;
    }
  }

  /**
   * Returns the value boxed as a Double whether or not its bit is set, so an unset field yields
   * whatever is stored, which is 0.0 after clear.
   */
  public Object getFieldValue(CellField field)
  {
    switch (field) {
    case RAYLEIGH_MODE_DBM:
      return getRayleighModeDbm();

    case CELL_CERTAINTY:
      return getCellCertainty();
    }

    throw new IllegalStateException();
  }

  public boolean isSet(CellField field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case RAYLEIGH_MODE_DBM:
      return isSetRayleighModeDbm();
    case CELL_CERTAINTY:
      return isSetCellCertainty();
    }

    throw new IllegalStateException();
  }

  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if (that instanceof RssiMapCell)
      return isEqualTo((RssiMapCell)that);
    return false;
  }

  /**
   * Both presence flags are fixed at true, so only the values are compared and the set bits play
   * no part. Two cells holding equal values are equal even if one has them unset. Values are
   * compared with !=, so a NaN value is never equal to itself, and 0.0 equals -0.0.
   */
  public boolean isEqualTo(RssiMapCell that) {
    if (that == null) {
      return false;
    }

    boolean this_present_rayleighModeDbm = true;
    boolean that_present_rayleighModeDbm = true;
    if ((this_present_rayleighModeDbm) || (that_present_rayleighModeDbm)) {
      if ((!this_present_rayleighModeDbm) || (!that_present_rayleighModeDbm))
      {
        return false;
      }

      if (this.rayleighModeDbm != that.rayleighModeDbm)
      {
        return false;
      }

    }

    boolean this_present_cellCertainty = true;
    boolean that_present_cellCertainty = true;
    if ((this_present_cellCertainty) || (that_present_cellCertainty)) {
      if ((!this_present_cellCertainty) || (!that_present_cellCertainty))
      {
        return false;
      }

      if (this.cellCertainty != that.cellCertainty)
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
   * Orders by set flag first, unset before set since false sorts below true, then by value,
   * rayleighModeDbm before cellCertainty. For example, a cell with rayleighModeDbm unset sorts
   * below one with it set, whatever the values. A null argument fails with NullPointerException at
   * other.getClass().
   */
  public int compareTo(RssiMapCell other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    RssiMapCell typedOther = (RssiMapCell)other;

    lastComparison = Boolean.valueOf(isSetRayleighModeDbm()).compareTo(typedOther.isSetRayleighModeDbm());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRayleighModeDbm()) {
      // Both bits are set at this point because the flag comparison above found them equal. The
      // result is negative when this value is lower, for example -70.0 against -60.0.
      lastComparison = TBaseHelper.compareTo(this.rayleighModeDbm, typedOther.rayleighModeDbm);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCellCertainty()).compareTo(typedOther.isSetCellCertainty());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCellCertainty()) {
      lastComparison = TBaseHelper.compareTo(this.cellCertainty, typedOther.cellCertainty);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public CellField fieldForId(int fieldId)
  {
    return CellField.findByThriftId(fieldId);
  }

  /**
   * Reads fields in any order until a STOP marker. Id 1 or 2 with type DOUBLE stores the value and
   * raises its bit. A known id with another type, or an unknown id, is skipped, so input carrying
   * extra fields still reads. Nothing is cleared first, so a field missing from the input keeps
   * its earlier value and bit.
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
        if (field.type == TType.DOUBLE) {
          this.rayleighModeDbm = iprot.readDouble();
          setRayleighModeDbmSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == TType.DOUBLE) {
          this.cellCertainty = iprot.readDouble();
          setCellCertaintySet(true);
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
    // validate has an empty body here, so any mix of present and absent fields is accepted.
    validate();
  }

  /**
   * Both fields are written whatever their bits say. A round trip through write and then read into
   * a new cell therefore marks both as set, even where the source had them unset.
   */
  public void write(TProtocol oprot)
    throws TException
  {
    validate();

    oprot.writeStructBegin(structDesc);
    oprot.writeFieldBegin(rayleighModeDbmField);
    oprot.writeDouble(this.rayleighModeDbm);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(cellCertaintyField);
    oprot.writeDouble(this.cellCertainty);
    oprot.writeFieldEnd();

    // The stop marker ends the field list, and read's loop depends on it to finish.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Prints both values whatever their bits, for example RssiMapCell(rayleighModeDbm:-65.0,
   * cellCertainty:0.8).
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("RssiMapCell(");
    boolean first = true;

    sb.append("rayleighModeDbm:");
    sb.append(this.rayleighModeDbm);
    first = false;
    if (!first) sb.append(", ");
    sb.append("cellCertainty:");
    sb.append(this.cellCertainty);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate()
    throws TException
  {
  }

  /**
   * Maps field ids 1 and 2 to constants, which fieldForId, setFieldValue, getFieldValue and isSet
   * use for generic access by field.
   */
  public static enum CellField
    implements TFieldIdEnum
  {
    RAYLEIGH_MODE_DBM((short)1, "rayleighModeDbm"), 
    CELL_CERTAINTY((short)2, "cellCertainty");

    /**
     * This is an index from field name to constant. The static block below fills it once from
     * every constant.
     */
    private static final Map<String, CellField> byName = new HashMap<String, CellField>();
    private final short thriftId;
    private final String fieldName;

    /**
     * Any id other than 1 or 2 gives null instead of an exception, so a caller of fieldForId has
     * to check for null.
     */
    public static CellField findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return RAYLEIGH_MODE_DBM;
      case 2:
        return CELL_CERTAINTY;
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

    private CellField(short thriftId, String fieldName)
    {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    /**
     * Enum static initializers run after all constants are built, so every constant's fieldName is
     * already assigned when this loop runs.
     */
    static
    {
      for (CellField field : EnumSet.allOf(CellField.class))
        byName.put(field.getFieldName(), field);
    }
  }
}
