/*
 * Wraps one field, a set of MotionPortalDescription entries, and moves it to and from Thrift
 * protocols. The set counts as present only when non-null, so a null set and an empty set differ:
 * the empty one is written as a zero-length set, while the null one is left out. Copying rebuilds
 * the set from a copy of each element, reading builds a fresh HashSet from the stream, and
 * equality and ordering defer to the set and element implementations. FloorTransitionListField
 * links the field to wire id 1 for the generic accessors.
 */
package com.daltato.motionportal;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class FloorTransitionList implements Serializable, Cloneable, TBase<FloorTransitionList, FloorTransitionList.FloorTransitionListField> {
  private static final TStruct STRUCT_DESC = new TStruct("FloorTransitionList");

  /**
   * Id 1 must match the case label in read and the id of FLOOR_TRANSITIONS.
   */
  private static final TField FLOOR_TRANSITIONS_DESC = new TField("floorTransitions", TType.SET, (short)1);

  /**
   * Any Set implementation may be assigned through the setter or directly; only copying and
   * reading produce a HashSet.
   */
  public Set<MotionPortalDescription> floorTransitions;

  public static final Map<FloorTransitionListField, FieldMetaData> metaDataMap;
  static {
    Map<FloorTransitionListField, FieldMetaData> tmpMap = new EnumMap<FloorTransitionListField, FieldMetaData>(FloorTransitionListField.class);
    tmpMap.put(FloorTransitionListField.FLOOR_TRANSITIONS, new FieldMetaData("floorTransitions", TFieldRequirementType.DEFAULT,
        new SetMetaData(TType.SET, 
            new StructMetaData(TType.STRUCT, MotionPortalDescription.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(FloorTransitionList.class, metaDataMap);
  }

  public FloorTransitionList() {
  }

  /**
   * Builds a new HashSet and adds a new MotionPortalDescription made from each source element, so
   * adding to or removing from either list's set leaves the other unchanged. Copies that count as
   * equal collapse into one entry.
   */
  public FloorTransitionList(
      FloorTransitionList other) {
    if (other.isSetFloorTransitions()) {
      Set<MotionPortalDescription> __this__floorTransitions = new HashSet<MotionPortalDescription>();
      for (MotionPortalDescription other_element : other.floorTransitions) {
        __this__floorTransitions.add(new MotionPortalDescription(other_element));
      }
      this.floorTransitions = __this__floorTransitions;
    }
  }

  public FloorTransitionList deepCopy() {
    return new FloorTransitionList(this);
  }

  @Override
  public void clear() {
    // Makes the field unset rather than empty, so write then leaves it out entirely.
    this.floorTransitions = null;
  }

  /**
   * Returns the live set, so changes made through it alter this object and what write emits.
   */
  public Set<MotionPortalDescription> getFloorTransitions() {
    return this.floorTransitions;
  }

  /**
   * Stores the caller's set by reference, with no copy.
   */
  public FloorTransitionList setFloorTransitions(Set<MotionPortalDescription> floorTransitions) {
    this.floorTransitions = floorTransitions;
    return this;
  }

  public void unsetFloorTransitions() {
    this.floorTransitions = null;
  }

  /** Returns true if field floorTransitions is set (has been asigned a value) and false otherwise */
  public boolean isSetFloorTransitions() {
    return this.floorTransitions != null;
  }

  public void setFieldValue(FloorTransitionListField field, Object value) {
    switch (field) {
    case FLOOR_TRANSITIONS:
      if (value == null) {
        unsetFloorTransitions();
      } else {
        // The cast is unchecked, so a Set holding other element types is accepted here and only
        // fails when an element is used as a MotionPortalDescription, for example in write.
        setFloorTransitions((Set<MotionPortalDescription>)value);
      }
      break;

    }
  }

  public Object getFieldValue(FloorTransitionListField field) {
    switch (field) {
    case FLOOR_TRANSITIONS:
      return getFloorTransitions();

    }
    throw new IllegalStateException();
  }

  /**
   * Returns true if field is set (has been asigned a value) and false otherwise
   */
  public boolean isSet(FloorTransitionListField field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case FLOOR_TRANSITIONS:
      return isSetFloorTransitions();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof FloorTransitionList)
      return this.equalsList((FloorTransitionList)that);
    return false;
  }

  /**
   * Null on both sides counts as equal, but null against an empty set does not. Set equality
   * ignores iteration order and relies on the elements' equals.
   */
  public boolean equalsList(FloorTransitionList that) {
    if (that == null)
      return false;

    boolean this_present_floorTransitions = true && this.isSetFloorTransitions();
    boolean that_present_floorTransitions = true && that.isSetFloorTransitions();
    if (this_present_floorTransitions || that_present_floorTransitions) {
      if (!(this_present_floorTransitions && that_present_floorTransitions))
        return false;
      if (!this.floorTransitions.equals(that.floorTransitions))
        return false;
    }

    return true;
  }

  /**
   * Every instance returns 0, which keeps the hash code consistent with equalsList whatever the
   * set holds.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * An unset set sorts before a set one; two set values are ordered by TBaseHelper.compareTo on
   * the sets.
   */
  @Override
  public int compareTo(FloorTransitionList other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    FloorTransitionList typedOther = other;

    lastComparison = Boolean.valueOf(isSetFloorTransitions()).compareTo(typedOther.isSetFloorTransitions());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFloorTransitions()) {
      lastComparison = TBaseHelper.compareTo(this.floorTransitions, typedOther.floorTransitions);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public FloorTransitionListField fieldForId(int fieldId) {
    return FloorTransitionListField.findByThriftId(fieldId);
  }

  /**
   * Reads until the STOP marker; a field 1 of any type but SET, and any other id, is skipped so
   * later fields stay aligned.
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
        case 1: // FLOOR_TRANSITIONS
          if (field.type == TType.SET) {
            {
              // The set header gives the element type and count, and the loop below reads exactly
              // that many elements.
              TSet _set0 = iprot.readSetBegin();
              // A capacity of twice the announced count keeps the set under HashSet's default 0.75
              // load factor, so it need not grow while filling; for example, 6 elements request
              // room for 12.
              this.floorTransitions = new HashSet<MotionPortalDescription>(2*_set0.size);
              for (int _i1 = 0; _i1 < _set0.size; ++_i1)
              {
                MotionPortalDescription _elem2;
                _elem2 = new MotionPortalDescription();
                _elem2.read(iprot);
                // Elements that count as equal collapse, so the result can hold fewer entries than
                // _set0.size.
                this.floorTransitions.add(_elem2);
              }
              iprot.readSetEnd();
            }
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

    validate();
  }

  /**
   * Writes the field only when the set is non-null; an empty set still produces a header with
   * count 0.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.floorTransitions != null) {
      if (isSetFloorTransitions()) {
        oprot.writeFieldBegin(FLOOR_TRANSITIONS_DESC);
        {
          // The header announces STRUCT elements and the current size, and read relies on that
          // count to know how many elements follow, so the set must not change while the loop
          // runs.
          oprot.writeSetBegin(new TSet(TType.STRUCT, this.floorTransitions.size()));
          for (MotionPortalDescription _iter3 : this.floorTransitions)
          {
            _iter3.write(oprot);
          }
          oprot.writeSetEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    // Ends the field loop in read; without it a reader would treat following bytes as more fields.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Prints the set through its own toString, so elements appear in the set's iteration order and a
   * null set prints as null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("FloorTransitionList(");
    boolean first = true;

    sb.append("floorTransitions:");
    if (this.floorTransitions == null) {
      sb.append("null");
    } else {
      sb.append(this.floorTransitions);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks nothing, since the field is not required, though read and write both call it.
   */
  public void validate() throws TException {
  }

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public enum FloorTransitionListField implements TFieldIdEnum {
    /**
     * The id 1 here must agree with FLOOR_TRANSITIONS_DESC and the case label in read.
     */
    FLOOR_TRANSITIONS((short)1, "floorTransitions");

    private static final Map<String, FloorTransitionListField> BY_NAME;

    static {
      BY_NAME = new HashMap<String, FloorTransitionListField>();
      for (FloorTransitionListField field : EnumSet.allOf(FloorTransitionListField.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the field constant that matches fieldId, or null if it is not found.
     */
    public static FloorTransitionListField findByThriftId(int fieldId) {
      // Only id 1 is known; any other id yields null, which fieldForId passes on unchanged.
      switch(fieldId) {
        case 1: // FLOOR_TRANSITIONS
          return FLOOR_TRANSITIONS;
        default:
          return null;
      }
    }

    private final short thriftId;
    private final String fieldName;

    FloorTransitionListField(short thriftId, String fieldName) {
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
