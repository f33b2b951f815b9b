/*
 * Holds a path history as five lists plus one optional struct, and moves it to and from a Thrift
 * protocol. The Field enum ties each numeric id and wire name to one of the six fields.
 * metaDataMap registers their wire types with Thrift, and setFieldValue, getFieldValue and isSet
 * switch on Field to reach the typed accessors. A field counts as set exactly when its reference
 * is non-null, and equals, compareTo, write and toString all branch on that. read fills fields as
 * they arrive and write emits only the non-null ones, and each calls validate, whose body is
 * empty.
 */
package com.daltato.geometry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct holding a path history as parallel lists of timestamps,
 * local coordinates and floor indices, together with the planograms involved.
 */
@SuppressWarnings("all") public class LocalPathHistory implements Serializable, Cloneable, TBase<LocalPathHistory,LocalPathHistory.Field> {
  /**
   * Struct name passed to writeStructBegin; read never checks it, since it dispatches only on
   * field ids.
   */
  private static final TStruct STRUCT_DESC = new TStruct("LocalPathHistory");

  /**
   * Each descriptor pairs a wire name with a wire type and numeric id; the ids must stay in step
   * with the numeric cases in read and findByThriftId, because read switches on raw ids rather
   * than on these constants.
   */
  private static final TField DEPRECATED_SOURCE_FIELD_DESC = new TField("DEPRECATED_source", TType.STRUCT, (short)1);
  private static final TField TIMESTAMP_NANOS_FIELD_DESC = new TField("timestampNanos", TType.LIST, (short)2);
  private static final TField LOCAL_X_FIELD_DESC = new TField("localX", TType.LIST, (short)3);
  private static final TField LOCAL_Y_FIELD_DESC = new TField("localY", TType.LIST, (short)4);
  private static final TField FLOOR_IDX_FIELD_DESC = new TField("floorIdx", TType.LIST, (short)5);
  private static final TField ALL_FLOORS_FIELD_DESC = new TField("allFloors", TType.LIST, (short)6);

