/*
 * Holds a segment on a floor as two Point2D endpoints, coordA and coordB, plus a floor id string,
 * and moves it to and from Thrift protocols. A field counts as set only when it is non-null, and
 * that one rule decides copying, equality, ordering and which fields write emits. read fills
 * fields from whatever the stream carries and skips unknown ids or mismatched types; write emits
 * only the set fields and then a stop marker. DirectedLineSegmentField ties each field to its
 * numeric wire id and name for the generic setFieldValue, getFieldValue and isSet accessors.
 */
package com.daltato.motionportal;

import com.daltato.geometry.Point2D;

import java.io.Serializable;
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

/**
 * The fields are public, so direct assignment bypasses the setters, but the isSet methods still
 * see it because they only test for null.
 */
public class DirectedLineSegment implements Serializable, Cloneable, TBase<DirectedLineSegment, DirectedLineSegment.DirectedLineSegmentField> {
  private static final TStruct STRUCT_DESC = new TStruct("DirectedLineSegment");

  /**
   * The short ids 1, 2 and 3 must match the case labels in read and the ids in
   * DirectedLineSegmentField, or written data would be read back into the wrong field.
   */
  private static final TField COORD_A_DESC = new TField("coordA", TType.STRUCT, (short)1);
  private static final TField COORD_B_DESC = new TField("coordB", TType.STRUCT, (short)2);
  private static final TField FLOOR_ID_DESC = new TField("floorId", TType.STRING, (short)3);

  public Point2D coordA;
  public Point2D coordB;
  public String floorId;

