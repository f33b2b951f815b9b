/*
 * Holds one entrance segment and a set of exit segments, and moves them through a Thrift protocol
 * as a struct whose field 1 is a set of structs and field 2 is a struct. Each field counts as
 * present exactly when its reference is non-null, so the setters, unset methods, clear and read
 * all mark presence just by assigning or nulling that reference. read fills the fields from a
 * protocol and write emits only the non-null ones, and both call validate, which checks nothing.
 * The copy constructor, isEqualTo and compareTo all walk exits first, then entrance, and the
 * nested _Fields enum maps wire ids and names to field constants.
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

@SuppressWarnings({ "rawtypes", "serial", "unchecked" })
public class MotionPortalDescription implements Serializable, Cloneable, TBase<MotionPortalDescription, MotionPortalDescription._Fields>  {
	  // Struct name that write passes to writeStructBegin for each serialized instance.
	  private static final TStruct STRUCT_DESC = new TStruct("MotionPortalDescription");

	  // Descriptors used by write; ids 1 and 2 must match the case labels in read and the ids in
	  // _Fields, or written data would be read back into the wrong field or skipped.
	  private static final TField EXITS_FIELD_DESC = new TField("exits", TType.SET, (short)1);
	  private static final TField ENTRANCE_FIELD_DESC = new TField("entrance", TType.STRUCT, (short)2);

	  // Null means absent: write then leaves the field out, and isSetExits, isEqualTo and
	  // compareTo treat it as unset.
	  public Set<DirectedLineSegment> exits;
	  public DirectedLineSegment entrance;

	  // Per-field type information, registered with FieldMetaData in the static block so Thrift
	  // tooling can find it by class; it cannot be changed once built.
	  public static final Map<_Fields, FieldMetaData> metaDataMap;

	  static  {
	    // An EnumMap keeps its entries in _Fields order; wrapping it unmodifiable stops later
	    // puts.
	    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
	    tmpMap.put(MotionPortalDescription._Fields.EXITS, new FieldMetaData("exits", TFieldRequirementType.DEFAULT, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, DirectedLineSegment.class))));
	    tmpMap.put(MotionPortalDescription._Fields.ENTRANCE, new FieldMetaData("entrance", TFieldRequirementType.DEFAULT, new StructMetaData(TType.STRUCT, DirectedLineSegment.class)));
	    metaDataMap = Collections.unmodifiableMap(tmpMap);
	    FieldMetaData.addStructMetaDataMap(MotionPortalDescription.class, metaDataMap);
	  }

	  // Leaves both references null, so a new instance has neither field set.
	  public MotionPortalDescription()
	  {
	  }

	  // Builds a new HashSet and copies each exit through DirectedLineSegment's copy constructor,
	  // and copies the entrance the same way, so this instance shares neither the set nor the
	  // entrance object with other; fields that are null in other stay null here.
	  public MotionPortalDescription(MotionPortalDescription other)
	  {
	    if (other.isSetExits()) {
	      Set<DirectedLineSegment> __this__exits = new HashSet<DirectedLineSegment>();
	      for (DirectedLineSegment other_element : other.exits) {
	    	  __this__exits.add(new DirectedLineSegment(other_element));
	      }
	      this.exits = __this__exits;
	    }
	    if (other.isSetEntrance()) 
	      this.entrance = new DirectedLineSegment(other.entrance);
	  }
  
	  public MotionPortalDescription deepCopy()
	  {
	    return new MotionPortalDescription(this);
	  }
	  
	  // Nulls both references, which leaves the instance in the same state as a newly constructed
	  // one.
	  public void clear(){
		  this.exits = null;
		  this.entrance = null;
	  }

	  public Set<DirectedLineSegment> getExits(){
	    return this.exits;
	  }
	  
	  // Keeps the caller's set itself rather than a copy, so later changes made through the
	  // caller's reference show up here; returns this for chaining.
	  public MotionPortalDescription setExits(Set<DirectedLineSegment> exits){
	    this.exits = exits;
	    return this;
	  }	  

	  public void unsetExits(){
	    this.exits = null;
	  }
	  
	  // Returns true if field exits is set; false otherwise
	  public boolean isSetExits(){
	   return this.exits != null;
	  }

	  
	  public DirectedLineSegment getEntrance(){
	    return this.entrance;
	  }
	  
	  
	  // Stores the given segment reference as is; passing null has the same effect as
	  // unsetEntrance.
	  public MotionPortalDescription setEntrance(DirectedLineSegment entrance){
	    this.entrance = entrance;
	    return this;
	  }

	  public void unsetEntrance(){
	    this.entrance = null;
	  }

	  /** Returns true if field entrance is set (has been assigned a value) and false otherwise */
	  public boolean isSetEntrance(){
	    return this.entrance != null;
	  }
	  

	  // A null value unsets the field; any other value is cast to that field's type, so a value of
	  // the wrong type throws ClassCastException. A null field makes the switch throw
	  // NullPointerException.
	  @SuppressWarnings("unchecked")
	public void setFieldValue(_Fields field, Object value)
	  {
	    switch (field)
	    {
	    case EXITS:
	      if (value == null)
	        unsetExits();
	      else
	        setExits((Set<DirectedLineSegment>)value);
	      break;
	    case ENTRANCE:
	      if (value == null)
	        unsetEntrance();
	      else
	        setEntrance((DirectedLineSegment)value);
	      break;
	    }
	  }

	  // Returns the raw reference, which is null when the field is unset.
	  public Object getFieldValue(_Fields field)
	  {
	    switch (field)
	    {
	    case EXITS:
	    	return getExits();
	    case ENTRANCE:
	    	return getEntrance();
	    }
	    throw new IllegalStateException();
	  }

	  // A null field is rejected up front with IllegalArgumentException, before the switch is
	  // reached.
	  public boolean isSet(_Fields field)
	  {
	    if (field == null) {
	      throw new IllegalArgumentException();
	    }
	    switch (field)
	    {
	    case EXITS:
	      return isSetExits();
	    case ENTRANCE:
	      return isSetEntrance();
	    }
	    throw new IllegalStateException();
	  }

	  // Only a non-null MotionPortalDescription goes on to isEqualTo; null and objects of other
	  // types give false.
	  public boolean equals(Object that)
	  {
	    if (that == null) {
	      return false;
	    }
	    if ((that instanceof MotionPortalDescription)) {
	      return isEqualTo((MotionPortalDescription)that);
	    }
	    return false;
	  }

	  // Each field must be set on both sides or unset on both. Exits compare through Set.equals,
	  // so element order does not matter. The entrance compares through its equalsSegment.
	  public boolean isEqualTo(MotionPortalDescription that)
	  {
	    if (that == null) {
	      return false;
	    }
	    boolean this_present_exits = isSetExits();
	    boolean that_present_exits = that.isSetExits();
	    if ((this_present_exits) || (that_present_exits)) {
	      if ((!this_present_exits) || (!that_present_exits)) {
	        return false;
	      }
	      if (!this.exits.equals(that.exits)) {
	        return false;
	      }
	    }
	    boolean this_present_entrance = isSetEntrance();
	    boolean that_present_entrance = that.isSetEntrance();
	    if ((this_present_entrance) || (that_present_entrance)) {
	      if ((!this_present_entrance) || (!that_present_entrance)) {
	        return false;
	      }
	      if (!this.entrance.equalsSegment(that.entrance)) {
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

	  // Classes that differ are ordered by class name. After that exits come before entrance: for
	  // each field an unset side sorts before a set one, since Boolean false is less than true,
	  // and the values go to TBaseHelper only when both sides are set. The first nonzero result is
	  // returned, and 0 means every field tied.
	  public int compareTo(MotionPortalDescription other) {
	    if (!getClass().equals(other.getClass())) {
	      return getClass().getName().compareTo(other.getClass().getName());
	    }

	    int lastComparison = 0;
	    MotionPortalDescription typedOther = other;

	    lastComparison = Boolean.valueOf(isSetExits()).compareTo(typedOther.isSetExits());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetExits()) {
	      lastComparison = TBaseHelper.compareTo(this.exits, typedOther.exits);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetEntrance()).compareTo(typedOther.isSetEntrance());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetEntrance()) {
	      lastComparison = TBaseHelper.compareTo(this.entrance, typedOther.entrance);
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

	  // Reads fields until a STOP marker and matches each by id. A known id whose wire type is not
	  // the expected one, and any unknown id, is skipped rather than failing the read. A field
	  // missing from the stream keeps whatever this instance already held, so read into a new or
	  // cleared instance to get only the stream's values.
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
	        if (__field.type == TType.SET) {
	          TSet _set0 = iprot.readSetBegin();
	          // The initial capacity is twice the announced size, e.g. 3 elements give 6, which
	          // keeps the load under HashSet's default 0.75 threshold, so adding them causes no
	          // rehash. An element equal to one already added is dropped and the first copy is
	          // kept.
	          this.exits = new HashSet<DirectedLineSegment>(2 * _set0.size);
	          for (int _i1 = 0; _i1 < _set0.size; _i1++)
	          {
	            DirectedLineSegment _elem2;
	            _elem2 = new DirectedLineSegment();
	            _elem2.read(iprot);
	            this.exits.add(_elem2);
	          }
	          iprot.readSetEnd();
	        } else {
	          TProtocolUtil.skip(iprot, __field.type); 
	        }
	        break;
	      case 2:
	        if (__field.type == TType.STRUCT) {
	          // A fresh segment replaces any earlier entrance before the stream is read into it.
	          this.entrance = new DirectedLineSegment();
	          this.entrance.read(iprot);
	        } else {
	          TProtocolUtil.skip(iprot, __field.type); 
	        }
	        break;
	      default:
	        TProtocolUtil.skip(iprot, __field.type);
	      }
	      iprot.readFieldEnd();
	    }
	    iprot.readStructEnd();

	    validate();
	  }

	  // A null field is left out of the stream entirely rather than written empty, and read then
	  // leaves that field untouched.
	  public void write(TProtocol oprot) throws TException
	  {
	    validate();

	    oprot.writeStructBegin(STRUCT_DESC);

	    if (this.exits != null) 
	    {
	      oprot.writeFieldBegin(EXITS_FIELD_DESC);
	      // Elements are written in the set's iteration order.
	      oprot.writeSetBegin(new TSet(TType.STRUCT, this.exits.size()));
	      for (DirectedLineSegment _iter3 : this.exits) {
	        _iter3.write(oprot);
	      }
	      oprot.writeSetEnd();
	      oprot.writeFieldEnd();
	    }
	    if (this.entrance != null)
	    {
	      oprot.writeFieldBegin(ENTRANCE_FIELD_DESC);
	      this.entrance.write(oprot);
	      oprot.writeFieldEnd();
	    }
	    oprot.writeFieldStop();
	    oprot.writeStructEnd();
	  }

	  // Always writes both labels with the separator between them; exits print through the set's
	  // own toString. For example, an empty instance gives MotionPortalDescription(exits:null,
	  // entrance:null).
	  public String toString()
	  {
	    StringBuilder sb = new StringBuilder("MotionPortalDescription(");
	    boolean first = true;

	    sb.append("exits:");
	    if (this.exits == null)
	      sb.append("null");
	    else {
	      sb.append(this.exits);
	    }
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("entrance:");
	    if (this.entrance == null)
	      sb.append("null");
	    else {
	    	sb.append(this.entrance);
	    }
	    first = false;
	    sb.append(")");
	    return sb.toString();
	  }

	  // Performs no checks; read calls it after parsing and write calls it before emitting, so any
	  // rule added here applies in both directions.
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
	     * Each constant pairs a wire id with a field name; findByThriftId and the descriptors in
	     * the outer class must use the same ids.
	     */
	    EXITS((short)1, "exits"), 
	    ENTRANCE((short)2, "entrance");

	    /**
	     * Filled by the static block below with every constant, keyed by its field name.
	     */
	    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
	    private final short thriftId;
	    private final String fieldName;

	    /**
	     * Returns null for any id other than 1 or 2, and fieldForId passes that null on unchanged.
	     */
	    public static _Fields findByThriftId(int fieldId)
	    {
	      switch (fieldId)
	      {
	      case 1:
	        return EXITS;
	      case 2:
	        return ENTRANCE;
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