  /**
   * The only field marked OPTIONAL in metaDataMap; in practice write treats every field alike and
   * omits whichever reference is null.
   */
  public PlanogramData deprecatedSource; // optional
  /**
   * Elements are boxed; write unboxes each one, so a null element inside any of these lists throws
   * NullPointerException partway through writing.
   */
  public List<Long> timestampNanos;
  public List<Double> localX;
  public List<Double> localY;
  public List<Integer> floorIdx;
  public List<PlanogramData> allFloors;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum Field implements TFieldIdEnum {
    /**
     * The second argument is the wire name, which for this constant differs from the Java field
     * name deprecatedSource.
     */
    DEPRECATED_SOURCE((short)1, "DEPRECATED_source"),
    TIMESTAMP_NANOS((short)2, "timestampNanos"),
    LOCAL_X((short)3, "localX"),
    LOCAL_Y((short)4, "localY"),
    FLOOR_IDX((short)5, "floorIdx"),
    ALL_FLOORS((short)6, "allFloors");

    /**
     * Keyed by wire name, so the key for the first constant is "DEPRECATED_source", not the Java
     * field name.
     */
    private static final Map<String, Field> byName = new HashMap<String, Field>();

    static {
      for (Field field : EnumSet.allOf(Field.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the Field constant that matches fieldId, or null if its not found.
     */
    public static Field findByThriftId(int fieldId) {
      // Maps the raw id read off the wire to a constant; any id outside 1 to 6, such as 7 or 0,
      // yields null, and fieldForId passes that null straight through.
      switch(fieldId) {
        case 1: // DEPRECATED_SOURCE
          return DEPRECATED_SOURCE;
        case 2: // TIMESTAMP_NANOS
          return TIMESTAMP_NANOS;
        case 3: // LOCAL_X
          return LOCAL_X;
        case 4: // LOCAL_Y
          return LOCAL_Y;
        case 5: // FLOOR_IDX
          return FLOOR_IDX;
        case 6: // ALL_FLOORS
          return ALL_FLOORS;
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

  /**
   * Built once in the static block below; the EnumMap keeps entries in declaration order, and the
   * map is wrapped unmodifiable before it is published.
   */
  public static final Map<Field, FieldMetaData> metaDataMap;
  static {
    Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
    // Only DEPRECATED_SOURCE is OPTIONAL; the five lists use DEFAULT, and the element types given
    // here must match those used by read and write.
    tmpMap.put(Field.DEPRECATED_SOURCE, new FieldMetaData("DEPRECATED_source", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, PlanogramData.class)));
    tmpMap.put(Field.TIMESTAMP_NANOS, new FieldMetaData("timestampNanos", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.I64))));
    tmpMap.put(Field.LOCAL_X, new FieldMetaData("localX", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.DOUBLE))));
    tmpMap.put(Field.LOCAL_Y, new FieldMetaData("localY", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.DOUBLE))));
    tmpMap.put(Field.FLOOR_IDX, new FieldMetaData("floorIdx", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.I32))));
    tmpMap.put(Field.ALL_FLOORS, new FieldMetaData("allFloors", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, PlanogramData.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under this class so Thrift's reflective helpers can find the field
    // metadata by class.
    FieldMetaData.addStructMetaDataMap(LocalPathHistory.class, metaDataMap);
  }

  /**
   * Leaves every field null, so isSet reports false for all six until a setter or read assigns
   * them.
   */
  public LocalPathHistory() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public LocalPathHistory(LocalPathHistory other) {
    // Only set fields are copied; unset ones stay null. Each list is rebuilt into a new ArrayList,
    // so later adds or removes on the source do not show here. Boxed numbers are shared as is,
    // while each PlanogramData is passed through its own copy constructor. A null argument throws
    // NullPointerException at this first call.
    if (other.isSetDeprecatedSource()) {
      this.deprecatedSource = new PlanogramData(other.deprecatedSource);
    }
    if (other.isSetTimestampNanos()) {
      List<Long> __this__timestampNanos = new ArrayList<Long>();
      for (Long other_element : other.timestampNanos) {
        __this__timestampNanos.add(other_element);
      }
      this.timestampNanos = __this__timestampNanos;
    }
    if (other.isSetLocalX()) {
      List<Double> __this__localX = new ArrayList<Double>();
      for (Double other_element : other.localX) {
        __this__localX.add(other_element);
      }
      this.localX = __this__localX;
    }
    if (other.isSetLocalY()) {
      List<Double> __this__localY = new ArrayList<Double>();
      for (Double other_element : other.localY) {
        __this__localY.add(other_element);
      }
      this.localY = __this__localY;
    }
    if (other.isSetFloorIdx()) {
      List<Integer> __this__floorIdx = new ArrayList<Integer>();
      for (Integer other_element : other.floorIdx) {
        __this__floorIdx.add(other_element);
      }
      this.floorIdx = __this__floorIdx;
    }
    if (other.isSetAllFloors()) {
      List<PlanogramData> __this__allFloors = new ArrayList<PlanogramData>();
      for (PlanogramData other_element : other.allFloors) {
        __this__allFloors.add(new PlanogramData(other_element));
      }
      this.allFloors = __this__allFloors;
    }
  }

  /**
   * Same result as the copy constructor, exposed under the name TBase requires.
   */
  public LocalPathHistory deepCopy() {
    return new LocalPathHistory(this);
  }

  @Override
  public void clear() {
    // Nulls all six references, leaving the object equal to a freshly constructed one.
    this.deprecatedSource = null;
    this.timestampNanos = null;
    this.localX = null;
    this.localY = null;
    this.floorIdx = null;
    this.allFloors = null;
  }

  public PlanogramData getDeprecatedSource() {
    return this.deprecatedSource;
  }

  /**
   * Setters store the given reference without copying, so later changes the caller makes to that
   * object or list are visible here. Passing null has the same effect as the matching unset
   * method. Returning this allows chained calls.
   */
  public LocalPathHistory setDeprecatedSource(PlanogramData DEPRECATED_source) {
    this.deprecatedSource = DEPRECATED_source;
    return this;
  }

  public void unsetDeprecatedSource() {
    this.deprecatedSource = null;
  }

  /** Returns true if field deprecatedSource is set (has been assigned a value) and false otherwise */
  public boolean isSetDeprecatedSource() {
    return this.deprecatedSource != null;
  }

  public List<Long> getTimestampNanos() {
    return this.timestampNanos;
  }

  /**
   * The list is stored as given; element types are not checked beyond the compile-time generic
   * type.
   */
  public LocalPathHistory setTimestampNanos(List<Long> timestampNanos) {
    this.timestampNanos = timestampNanos;
    return this;
  }

  public void unsetTimestampNanos() {
    this.timestampNanos = null;
  }

  /** Returns true if field timestampNanos is set (has been assigned a value) and false otherwise */
  public boolean isSetTimestampNanos() {
    return this.timestampNanos != null;
  }

  public List<Double> getLocalX() {
    return this.localX;
  }

  public LocalPathHistory setLocalX(List<Double> localX) {
    this.localX = localX;
    return this;
  }

  public void unsetLocalX() {
    this.localX = null;
  }

  /** Returns true if field localX is set (has been assigned a value) and false otherwise */
  public boolean isSetLocalX() {
    return this.localX != null;
  }

  public List<Double> getLocalY() {
    return this.localY;
  }

  public LocalPathHistory setLocalY(List<Double> localY) {
    this.localY = localY;
    return this;
  }

  public void unsetLocalY() {
    this.localY = null;
  }

  /** Returns true if field localY is set (has been assigned a value) and false otherwise */
  public boolean isSetLocalY() {
    return this.localY != null;
  }

  public List<Integer> getFloorIdx() {
    return this.floorIdx;
  }

  public LocalPathHistory setFloorIdx(List<Integer> floorIdx) {
    this.floorIdx = floorIdx;
    return this;
  }

  public void unsetFloorIdx() {
    this.floorIdx = null;
  }

  /** Returns true if field floorIdx is set (has been assigned a value) and false otherwise */
  public boolean isSetFloorIdx() {
    return this.floorIdx != null;
  }

  public List<PlanogramData> getAllFloors() {
    return this.allFloors;
  }

  public LocalPathHistory setAllFloors(List<PlanogramData> allFloors) {
    this.allFloors = allFloors;
    return this;
  }

  public void unsetAllFloors() {
    this.allFloors = null;
  }

  /** Returns true if field allFloors is set (has been assigned a value) and false otherwise */
  public boolean isSetAllFloors() {
    return this.allFloors != null;
  }

  /**
   * A null value unsets the field, so setFieldValue(LOCAL_X, null) leaves isSetLocalX() false. A
   * non-null value is cast: a non-List for a list field throws ClassCastException here, but
   * element types are unchecked, so a list of strings stored under LOCAL_X fails only later, when
   * write unboxes its elements. A null field throws NullPointerException from the enum switch.
   */
  public void setFieldValue(Field field, Object value) {
    switch (field) {
    case DEPRECATED_SOURCE:
      if (value == null) {
        unsetDeprecatedSource();
      } else {
        setDeprecatedSource((PlanogramData)value);
      }
      break;

    case TIMESTAMP_NANOS:
      if (value == null) {
        unsetTimestampNanos();
      } else {
        setTimestampNanos((List<Long>)value);
      }
      break;

    case LOCAL_X:
      if (value == null) {
        unsetLocalX();
      } else {
        setLocalX((List<Double>)value);
      }
      break;

    case LOCAL_Y:
      if (value == null) {
        unsetLocalY();
      } else {
        setLocalY((List<Double>)value);
      }
      break;

    case FLOOR_IDX:
      if (value == null) {
        unsetFloorIdx();
      } else {
        setFloorIdx((List<Integer>)value);
      }
      break;

    case ALL_FLOORS:
      if (value == null) {
        unsetAllFloors();
      } else {
        setAllFloors((List<PlanogramData>)value);
      }
      break;

    }
  }

  /**
   * Returns the live reference, or null when the field is unset; a null field throws
   * NullPointerException from the switch.
   */
  public Object getFieldValue(Field field) {
    switch (field) {
    case DEPRECATED_SOURCE:
      return getDeprecatedSource();

    case TIMESTAMP_NANOS:
      return getTimestampNanos();

    case LOCAL_X:
      return getLocalX();

    case LOCAL_Y:
      return getLocalY();

    case FLOOR_IDX:
      return getFloorIdx();

    case ALL_FLOORS:
      return getAllFloors();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(Field field) {
    // Null is rejected explicitly with IllegalArgumentException, unlike getFieldValue and
    // setFieldValue, which fail on the switch itself.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case DEPRECATED_SOURCE:
      return isSetDeprecatedSource();
    case TIMESTAMP_NANOS:
      return isSetTimestampNanos();
    case LOCAL_X:
      return isSetLocalX();
    case LOCAL_Y:
      return isSetLocalY();
    case FLOOR_IDX:
      return isSetFloorIdx();
    case ALL_FLOORS:
      return isSetAllFloors();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Accepts any LocalPathHistory, subclasses included, and hands off to the typed overload.
    if (that == null)
      return false;
    if (that instanceof LocalPathHistory)
      return this.equals((LocalPathHistory)that);
    return false;
  }

  public boolean equals(LocalPathHistory that) {
    if (that == null)
      return false;

    // The leading true has no effect. For each field, both unset counts as equal and exactly one
    // set counts as unequal; only when both are set are the values compared.
    boolean this_present_DEPRECATED_source = true && this.isSetDeprecatedSource();
    boolean that_present_DEPRECATED_source = true && that.isSetDeprecatedSource();
    if (this_present_DEPRECATED_source || that_present_DEPRECATED_source) {
      if (!(this_present_DEPRECATED_source && that_present_DEPRECATED_source))
        return false;
      // The single struct is compared with PlanogramData.isEqualTo, while allFloors below relies
      // on List.equals and therefore on each element's equals method.
      if (!this.deprecatedSource.isEqualTo(that.deprecatedSource))
        return false;
    }

    boolean this_present_timestampNanos = true && this.isSetTimestampNanos();
    boolean that_present_timestampNanos = true && that.isSetTimestampNanos();
    if (this_present_timestampNanos || that_present_timestampNanos) {
      if (!(this_present_timestampNanos && that_present_timestampNanos))
        return false;
      // List.equals requires the same size and pairwise equal elements in the same order, so the
      // same timestamps in a different order make the objects unequal.
      if (!this.timestampNanos.equals(that.timestampNanos))
        return false;
    }

    boolean this_present_localX = true && this.isSetLocalX();
    boolean that_present_localX = true && that.isSetLocalX();
    if (this_present_localX || that_present_localX) {
      if (!(this_present_localX && that_present_localX))
        return false;
      // Boxed Double equality follows Double.equals: NaN matches NaN, but 0.0 and -0.0 do not
      // match.
      if (!this.localX.equals(that.localX))
        return false;
    }

    boolean this_present_localY = true && this.isSetLocalY();
    boolean that_present_localY = true && that.isSetLocalY();
    if (this_present_localY || that_present_localY) {
      if (!(this_present_localY && that_present_localY))
        return false;
      if (!this.localY.equals(that.localY))
        return false;
    }

    boolean this_present_floorIdx = true && this.isSetFloorIdx();
    boolean that_present_floorIdx = true && that.isSetFloorIdx();
    if (this_present_floorIdx || that_present_floorIdx) {
      if (!(this_present_floorIdx && that_present_floorIdx))
        return false;
      if (!this.floorIdx.equals(that.floorIdx))
        return false;
    }

    boolean this_present_allFloors = true && this.isSetAllFloors();
    boolean that_present_allFloors = true && that.isSetAllFloors();
    if (this_present_allFloors || that_present_allFloors) {
      if (!(this_present_allFloors && that_present_allFloors))
        return false;
      if (!this.allFloors.equals(that.allFloors))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders first by class name when the classes differ, then field by field in id order. For each
   * field an unset one sorts before a set one, because false compares below true. Example: if this
   * lacks deprecatedSource and other has it, the first comparison yields -1 and is returned at
   * once. The first non-zero result decides, and a null other throws NullPointerException.
   */
  public int compareTo(LocalPathHistory other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    // The cast cannot fail here, since the class check above already returned for any other class.
    LocalPathHistory typedOther = (LocalPathHistory)other;

    lastComparison = Boolean.valueOf(isSetDeprecatedSource()).compareTo(typedOther.isSetDeprecatedSource());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeprecatedSource()) {
      // Reached only when both sides are set, because the presence comparison above returned for
      // any mismatch.
      lastComparison = TBaseHelper.compareTo(this.deprecatedSource, typedOther.deprecatedSource);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTimestampNanos()).compareTo(typedOther.isSetTimestampNanos());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTimestampNanos()) {
      lastComparison = TBaseHelper.compareTo(this.timestampNanos, typedOther.timestampNanos);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLocalX()).compareTo(typedOther.isSetLocalX());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLocalX()) {
      lastComparison = TBaseHelper.compareTo(this.localX, typedOther.localX);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLocalY()).compareTo(typedOther.isSetLocalY());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLocalY()) {
      lastComparison = TBaseHelper.compareTo(this.localY, typedOther.localY);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFloorIdx()).compareTo(typedOther.isSetFloorIdx());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFloorIdx()) {
      lastComparison = TBaseHelper.compareTo(this.floorIdx, typedOther.floorIdx);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAllFloors()).compareTo(typedOther.isSetAllFloors());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAllFloors()) {
      lastComparison = TBaseHelper.compareTo(this.allFloors, typedOther.allFloors);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public Field fieldForId(int fieldId) {
    return Field.findByThriftId(fieldId);
  }

  /**
   * Reads field headers until STOP and dispatches on the numeric id. A known id with an unexpected
   * wire type, or an unknown id, is skipped with TProtocolUtil.skip, so parsing continues. Nothing
   * is cleared first: a field absent from the input keeps whatever value this object already held.
   * If an id repeats, the later occurrence replaces the earlier list, because each read allocates
   * a new one.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // DEPRECATED_SOURCE
          if (field.type == TType.STRUCT) {
            this.deprecatedSource = new PlanogramData();
            this.deprecatedSource.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // TIMESTAMP_NANOS
          if (field.type == TType.LIST) {
            {
              TList _list0 = iprot.readListBegin();
              // Capacity comes from the size in the list header, and the loop reads exactly that
              // many elements.
              this.timestampNanos = new ArrayList<Long>(_list0.size);
              for (int _i1 = 0; _i1 < _list0.size; _i1++)
              {
                  long _elem2;
                  // Read as a primitive long and autoboxed when added, so a list built by read
                  // never holds null elements.
                  _elem2 = iprot.readI64();
                  this.timestampNanos.add(_elem2);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // LOCAL_X
          if (field.type == TType.LIST) {
            {
              TList _list3 = iprot.readListBegin();
              this.localX = new ArrayList<Double>(_list3.size);
              for (int _i4 = 0; _i4 < _list3.size; _i4++)
              {
                  double _elem5;
                  _elem5 = iprot.readDouble();
                  this.localX.add(_elem5);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // LOCAL_Y
          if (field.type == TType.LIST) {
            {
              TList _list6 = iprot.readListBegin();
              this.localY = new ArrayList<Double>(_list6.size);
              for (int _i7 = 0; _i7 < _list6.size; _i7++)
              {
                  double _elem8;
                  _elem8 = iprot.readDouble();
                  this.localY.add(_elem8);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // FLOOR_IDX
          if (field.type == TType.LIST) {
            {
              TList _list9 = iprot.readListBegin();
              this.floorIdx = new ArrayList<Integer>(_list9.size);
              for (int _i10 = 0; _i10 < _list9.size; _i10++)
              {
                  int _elem11;
                  _elem11 = iprot.readI32();
                  this.floorIdx.add(_elem11);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // ALL_FLOORS
          if (field.type == TType.LIST) {
            {
              TList _list12 = iprot.readListBegin();
              this.allFloors = new ArrayList<PlanogramData>(_list12.size);
              for (int _i13 = 0; _i13 < _list12.size; _i13++)
              {
                  PlanogramData _elem14;
                  // Each element is a fresh PlanogramData that consumes its own bytes from the
                  // same protocol, leaving the stream positioned at the next element.
                  _elem14 = new PlanogramData();
                  _elem14.read(iprot);
                  this.allFloors.add(_elem14);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      // Called after every field, including skipped and unknown ones, to keep the protocol's
      // framing balanced.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs only after the whole struct has been consumed, so it sees the fully populated object.
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    // Validation happens before any bytes are written, so a failure leaves the output untouched.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // Both conditions test the same null check; the field is emitted only when the struct
    // reference is non-null.
    if (this.deprecatedSource != null) {
      if (isSetDeprecatedSource()) {
        oprot.writeFieldBegin(DEPRECATED_SOURCE_FIELD_DESC);
        this.deprecatedSource.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    // A null list is omitted entirely, while an empty list is written as a zero-length list. On
    // read, an empty list comes back as set but empty, whereas an omitted one stays null, so that
    // distinction survives a round trip.
    if (this.timestampNanos != null) {
      oprot.writeFieldBegin(TIMESTAMP_NANOS_FIELD_DESC);
      {
        // The header carries the element type and count; read takes the count from this header,
        // not from any terminator.
        oprot.writeListBegin(new TList(TType.I64, this.timestampNanos.size()));
        for (long _iter15 : this.timestampNanos)
        {
          oprot.writeI64(_iter15);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.localX != null) {
      oprot.writeFieldBegin(LOCAL_X_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.DOUBLE, this.localX.size()));
        for (double _iter16 : this.localX)
        {
          oprot.writeDouble(_iter16);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.localY != null) {
      oprot.writeFieldBegin(LOCAL_Y_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.DOUBLE, this.localY.size()));
        for (double _iter17 : this.localY)
        {
          oprot.writeDouble(_iter17);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.floorIdx != null) {
      oprot.writeFieldBegin(FLOOR_IDX_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.I32, this.floorIdx.size()));
        for (int _iter18 : this.floorIdx)
        {
          oprot.writeI32(_iter18);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.allFloors != null) {
      oprot.writeFieldBegin(ALL_FLOORS_FIELD_DESC);
      {
        // Each element writes its own nested struct, matching the per-element read in the
        // ALL_FLOORS branch.
        oprot.writeListBegin(new TList(TType.STRUCT, this.allFloors.size()));
        for (PlanogramData _iter19 : this.allFloors)
        {
          _iter19.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    // The STOP marker is what ends the read loop; without it a reader would keep parsing into
    // whatever bytes follow.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // The optional struct appears only when set, but all five lists always appear, with "null"
    // when unset. The first flag adds a separator before timestampNanos only if the struct was
    // printed. Example: with no struct, timestampNanos [5] and the other lists unset, the result
    // is "LocalPathHistory(timestampNanos:[5], localX:null, localY:null, floorIdx:null,
    // allFloors:null)".
    StringBuilder sb = new StringBuilder("LocalPathHistory(");
    boolean first = true;

    if (isSetDeprecatedSource()) {
      sb.append("DEPRECATED_source:");
      // The null branch cannot be taken, since this block runs only when the field is set.
      if (this.deprecatedSource == null) {
        sb.append("null");
      } else {
        sb.append(this.deprecatedSource);
      }
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("timestampNanos:");
    if (this.timestampNanos == null) {
      sb.append("null");
    } else {
      sb.append(this.timestampNanos);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("localX:");
    if (this.localX == null) {
      sb.append("null");
    } else {
      sb.append(this.localX);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("localY:");
    if (this.localY == null) {
      sb.append("null");
    } else {
      sb.append(this.localY);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("floorIdx:");
    if (this.floorIdx == null) {
      sb.append("null");
    } else {
      sb.append(this.floorIdx);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("allFloors:");
    if (this.allFloors == null) {
      sb.append("null");
    } else {
      sb.append(this.allFloors);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * The body is empty, so read and write accept any combination of set and unset fields, including
   * lists of differing lengths.
   */
  public void validate() throws TException {
  }

}