  /**
   * All three fields use the DEFAULT requirement, which matches validate checking nothing.
   */
  public static final Map<DirectedLineSegmentField, FieldMetaData> metaDataMap;
  static {
    Map<DirectedLineSegmentField, FieldMetaData> tmpMap = new EnumMap<DirectedLineSegmentField, FieldMetaData>(DirectedLineSegmentField.class);
    tmpMap.put(DirectedLineSegmentField.COORD_A, new FieldMetaData("coordA", TFieldRequirementType.DEFAULT,
        new StructMetaData(TType.STRUCT, Point2D.class)));
    tmpMap.put(DirectedLineSegmentField.COORD_B, new FieldMetaData("coordB", TFieldRequirementType.DEFAULT,
        new StructMetaData(TType.STRUCT, Point2D.class)));
    tmpMap.put(DirectedLineSegmentField.FLOOR_ID, new FieldMetaData("floorId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under this class so Thrift metadata lookups by class can find it; the
    // static block runs once, when the class is first initialized.
    FieldMetaData.addStructMetaDataMap(DirectedLineSegment.class, metaDataMap);
  }

  public DirectedLineSegment() {
  }

  /**
   * Copies only set fields, so unset ones stay null. Each endpoint becomes a new Point2D built
   * from the source's, so later setters on either segment do not replace the other's points, while
   * floorId shares the immutable String.
   */
  public DirectedLineSegment(
      DirectedLineSegment other) {
    if (other.isSetCoordA()) {
      this.coordA = new Point2D(other.coordA);
    }
    if (other.isSetCoordB()) {
      this.coordB = new Point2D(other.coordB);
    }
    if (other.isSetFloorId()) {
      this.floorId = other.floorId;
    }
  }

  public DirectedLineSegment deepCopy() {
    return new DirectedLineSegment(this);
  }

  @Override
  public void clear() {
    // After clear, every isSet method returns false and write emits an empty struct with only the
    // stop marker.
    this.coordA = null;
    this.coordB = null;
    this.floorId = null;
  }

  public Point2D getCoordA() {
    return this.coordA;
  }

  public DirectedLineSegment setCoordA(Point2D coordA) {
    this.coordA = coordA;
    return this;
  }

  public void unsetCoordA() {
    this.coordA = null;
  }

  /** Returns true if field coordA is set (has been asigned a value) and false otherwise */
  public boolean isSetCoordA() {
    return this.coordA != null;
  }

  public Point2D getCoordB() {
    return this.coordB;
  }

  public DirectedLineSegment setCoordB(Point2D coordB) {
    this.coordB = coordB;
    return this;
  }

  public void unsetCoordB() {
    this.coordB = null;
  }

  /** Returns true if field coordB is set (has been asigned a value) and false otherwise */
  public boolean isSetCoordB() {
    return this.coordB != null;
  }

  public String getFloorId() {
    return this.floorId;
  }

  public DirectedLineSegment setFloorId(String floorId) {
    this.floorId = floorId;
    return this;
  }

  public void unsetFloorId() {
    this.floorId = null;
  }

  /** Returns true if field floorId is set (has been asigned a value) and false otherwise */
  public boolean isSetFloorId() {
    return this.floorId != null;
  }

  /**
   * A null value maps to the matching unset call; otherwise the value is cast, so a value of the
   * wrong type for the field throws ClassCastException.
   */
  public void setFieldValue(DirectedLineSegmentField field, Object value) {
    switch (field) {
    case COORD_A:
      if (value == null) {
        unsetCoordA();
      } else {
        setCoordA((Point2D)value);
      }
      break;

    case COORD_B:
      if (value == null) {
        unsetCoordB();
      } else {
        setCoordB((Point2D)value);
      }
      break;

    case FLOOR_ID:
      if (value == null) {
        unsetFloorId();
      } else {
        setFloorId((String)value);
      }
      break;

    }
  }

  /**
   * Unset fields come back as null, as from the getters; the trailing throw is reached only if the
   * enum holds a constant with no case here.
   */
  public Object getFieldValue(DirectedLineSegmentField field) {
    switch (field) {
    case COORD_A:
      return getCoordA();

    case COORD_B:
      return getCoordB();

    case FLOOR_ID:
      return getFloorId();

    }
    throw new IllegalStateException();
  }

  /**
   * Returns true if field is set (has been asigned a value) and false otherwise
   */
  public boolean isSet(DirectedLineSegmentField field) {
    // A null field is rejected before the switch, which would otherwise throw NullPointerException
    // instead.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case COORD_A:
      return isSetCoordA();
    case COORD_B:
      return isSetCoordB();
    case FLOOR_ID:
      return isSetFloorId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof DirectedLineSegment)
      return this.equalsSegment((DirectedLineSegment)that);
    return false;
  }

  /**
   * Fields match when both are unset, or both are set and equal; one set and one unset makes the
   * segments differ. For example, two segments with coordA null on both and equal coordB go on to
   * compare floorId.
   */
  public boolean equalsSegment(DirectedLineSegment that) {
    if (that == null)
      return false;

    boolean this_present_coordA = true && this.isSetCoordA();
    boolean that_present_coordA = true && that.isSetCoordA();
    if (this_present_coordA || that_present_coordA) {
      if (!(this_present_coordA && that_present_coordA))
        return false;
      if (!this.coordA.equals(that.coordA))
        return false;
    }

    boolean this_present_coordB = true && this.isSetCoordB();
    boolean that_present_coordB = true && that.isSetCoordB();
    if (this_present_coordB || that_present_coordB) {
      if (!(this_present_coordB && that_present_coordB))
        return false;
      if (!this.coordB.equals(that.coordB))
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

    return true;
  }

  /**
   * Every instance returns 0, so any two segments that equalsSegment calls equal share a hash code
   * as required; hash-based collections then keep all segments in one bucket.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders field by field in id order: first by set-ness, where unset sorts before set because
   * false is less than true, then by value, returning the first nonzero result. For example, a
   * segment with coordA unset sorts before any with coordA set, whatever its other fields hold.
   */
  @Override
  public int compareTo(DirectedLineSegment other) {
    // other must be non-null, since getClass on null throws; instances of different classes order
    // by class name.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    DirectedLineSegment typedOther = other;

    lastComparison = Boolean.valueOf(isSetCoordA()).compareTo(typedOther.isSetCoordA());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCoordA()) {
      lastComparison = TBaseHelper.compareTo(this.coordA, typedOther.coordA);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCoordB()).compareTo(typedOther.isSetCoordB());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCoordB()) {
      lastComparison = TBaseHelper.compareTo(this.coordB, typedOther.coordB);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFloorId()).compareTo(typedOther.isSetFloorId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFloorId()) {
      lastComparison = TBaseHelper.compareTo(this.floorId, typedOther.floorId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public DirectedLineSegmentField fieldForId(int fieldId) {
    return DirectedLineSegmentField.findByThriftId(fieldId);
  }

  /**
   * Reads fields in any order until the STOP marker. A known id with the wrong wire type and any
   * unknown id are skipped so the rest of the struct stays aligned. Fields absent from the stream
   * keep their prior values, so reading into a reused object can mix old and new data.
   */
  public void read(TProtocol iprot) throws TException {
    iprot.readStructBegin();
    while (true)
    {
      TField field = iprot.readFieldBegin();
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // COORD_A
          if (field.type == TType.STRUCT) {
            // A fresh Point2D is read in place and replaces any earlier endpoint.
            this.coordA = new Point2D();
            this.coordA.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // COORD_B
          if (field.type == TType.STRUCT) {
            this.coordB = new Point2D();
            this.coordB.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // FLOOR_ID
          if (field.type == TType.STRING) {
            this.floorId = iprot.readString();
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

    // Runs after the whole struct is consumed, so the protocol is already past this struct if
    // validation throws.
    validate();
  }

  /**
   * Writes only non-null fields, so an unset field is absent on the wire rather than written as
   * empty, and a reader filling a new object leaves it null.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.coordA != null) {
      if (isSetCoordA()) {
        oprot.writeFieldBegin(COORD_A_DESC);
        this.coordA.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    if (this.coordB != null) {
      if (isSetCoordB()) {
        oprot.writeFieldBegin(COORD_B_DESC);
        this.coordB.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    if (this.floorId != null) {
      if (isSetFloorId()) {
        oprot.writeFieldBegin(FLOOR_ID_DESC);
        oprot.writeString(this.floorId);
        oprot.writeFieldEnd();
      }
    }
    // The stop marker ends the loop in read; without it a reader would keep consuming bytes as
    // further fields.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Lists all three fields in a fixed order and prints null for unset ones, for example
   * DirectedLineSegment(coordA:null, coordB:null, floorId:null) for a new instance.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("DirectedLineSegment(");
    boolean first = true;

    sb.append("coordA:");
    if (this.coordA == null) {
      sb.append("null");
    } else {
      sb.append(this.coordA);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("coordB:");
    if (this.coordB == null) {
      sb.append("null");
    } else {
      sb.append(this.coordB);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("floorId:");
    if (this.floorId == null) {
      sb.append("null");
    } else {
      sb.append(this.floorId);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks nothing, since no field is required, though read and write both call it.
   */
  public void validate() throws TException {
  }

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public enum DirectedLineSegmentField implements TFieldIdEnum {
    /**
     * The short ids here must agree with the TField descriptors and the case labels in read and
     * findByThriftId.
     */
    COORD_A((short)1, "coordA"),
    COORD_B((short)2, "coordB"),
    FLOOR_ID((short)3, "floorId");

    private static final Map<String, DirectedLineSegmentField> BY_NAME;

    static {
      BY_NAME = new HashMap<String, DirectedLineSegmentField>();
      for (DirectedLineSegmentField field : EnumSet.allOf(DirectedLineSegmentField.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the field constant that matches fieldId, or null if it is not found.
     */
    public static DirectedLineSegmentField findByThriftId(int fieldId) {
      // Maps wire ids 1 to 3 to their constants; any other id yields null, which fieldForId passes
      // on unchanged.
      switch(fieldId) {
        case 1: // COORD_A
          return COORD_A;
        case 2: // COORD_B
          return COORD_B;
        case 3: // FLOOR_ID
          return FLOOR_ID;
        default:
          return null;
      }
    }

    private final short thriftId;
    private final String fieldName;

    DirectedLineSegmentField(short thriftId, String fieldName) {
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

}
