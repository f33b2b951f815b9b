/*
 * Holds one record made of a coordinate frame, several lists of doubles, a 64-bit macAddress, a
 * list of ObservationStats and optional legacy and debug lists, and moves it to and from an Apache
 * Thrift protocol. Each field has a get, set, unset and isSet group: reference fields count as set
 * when non-null, while macAddress, a primitive, keeps its set state in bit 0 of a BitSet. The
 * _Fields enum ties each Java field to its wire id and name, and setFieldValue, getFieldValue,
 * isSet and read all dispatch through it. read consumes fields in any order until a STOP marker,
 * while write emits the non-null fields in ascending id order and always emits macAddress. The
 * copy constructor and deepCopy rebuild every list and nested struct, so the copy shares no
 * mutable list with its source.
 */
package com.daltato.rssi.joint;

import com.daltato.geometry.BoundedCellCoordinateFrame;
import com.daltato.geometry.Point2D;
import com.daltato.observation.ObservationStats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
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

public class ApRssiMap implements Serializable, Cloneable, TBase<ApRssiMap, ApRssiMap._Fields> {
  /**
   * Struct name handed to writeStructBegin at the start of write.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ApRssiMap");

  /**
   * Each descriptor pairs a wire name, a type tag and a numeric id; the ids do not follow the
   * declaration order (coordinateFrame is 3, rayleighModeDbm is 1), and a reader matches fields by
   * id, so changing an id here makes previously written data land in the wrong field or be
   * skipped.
   */
  private static final TField COORDINATE_FRAME_FIELD_DESC = new TField("coordinateFrame", TType.STRUCT, (short)3);
  private static final TField RAYLEIGH_MODE_DBM_FIELD_DESC = new TField("rayleighModeDbm", TType.LIST, (short)1);
  private static final TField RICE_SIGNAL_DBM_FIELD_DESC = new TField("riceSignalDbm", TType.LIST, (short)7);
  private static final TField CELL_CERTAINTY_FIELD_DESC = new TField("cellCertainty", TType.LIST, (short)4);
  /**
   * The wire names of the legacy and debug fields keep their prefixes and underscores
   * (DEPRECATED_bssid, debug_rssi), so they differ from the Java field names below.
   */
  private static final TField DEPRECATED_BSSID_FIELD_DESC = new TField("DEPRECATED_bssid", TType.STRING, (short)2);
  private static final TField MAC_ADDRESS_FIELD_DESC = new TField("macAddress", TType.I64, (short)6);
  private static final TField DEPRECATED_VALUE_FIELD_DESC = new TField("DEPRECATED_value", TType.LIST, (short)5);
  private static final TField DEPRECATED_OBSERVATION_COUNT_FIELD_DESC = new TField("DEPRECATED_observationCount", TType.LIST, (short)10);
  private static final TField DEBUG_RSSI_FIELD_DESC = new TField("debug_rssi", TType.LIST, (short)8);
  private static final TField DEBUG_POINTS_FIELD_DESC = new TField("debug_points", TType.LIST, (short)9);
  private static final TField DEBUG_LOCATION_FIELD_DESC = new TField("debug_location", TType.LIST, (short)11);
  private static final TField MOMENTS_FIELD_DESC = new TField("moments", TType.LIST, (short)12);

  /**
   * Reference fields have no separate flag: null means unset, and write, equals, compareTo and
   * toString all treat them that way.
   */
  public BoundedCellCoordinateFrame coordinateFrame;
  public List<Double> rayleighModeDbm;
  /**
   * The trailing optional markers match OPTIONAL in metaDataMap; toString prints these fields only
   * when they are non-null.
   */
  public List<Double> riceSignalDbm; // optional
  public List<Double> cellCertainty;
  public String deprecatedBssid; // optional
  /**
   * A primitive cannot be null, so its set state lives in bit 0 of __isset_bit_vector; a new
   * instance holds 0 with the bit clear.
   */
  public long macAddress;
  public List<RssiMapCell> deprecatedValue; // optional
  public List<Long> deprecatedObservationCount; // optional
  /**
   * Nested list; both the copy constructor and read rebuild the outer list and each inner list
   * separately.
   */
  public List<List<Double>> debugRssi; // optional
  public List<SurveyPoint> debugPoints; // optional
  public List<Point2D> debugLocation; // optional
  public List<ObservationStats> moments;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the same id and wire name as the matching TField descriptor; adding a
     * field means keeping the descriptor, this enum, findByThriftId and metaDataMap in step.
     */
    COORDINATE_FRAME((short)3, "coordinateFrame"),
    RAYLEIGH_MODE_DBM((short)1, "rayleighModeDbm"),
    RICE_SIGNAL_DBM((short)7, "riceSignalDbm"),
    CELL_CERTAINTY((short)4, "cellCertainty"),
    DEPRECATED_BSSID((short)2, "DEPRECATED_bssid"),
    MAC_ADDRESS((short)6, "macAddress"),
    DEPRECATED_VALUE((short)5, "DEPRECATED_value"),
    DEPRECATED_OBSERVATION_COUNT((short)10, "DEPRECATED_observationCount"),
    DEBUG_RSSI((short)8, "debug_rssi"),
    DEBUG_POINTS((short)9, "debug_points"),
    DEBUG_LOCATION((short)11, "debug_location"),
    MOMENTS((short)12, "moments");

    /**
     * Keyed by wire name, so the lookup key for deprecatedBssid is "DEPRECATED_bssid", not the
     * Java field name.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // EnumSet.allOf walks every constant once, so the map ends up with one entry per field; the
      // names here are all distinct, so no entry overwrites another.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps a wire id to its constant with an explicit switch; any id outside 1 to 12 returns
      // null, which read takes as an unknown field and skips, for example id 13.
      switch(fieldId) {
        case 3: // COORDINATE_FRAME
          return COORDINATE_FRAME;
        case 1: // RAYLEIGH_MODE_DBM
          return RAYLEIGH_MODE_DBM;
        case 7: // RICE_SIGNAL_DBM
          return RICE_SIGNAL_DBM;
        case 4: // CELL_CERTAINTY
          return CELL_CERTAINTY;
        case 2: // DEPRECATED_BSSID
          return DEPRECATED_BSSID;
        case 6: // MAC_ADDRESS
          return MAC_ADDRESS;
        case 5: // DEPRECATED_VALUE
          return DEPRECATED_VALUE;
        case 10: // DEPRECATED_OBSERVATION_COUNT
          return DEPRECATED_OBSERVATION_COUNT;
        case 8: // DEBUG_RSSI
          return DEBUG_RSSI;
        case 9: // DEBUG_POINTS
          return DEBUG_POINTS;
        case 11: // DEBUG_LOCATION
          return DEBUG_LOCATION;
        case 12: // MOMENTS
          return MOMENTS;
        default:
          return null;
      }
    }

    /**
     * Wire id and wire name are fixed per constant and only read through the two getters below.
     */
    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  /**
   * Only bit 0 is in use, for macAddress; a second primitive field would need its own bit index in
   * its setter, unsetter, isSet method and the copy constructor.
   */
  private BitSet __isset_bit_vector = new BitSet(1);
  /**
   * Public, read-only after class initialization; describes each field's wire name, requirement
   * level and value type.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps its entries in enum declaration order, so iterating metaDataMap visits
    // coordinateFrame first and moments last.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // DEFAULT fields appear in toString even when null, OPTIONAL ones only when set; in write both
    // kinds are emitted only when non-null, except macAddress.
    tmpMap.put(_Fields.COORDINATE_FRAME, new FieldMetaData("coordinateFrame", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, BoundedCellCoordinateFrame.class)));
    tmpMap.put(_Fields.RAYLEIGH_MODE_DBM, new FieldMetaData("rayleighModeDbm", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.DOUBLE))));
    tmpMap.put(_Fields.RICE_SIGNAL_DBM, new FieldMetaData("riceSignalDbm", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.DOUBLE))));
    tmpMap.put(_Fields.CELL_CERTAINTY, new FieldMetaData("cellCertainty", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.DOUBLE))));
    tmpMap.put(_Fields.DEPRECATED_BSSID, new FieldMetaData("DEPRECATED_bssid", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.MAC_ADDRESS, new FieldMetaData("macAddress", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.DEPRECATED_VALUE, new FieldMetaData("DEPRECATED_value", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, RssiMapCell.class))));
    tmpMap.put(_Fields.DEPRECATED_OBSERVATION_COUNT, new FieldMetaData("DEPRECATED_observationCount", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.I64))));
    // Two nested ListMetaData levels mirror the List of Lists of Double held in debugRssi.
    tmpMap.put(_Fields.DEBUG_RSSI, new FieldMetaData("debug_rssi", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, 
            new ListMetaData(TType.LIST, 
                new FieldValueMetaData(TType.DOUBLE)))));
    tmpMap.put(_Fields.DEBUG_POINTS, new FieldMetaData("debug_points", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, SurveyPoint.class))));
    tmpMap.put(_Fields.DEBUG_LOCATION, new FieldMetaData("debug_location", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, Point2D.class))));
    tmpMap.put(_Fields.MOMENTS, new FieldMetaData("moments", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, ObservationStats.class))));
    // Wrapping in an unmodifiable view stops callers from changing the shared table, and
    // addStructMetaDataMap registers it under this class so it can be found from the class alone.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(ApRssiMap.class, metaDataMap);
  }

  /**
   * Leaves every reference null and macAddress at 0 with its set bit clear; a fresh instance
   * therefore reports isSet false for every field.
   */
  public ApRssiMap() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ApRssiMap(ApRssiMap other) {
    // Clearing and then OR-ing in the other object's bits makes this object's macAddress set flag
    // an exact copy of the other's.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetCoordinateFrame()) {
      // The frame is rebuilt through its own copy constructor, so changes to the copy's frame do
      // not reach the source.
      this.coordinateFrame = new BoundedCellCoordinateFrame(other.coordinateFrame);
    }
    if (other.isSetRayleighModeDbm()) {
      // A new list is built and the boxed Double elements are added as they are; Double is
      // immutable, so adding to or removing from either list afterwards leaves the other
      // unchanged.
      List<Double> __this__rayleighModeDbm = new ArrayList<Double>();
      for (Double other_element : other.rayleighModeDbm) {
        __this__rayleighModeDbm.add(other_element);
      }
      this.rayleighModeDbm = __this__rayleighModeDbm;
    }
    if (other.isSetRiceSignalDbm()) {
      List<Double> __this__riceSignalDbm = new ArrayList<Double>();
      for (Double other_element : other.riceSignalDbm) {
        __this__riceSignalDbm.add(other_element);
      }
      this.riceSignalDbm = __this__riceSignalDbm;
    }
    if (other.isSetCellCertainty()) {
      List<Double> __this__cellCertainty = new ArrayList<Double>();
      for (Double other_element : other.cellCertainty) {
        __this__cellCertainty.add(other_element);
      }
      this.cellCertainty = __this__cellCertainty;
    }
    if (other.isSetDeprecatedBssid()) {
      // The String reference is shared; Java strings are immutable, so no copy is needed.
      this.deprecatedBssid = other.deprecatedBssid;
    }
    // Copied whether or not it is set; whether it counts as set was already taken from the bit
    // vector above.
    this.macAddress = other.macAddress;
    if (other.isSetDeprecatedValue()) {
      List<RssiMapCell> __this__DEPRECATED_value = new ArrayList<RssiMapCell>();
      for (RssiMapCell other_element : other.deprecatedValue) {
        // Each RssiMapCell goes through its own copy constructor, so the copy holds new cell
        // objects rather than the source's.
        __this__DEPRECATED_value.add(new RssiMapCell(other_element));
      }
      this.deprecatedValue = __this__DEPRECATED_value;
    }
    if (other.isSetDeprecatedObservationCount()) {
      List<Long> __this__DEPRECATED_observationCount = new ArrayList<Long>();
      for (Long other_element : other.deprecatedObservationCount) {
        __this__DEPRECATED_observationCount.add(other_element);
      }
      this.deprecatedObservationCount = __this__DEPRECATED_observationCount;
    }
    if (other.isSetDebugRssi()) {
      // Two levels are copied: a new outer list, and for each inner list a new list of the same
      // Doubles, so neither level is shared with the source.
      List<List<Double>> __this__debug_rssi = new ArrayList<List<Double>>();
      for (List<Double> other_element : other.debugRssi) {
        List<Double> __this__debug_rssi_copy = new ArrayList<Double>();
        for (Double other_element_element : other_element) {
          __this__debug_rssi_copy.add(other_element_element);
        }
        __this__debug_rssi.add(__this__debug_rssi_copy);
      }
      this.debugRssi = __this__debug_rssi;
    }
    if (other.isSetDebugPoints()) {
      List<SurveyPoint> __this__debug_points = new ArrayList<SurveyPoint>();
      for (SurveyPoint other_element : other.debugPoints) {
        // SurveyPoint, Point2D and ObservationStats elements below are each rebuilt through their
        // copy constructors in the same way.
        __this__debug_points.add(new SurveyPoint(other_element));
      }
      this.debugPoints = __this__debug_points;
    }
    if (other.isSetDebugLocation()) {
      List<Point2D> __this__debug_location = new ArrayList<Point2D>();
      for (Point2D other_element : other.debugLocation) {
        __this__debug_location.add(new Point2D(other_element));
      }
      this.debugLocation = __this__debug_location;
    }
    if (other.isSetMoments()) {
      List<ObservationStats> __this__moments = new ArrayList<ObservationStats>();
      for (ObservationStats other_element : other.moments) {
        __this__moments.add(new ObservationStats(other_element));
      }
      this.moments = __this__moments;
    }
  }

  /**
   * Same as the copy constructor; returns an independent instance whose lists can be changed
   * without touching this one.
   */
  public ApRssiMap deepCopy() {
    return new ApRssiMap(this);
  }

  /**
   * Returns the object to the state of the no-arg constructor: every reference nulled, and
   * macAddress both zeroed and marked unset.
   */
  public void clear() {
    this.coordinateFrame = null;
    this.rayleighModeDbm = null;
    this.riceSignalDbm = null;
    this.cellCertainty = null;
    this.deprecatedBssid = null;
    setMacAddressIsSet(false);
    this.macAddress = 0;
    this.deprecatedValue = null;
    this.deprecatedObservationCount = null;
    this.debugRssi = null;
    this.debugPoints = null;
    this.debugLocation = null;
    this.moments = null;
  }

  /**
   * Getters hand out the live references, so changing a returned list changes this object too.
   */
  public BoundedCellCoordinateFrame getCoordinateFrame() {
    return this.coordinateFrame;
  }

  /**
   * Setters store the reference they are given without copying and return this so calls can be
   * chained; passing null has the same effect as the matching unset method.
   */
  public ApRssiMap setCoordinateFrame(BoundedCellCoordinateFrame coordinateFrame) {
    this.coordinateFrame = coordinateFrame;
    return this;
  }

  public void unsetCoordinateFrame() {
    this.coordinateFrame = null;
  }

  /** Returns true if field coordinateFrame is set (has been assigned a value) and false otherwise */
  public boolean isSetCoordinateFrame() {
    return this.coordinateFrame != null;
  }

  /**
   * Returns 0 for both an unset list and an empty one, so this count alone cannot tell those two
   * cases apart.
   */
  public int getRayleighModeDbmSize() {
    return (this.rayleighModeDbm == null) ? 0 : this.rayleighModeDbm.size();
  }

  public List<Double> getRayleighModeDbm() {
    return this.rayleighModeDbm;
  }

  public ApRssiMap setRayleighModeDbm(List<Double> rayleighModeDbm) {
    this.rayleighModeDbm = rayleighModeDbm;
    return this;
  }

  public void unsetRayleighModeDbm() {
    this.rayleighModeDbm = null;
  }

  /** Returns true if field rayleighModeDbm is set (has been assigned a value) and false otherwise */
  public boolean isSetRayleighModeDbm() {
    return this.rayleighModeDbm != null;
  }

  public List<Double> getRiceSignalDbm() {
    return this.riceSignalDbm;
  }

  public ApRssiMap setRiceSignalDbm(List<Double> riceSignalDbm) {
    this.riceSignalDbm = riceSignalDbm;
    return this;
  }

  public void unsetRiceSignalDbm() {
    this.riceSignalDbm = null;
  }

  /** Returns true if field riceSignalDbm is set (has been assigned a value) and false otherwise */
  public boolean isSetRiceSignalDbm() {
    return this.riceSignalDbm != null;
  }

  public List<Double> getCellCertainty() {
    return this.cellCertainty;
  }

  public ApRssiMap setCellCertainty(List<Double> cellCertainty) {
    this.cellCertainty = cellCertainty;
    return this;
  }

  public void unsetCellCertainty() {
    this.cellCertainty = null;
  }

  /** Returns true if field cellCertainty is set (has been assigned a value) and false otherwise */
  public boolean isSetCellCertainty() {
    return this.cellCertainty != null;
  }

  public String getDeprecatedBssid() {
    return this.deprecatedBssid;
  }

  public ApRssiMap setDeprecatedBssid(String deprecatedBssid) {
    this.deprecatedBssid = deprecatedBssid;
    return this;
  }

  public void unsetDeprecatedBssid() {
    this.deprecatedBssid = null;
  }

  /** Returns true if field deprecatedBssid is set (has been assigned a value) and false otherwise */
  public boolean isSetDeprecatedBssid() {
    return this.deprecatedBssid != null;
  }

  public long getMacAddress() {
    return this.macAddress;
  }

  /**
   * Marks the field set even for the value 0; assigning the public field directly changes the
   * value but leaves the set bit unchanged.
   */
  public ApRssiMap setMacAddress(long macAddress) {
    this.macAddress = macAddress;
    setMacAddressIsSet(true);
    return this;
  }

  /**
   * Clears only the flag; the stored number stays, and write still emits it.
   */
  public void unsetMacAddress() {
    __isset_bit_vector.clear(0);
  }

  /** Returns true if field macAddress is set (has been assigned a value) and false otherwise */
  public boolean isSetMacAddress() {
    return __isset_bit_vector.get(0);
  }

  /**
   * Called by setMacAddress, clear and read to keep bit 0 in step with the value.
   */
  public void setMacAddressIsSet(boolean value) {
    __isset_bit_vector.set(0, value);
  }

  public List<RssiMapCell> getDeprecatedValue() {
    return this.deprecatedValue;
  }

  public ApRssiMap setDeprecatedValue(List<RssiMapCell> deprecatedValue) {
    this.deprecatedValue = deprecatedValue;
    return this;
  }

  public void unsetDeprecatedValue() {
    this.deprecatedValue = null;
  }

  /** Returns true if field deprecatedValue is set (has been assigned a value) and false otherwise */
  public boolean isSetDeprecatedValue() {
    return this.deprecatedValue != null;
  }

  public List<Long> getDeprecatedObservationCount() {
    return this.deprecatedObservationCount;
  }

  public ApRssiMap setDeprecatedObservationCount(List<Long> deprecatedObservationCount) {
    this.deprecatedObservationCount = deprecatedObservationCount;
    return this;
  }

  public void unsetDeprecatedObservationCount() {
    this.deprecatedObservationCount = null;
  }

  /** Returns true if field deprecatedObservationCount is set (has been assigned a value) and false otherwise */
  public boolean isSetDeprecatedObservationCount() {
    return this.deprecatedObservationCount != null;
  }

  public List<List<Double>> getDebugRssi() {
    return this.debugRssi;
  }

  public ApRssiMap setDebugRssi(List<List<Double>> debugRssi) {
    this.debugRssi = debugRssi;
    return this;
  }

  public void unsetDebugRssi() {
    this.debugRssi = null;
  }

  /** Returns true if field debugRssi is set (has been assigned a value) and false otherwise */
  public boolean isSetDebugRssi() {
    return this.debugRssi != null;
  }

  public List<SurveyPoint> getDebugPoints() {
    return this.debugPoints;
  }

  public ApRssiMap setDebugPoints(List<SurveyPoint> debugPoints) {
    this.debugPoints = debugPoints;
    return this;
  }

  public void unsetDebugPoints() {
    this.debugPoints = null;
  }

  /** Returns true if field debugPoints is set (has been assigned a value) and false otherwise */
  public boolean isSetDebugPoints() {
    return this.debugPoints != null;
  }

  public List<Point2D> getDebugLocation() {
    return this.debugLocation;
  }

  public ApRssiMap setDebugLocation(List<Point2D> debugLocation) {
    this.debugLocation = debugLocation;
    return this;
  }

  public void unsetDebugLocation() {
    this.debugLocation = null;
  }

  /** Returns true if field debugLocation is set (has been assigned a value) and false otherwise */
  public boolean isSetDebugLocation() {
    return this.debugLocation != null;
  }

  public List<ObservationStats> getMoments() {
    return this.moments;
  }

  public ApRssiMap setMoments(List<ObservationStats> moments) {
    this.moments = moments;
    return this;
  }

  public void unsetMoments() {
    this.moments = null;
  }

  /** Returns true if field moments is set (has been assigned a value) and false otherwise */
  public boolean isSetMoments() {
    return this.moments != null;
  }

  /**
   * Generic setter keyed by _Fields: a null value routes to the unset method, anything else is
   * cast to the field's type, so a wrong type throws ClassCastException. The list casts are
   * unchecked, so a list with the wrong element type is only caught when an element is used.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case COORDINATE_FRAME:
      if (value == null) {
        unsetCoordinateFrame();
      } else {
        setCoordinateFrame((BoundedCellCoordinateFrame)value);
      }
      break;

    case RAYLEIGH_MODE_DBM:
      if (value == null) {
        unsetRayleighModeDbm();
      } else {
        setRayleighModeDbm((List<Double>)value);
      }
      break;

    case RICE_SIGNAL_DBM:
      if (value == null) {
        unsetRiceSignalDbm();
      } else {
        setRiceSignalDbm((List<Double>)value);
      }
      break;

    case CELL_CERTAINTY:
      if (value == null) {
        unsetCellCertainty();
      } else {
        setCellCertainty((List<Double>)value);
      }
      break;

    case DEPRECATED_BSSID:
      if (value == null) {
        unsetDeprecatedBssid();
      } else {
        setDeprecatedBssid((String)value);
      }
      break;

    case MAC_ADDRESS:
      if (value == null) {
        unsetMacAddress();
      } else {
        // The cast requires a Long; an Integer such as 5 throws ClassCastException rather than
        // being widened.
        setMacAddress((Long)value);
      }
      break;

    case DEPRECATED_VALUE:
      if (value == null) {
        unsetDeprecatedValue();
      } else {
        setDeprecatedValue((List<RssiMapCell>)value);
      }
      break;

    case DEPRECATED_OBSERVATION_COUNT:
      if (value == null) {
        unsetDeprecatedObservationCount();
      } else {
        setDeprecatedObservationCount((List<Long>)value);
      }
      break;

    case DEBUG_RSSI:
      if (value == null) {
        unsetDebugRssi();
      } else {
        setDebugRssi((List<List<Double>>)value);
      }
      break;

    case DEBUG_POINTS:
      if (value == null) {
        unsetDebugPoints();
      } else {
        setDebugPoints((List<SurveyPoint>)value);
      }
      break;

    case DEBUG_LOCATION:
      if (value == null) {
        unsetDebugLocation();
      } else {
        setDebugLocation((List<Point2D>)value);
      }
      break;

    case MOMENTS:
      if (value == null) {
        unsetMoments();
      } else {
        setMoments((List<ObservationStats>)value);
      }
      break;

    }
  }

  /**
   * Generic getter keyed by _Fields; a null field throws NullPointerException from the enum
   * switch.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case COORDINATE_FRAME:
      return getCoordinateFrame();

    case RAYLEIGH_MODE_DBM:
      return getRayleighModeDbm();

    case RICE_SIGNAL_DBM:
      return getRiceSignalDbm();

    case CELL_CERTAINTY:
      return getCellCertainty();

    case DEPRECATED_BSSID:
      return getDeprecatedBssid();

    case MAC_ADDRESS:
      // The long is boxed to a Long and returned even when the field is unset, in which case the
      // result is the stored value, 0 on a fresh instance.
      return getMacAddress();

    case DEPRECATED_VALUE:
      return getDeprecatedValue();

    case DEPRECATED_OBSERVATION_COUNT:
      return getDeprecatedObservationCount();

    case DEBUG_RSSI:
      return getDebugRssi();

    case DEBUG_POINTS:
      return getDebugPoints();

    case DEBUG_LOCATION:
      return getDebugLocation();

    case MOMENTS:
      return getMoments();

    }
    // Reached only if _Fields gains a constant that has no case in this switch.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // The explicit check turns a null field into IllegalArgumentException instead of the
    // NullPointerException the switch would throw.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case COORDINATE_FRAME:
      return isSetCoordinateFrame();
    case RAYLEIGH_MODE_DBM:
      return isSetRayleighModeDbm();
    case RICE_SIGNAL_DBM:
      return isSetRiceSignalDbm();
    case CELL_CERTAINTY:
      return isSetCellCertainty();
    case DEPRECATED_BSSID:
      return isSetDeprecatedBssid();
    case MAC_ADDRESS:
      return isSetMacAddress();
    case DEPRECATED_VALUE:
      return isSetDeprecatedValue();
    case DEPRECATED_OBSERVATION_COUNT:
      return isSetDeprecatedObservationCount();
    case DEBUG_RSSI:
      return isSetDebugRssi();
    case DEBUG_POINTS:
      return isSetDebugPoints();
    case DEBUG_LOCATION:
      return isSetDebugLocation();
    case MOMENTS:
      return isSetMoments();
    }
    throw new IllegalStateException();
  }

  /**
   * Delegates to the typed overload for any ApRssiMap, subclasses included; every other type, and
   * null, is unequal.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ApRssiMap)
      return this.equals((ApRssiMap)that);
    return false;
  }

  /**
   * Compares field by field and returns false at the first difference: a field set on one side
   * only makes the objects unequal, both unset counts as equal, and lists and nested structs are
   * compared through their own equals.
   */
  public boolean equals(ApRssiMap that) {
    if (that == null)
      return false;

    boolean this_present_coordinateFrame = true && this.isSetCoordinateFrame();
    boolean that_present_coordinateFrame = true && that.isSetCoordinateFrame();
    if (this_present_coordinateFrame || that_present_coordinateFrame) {
      if (!(this_present_coordinateFrame && that_present_coordinateFrame))
        return false;
      if (!this.coordinateFrame.equals(that.coordinateFrame))
        return false;
    }

    boolean this_present_rayleighModeDbm = true && this.isSetRayleighModeDbm();
    boolean that_present_rayleighModeDbm = true && that.isSetRayleighModeDbm();
    if (this_present_rayleighModeDbm || that_present_rayleighModeDbm) {
      if (!(this_present_rayleighModeDbm && that_present_rayleighModeDbm))
        return false;
      if (!this.rayleighModeDbm.equals(that.rayleighModeDbm))
        return false;
    }

    boolean this_present_riceSignalDbm = true && this.isSetRiceSignalDbm();
    boolean that_present_riceSignalDbm = true && that.isSetRiceSignalDbm();
    if (this_present_riceSignalDbm || that_present_riceSignalDbm) {
      if (!(this_present_riceSignalDbm && that_present_riceSignalDbm))
        return false;
      if (!this.riceSignalDbm.equals(that.riceSignalDbm))
        return false;
    }

    boolean this_present_cellCertainty = true && this.isSetCellCertainty();
    boolean that_present_cellCertainty = true && that.isSetCellCertainty();
    if (this_present_cellCertainty || that_present_cellCertainty) {
      if (!(this_present_cellCertainty && that_present_cellCertainty))
        return false;
      if (!this.cellCertainty.equals(that.cellCertainty))
        return false;
    }

    boolean this_present_DEPRECATED_bssid = true && this.isSetDeprecatedBssid();
    boolean that_present_DEPRECATED_bssid = true && that.isSetDeprecatedBssid();
    if (this_present_DEPRECATED_bssid || that_present_DEPRECATED_bssid) {
      if (!(this_present_DEPRECATED_bssid && that_present_DEPRECATED_bssid))
        return false;
      if (!this.deprecatedBssid.equals(that.deprecatedBssid))
        return false;
    }

    // Presence is fixed to true for macAddress, so only the two stored values are compared and the
    // set flag plays no part: an instance with 0 unset equals one with 0 set.
    boolean this_present_macAddress = true;
    boolean that_present_macAddress = true;
    if (this_present_macAddress || that_present_macAddress) {
      if (!(this_present_macAddress && that_present_macAddress))
        return false;
      if (this.macAddress != that.macAddress)
        return false;
    }

    boolean this_present_DEPRECATED_value = true && this.isSetDeprecatedValue();
    boolean that_present_DEPRECATED_value = true && that.isSetDeprecatedValue();
    if (this_present_DEPRECATED_value || that_present_DEPRECATED_value) {
      if (!(this_present_DEPRECATED_value && that_present_DEPRECATED_value))
        return false;
      if (!this.deprecatedValue.equals(that.deprecatedValue))
        return false;
    }

    boolean this_present_DEPRECATED_observationCount = true && this.isSetDeprecatedObservationCount();
    boolean that_present_DEPRECATED_observationCount = true && that.isSetDeprecatedObservationCount();
    if (this_present_DEPRECATED_observationCount || that_present_DEPRECATED_observationCount) {
      if (!(this_present_DEPRECATED_observationCount && that_present_DEPRECATED_observationCount))
        return false;
      if (!this.deprecatedObservationCount.equals(that.deprecatedObservationCount))
        return false;
    }

    boolean this_present_debug_rssi = true && this.isSetDebugRssi();
    boolean that_present_debug_rssi = true && that.isSetDebugRssi();
    if (this_present_debug_rssi || that_present_debug_rssi) {
      if (!(this_present_debug_rssi && that_present_debug_rssi))
        return false;
      if (!this.debugRssi.equals(that.debugRssi))
        return false;
    }

    boolean this_present_debug_points = true && this.isSetDebugPoints();
    boolean that_present_debug_points = true && that.isSetDebugPoints();
    if (this_present_debug_points || that_present_debug_points) {
      if (!(this_present_debug_points && that_present_debug_points))
        return false;
      if (!this.debugPoints.equals(that.debugPoints))
        return false;
    }

    boolean this_present_debug_location = true && this.isSetDebugLocation();
    boolean that_present_debug_location = true && that.isSetDebugLocation();
    if (this_present_debug_location || that_present_debug_location) {
      if (!(this_present_debug_location && that_present_debug_location))
        return false;
      if (!this.debugLocation.equals(that.debugLocation))
        return false;
    }

    boolean this_present_moments = true && this.isSetMoments();
    boolean that_present_moments = true && that.isSetMoments();
    if (this_present_moments || that_present_moments) {
      if (!(this_present_moments && that_present_moments))
        return false;
      if (!this.moments.equals(that.moments))
        return false;
    }

    return true;
  }

  /**
   * Every instance gets the same value, so any two objects that equals accepts also share a hash
   * code.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders field by field in declaration order, coordinateFrame first and moments last, and the
   * first non-zero result decides. For each field, unset sorts before set because Boolean false
   * compares below true: if only the other object has a coordinateFrame, the result is -1 before
   * any later field is looked at.
   */
  public int compareTo(ApRssiMap other) {
    // Instances of different runtime classes, such as a subclass, are ordered by class name
    // instead of by content.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    ApRssiMap typedOther = (ApRssiMap)other;

    lastComparison = Boolean.valueOf(isSetCoordinateFrame()).compareTo(typedOther.isSetCoordinateFrame());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCoordinateFrame()) {
      // Only reached when both sides are set, so TBaseHelper never sees a null here.
      lastComparison = TBaseHelper.compareTo(this.coordinateFrame, typedOther.coordinateFrame);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRayleighModeDbm()).compareTo(typedOther.isSetRayleighModeDbm());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRayleighModeDbm()) {
      lastComparison = TBaseHelper.compareTo(this.rayleighModeDbm, typedOther.rayleighModeDbm);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRiceSignalDbm()).compareTo(typedOther.isSetRiceSignalDbm());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRiceSignalDbm()) {
      lastComparison = TBaseHelper.compareTo(this.riceSignalDbm, typedOther.riceSignalDbm);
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
    lastComparison = Boolean.valueOf(isSetDeprecatedBssid()).compareTo(typedOther.isSetDeprecatedBssid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeprecatedBssid()) {
      lastComparison = TBaseHelper.compareTo(this.deprecatedBssid, typedOther.deprecatedBssid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Unlike equals, compareTo consults the set bit for macAddress, so 0 unset and 0 set compare
    // as -1 or 1.
    lastComparison = Boolean.valueOf(isSetMacAddress()).compareTo(typedOther.isSetMacAddress());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMacAddress()) {
      lastComparison = TBaseHelper.compareTo(this.macAddress, typedOther.macAddress);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeprecatedValue()).compareTo(typedOther.isSetDeprecatedValue());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeprecatedValue()) {
      lastComparison = TBaseHelper.compareTo(this.deprecatedValue, typedOther.deprecatedValue);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeprecatedObservationCount()).compareTo(typedOther.isSetDeprecatedObservationCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeprecatedObservationCount()) {
      lastComparison = TBaseHelper.compareTo(this.deprecatedObservationCount, typedOther.deprecatedObservationCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDebugRssi()).compareTo(typedOther.isSetDebugRssi());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDebugRssi()) {
      lastComparison = TBaseHelper.compareTo(this.debugRssi, typedOther.debugRssi);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDebugPoints()).compareTo(typedOther.isSetDebugPoints());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDebugPoints()) {
      lastComparison = TBaseHelper.compareTo(this.debugPoints, typedOther.debugPoints);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDebugLocation()).compareTo(typedOther.isSetDebugLocation());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDebugLocation()) {
      lastComparison = TBaseHelper.compareTo(this.debugLocation, typedOther.debugLocation);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMoments()).compareTo(typedOther.isSetMoments());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMoments()) {
      lastComparison = TBaseHelper.compareTo(this.moments, typedOther.moments);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Lets protocol code resolve a wire id without naming the enum; returns null for unknown ids, as
   * findByThriftId does.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Reads fields in whatever order they arrive and assigns each one it recognizes. Fields absent
   * from the stream keep their current values, so reading into a reused instance can mix old and
   * new data unless clear has been called first.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // A STOP field marks the end of the struct and is the only exit from the loop.
      if (field.type == TType.STOP) { 
        break;
      }
      _Fields fieldId = _Fields.findByThriftId(field.id);
      // An unknown id has its whole value skipped by type, so data carrying extra fields can still
      // be read.
      if (fieldId == null) {
        TProtocolUtil.skip(iprot, field.type);
      } else {
        switch (fieldId) {
          case COORDINATE_FRAME:
            // A known id arriving with an unexpected type is skipped the same way, leaving the
            // field's current value in place.
            if (field.type == TType.STRUCT) {
              this.coordinateFrame = new BoundedCellCoordinateFrame();
              this.coordinateFrame.read(iprot);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case RAYLEIGH_MODE_DBM:
            if (field.type == TType.LIST) {
              {
                TList _list18 = iprot.readListBegin();
                // The list is presized from the count in the list header, and the loop reads
                // exactly that many doubles; readListEnd must follow so the protocol stays aligned
                // for the next field.
                this.rayleighModeDbm = new ArrayList<Double>(_list18.size);
                for (int _i19 = 0; _i19 < _list18.size; ++_i19)
                {
                  double _elem20;
                  _elem20 = iprot.readDouble();
                  this.rayleighModeDbm.add(_elem20);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case RICE_SIGNAL_DBM:
            if (field.type == TType.LIST) {
              {
                TList _list21 = iprot.readListBegin();
                this.riceSignalDbm = new ArrayList<Double>(_list21.size);
                for (int _i22 = 0; _i22 < _list21.size; ++_i22)
                {
                  double _elem23;
                  _elem23 = iprot.readDouble();
                  this.riceSignalDbm.add(_elem23);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case CELL_CERTAINTY:
            if (field.type == TType.LIST) {
              {
                TList _list24 = iprot.readListBegin();
                this.cellCertainty = new ArrayList<Double>(_list24.size);
                for (int _i25 = 0; _i25 < _list24.size; ++_i25)
                {
                  double _elem26;
                  _elem26 = iprot.readDouble();
                  this.cellCertainty.add(_elem26);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case DEPRECATED_BSSID:
            if (field.type == TType.STRING) {
              this.deprecatedBssid = iprot.readString();
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case MAC_ADDRESS:
            if (field.type == TType.I64) {
              this.macAddress = iprot.readI64();
              // Reading the value also sets the flag, so after a write and read round trip
              // macAddress always counts as set, even if the writer's flag was clear.
              setMacAddressIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case DEPRECATED_VALUE:
            if (field.type == TType.LIST) {
              {
                TList _list27 = iprot.readListBegin();
                this.deprecatedValue = new ArrayList<RssiMapCell>(_list27.size);
                for (int _i28 = 0; _i28 < _list27.size; ++_i28)
                {
                  RssiMapCell _elem29;
                  // Each element gets a new RssiMapCell that reads its own nested struct from the
                  // stream before it is added.
                  _elem29 = new RssiMapCell();
                  _elem29.read(iprot);
                  this.deprecatedValue.add(_elem29);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case DEPRECATED_OBSERVATION_COUNT:
            if (field.type == TType.LIST) {
              {
                TList _list30 = iprot.readListBegin();
                this.deprecatedObservationCount = new ArrayList<Long>(_list30.size);
                for (int _i31 = 0; _i31 < _list30.size; ++_i31)
                {
                  long _elem32;
                  _elem32 = iprot.readI64();
                  this.deprecatedObservationCount.add(_elem32);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case DEBUG_RSSI:
            if (field.type == TType.LIST) {
              {
                TList _list33 = iprot.readListBegin();
                this.debugRssi = new ArrayList<List<Double>>(_list33.size);
                for (int _i34 = 0; _i34 < _list33.size; ++_i34)
                {
                  List<Double> _elem35;
                  {
                    // Each inner list has its own header and count, so inner lists may differ in
                    // length; both the inner and the outer list need their own readListEnd.
                    TList _list36 = iprot.readListBegin();
                    _elem35 = new ArrayList<Double>(_list36.size);
                    for (int _i37 = 0; _i37 < _list36.size; ++_i37)
                    {
                      double _elem38;
                      _elem38 = iprot.readDouble();
                      _elem35.add(_elem38);
                    }
                    iprot.readListEnd();
                  }
                  this.debugRssi.add(_elem35);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case DEBUG_POINTS:
            if (field.type == TType.LIST) {
              {
                TList _list39 = iprot.readListBegin();
                this.debugPoints = new ArrayList<SurveyPoint>(_list39.size);
                for (int _i40 = 0; _i40 < _list39.size; ++_i40)
                {
                  SurveyPoint _elem41;
                  _elem41 = new SurveyPoint();
                  _elem41.read(iprot);
                  this.debugPoints.add(_elem41);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case DEBUG_LOCATION:
            if (field.type == TType.LIST) {
              {
                TList _list42 = iprot.readListBegin();
                this.debugLocation = new ArrayList<Point2D>(_list42.size);
                for (int _i43 = 0; _i43 < _list42.size; ++_i43)
                {
                  Point2D _elem44;
                  _elem44 = new Point2D();
                  _elem44.read(iprot);
                  this.debugLocation.add(_elem44);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case MOMENTS:
            if (field.type == TType.LIST) {
              {
                TList _list45 = iprot.readListBegin();
                this.moments = new ArrayList<ObservationStats>(_list45.size);
                for (int _i46 = 0; _i46 < _list45.size; ++_i46)
                {
                  ObservationStats _elem47;
                  _elem47 = new ObservationStats();
                  _elem47.read(iprot);
                  this.moments.add(_elem47);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
        }
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Called after the STOP marker; with no required fields it never rejects what was read.
    validate();
  }

  /**
   * Emits the non-null fields in ascending id order (1, 2, 3 and so on up to 12) rather than
   * declaration order, then a STOP marker. Elements are unboxed while writing, so a null Double or
   * Long inside a list throws NullPointerException.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // A null list is left out entirely rather than written as empty, so a reader leaves that field
    // at its own current value.
    if (this.rayleighModeDbm != null) {
      oprot.writeFieldBegin(RAYLEIGH_MODE_DBM_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.DOUBLE, this.rayleighModeDbm.size()));
        for (double _iter48 : this.rayleighModeDbm)
        {
          oprot.writeDouble(_iter48);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.deprecatedBssid != null) {
      // Always true here since isSet is the same null test, so the optional fields are written
      // exactly when non-null.
      if (isSetDeprecatedBssid()) {
        oprot.writeFieldBegin(DEPRECATED_BSSID_FIELD_DESC);
        oprot.writeString(this.deprecatedBssid);
        oprot.writeFieldEnd();
      }
    }
    if (this.coordinateFrame != null) {
      oprot.writeFieldBegin(COORDINATE_FRAME_FIELD_DESC);
      this.coordinateFrame.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.cellCertainty != null) {
      oprot.writeFieldBegin(CELL_CERTAINTY_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.DOUBLE, this.cellCertainty.size()));
        for (double _iter49 : this.cellCertainty)
        {
          oprot.writeDouble(_iter49);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.deprecatedValue != null) {
      if (isSetDeprecatedValue()) {
        oprot.writeFieldBegin(DEPRECATED_VALUE_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.STRUCT, this.deprecatedValue.size()));
          for (RssiMapCell _iter50 : this.deprecatedValue)
          {
            _iter50.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    // Written on every call, set or not: a fresh instance writes 0, and the reader then marks it
    // set.
    oprot.writeFieldBegin(MAC_ADDRESS_FIELD_DESC);
    oprot.writeI64(this.macAddress);
    oprot.writeFieldEnd();
    if (this.riceSignalDbm != null) {
      if (isSetRiceSignalDbm()) {
        oprot.writeFieldBegin(RICE_SIGNAL_DBM_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.DOUBLE, this.riceSignalDbm.size()));
          for (double _iter51 : this.riceSignalDbm)
          {
            oprot.writeDouble(_iter51);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    if (this.debugRssi != null) {
      if (isSetDebugRssi()) {
        oprot.writeFieldBegin(DEBUG_RSSI_FIELD_DESC);
        {
          // The outer list is tagged LIST, and each inner list writes its own DOUBLE header with
          // its own size before its elements.
          oprot.writeListBegin(new TList(TType.LIST, this.debugRssi.size()));
          for (List<Double> _iter52 : this.debugRssi)
          {
            {
              oprot.writeListBegin(new TList(TType.DOUBLE, _iter52.size()));
              for (double _iter53 : _iter52)
              {
                oprot.writeDouble(_iter53);
              }
              oprot.writeListEnd();
            }
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    if (this.debugPoints != null) {
      if (isSetDebugPoints()) {
        oprot.writeFieldBegin(DEBUG_POINTS_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.STRUCT, this.debugPoints.size()));
          for (SurveyPoint _iter54 : this.debugPoints)
          {
            _iter54.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    if (this.deprecatedObservationCount != null) {
      if (isSetDeprecatedObservationCount()) {
        oprot.writeFieldBegin(DEPRECATED_OBSERVATION_COUNT_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.I64, this.deprecatedObservationCount.size()));
          for (long _iter55 : this.deprecatedObservationCount)
          {
            oprot.writeI64(_iter55);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    if (this.debugLocation != null) {
      if (isSetDebugLocation()) {
        oprot.writeFieldBegin(DEBUG_LOCATION_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.STRUCT, this.debugLocation.size()));
          for (Point2D _iter56 : this.debugLocation)
          {
            _iter56.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    if (this.moments != null) {
      oprot.writeFieldBegin(MOMENTS_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.STRUCT, this.moments.size()));
        for (ObservationStats _iter57 : this.moments)
        {
          _iter57.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    // The STOP marker is what ends the read loop on the other side; without it the reader would
    // keep consuming fields.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * DEFAULT fields are always printed, showing null as the word null, while OPTIONAL ones appear
   * only when set. A fresh instance prints ApRssiMap(coordinateFrame:null, rayleighModeDbm:null,
   * cellCertainty:null, macAddress:0, moments:null).
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("ApRssiMap(");
    boolean first = true;

    sb.append("coordinateFrame:");
    if (this.coordinateFrame == null) {
      sb.append("null");
    } else {
      sb.append(this.coordinateFrame);
    }
    // Setting first to false after the leading field means every later printed field gets a comma
    // separator.
    first = false;
    if (!first) sb.append(", ");
    sb.append("rayleighModeDbm:");
    if (this.rayleighModeDbm == null) {
      sb.append("null");
    } else {
      sb.append(this.rayleighModeDbm);
    }
    first = false;
    if (isSetRiceSignalDbm()) {
      if (!first) sb.append(", ");
      sb.append("riceSignalDbm:");
      if (this.riceSignalDbm == null) {
        sb.append("null");
      } else {
        sb.append(this.riceSignalDbm);
      }
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("cellCertainty:");
    if (this.cellCertainty == null) {
      sb.append("null");
    } else {
      sb.append(this.cellCertainty);
    }
    first = false;
    if (isSetDeprecatedBssid()) {
      if (!first) sb.append(", ");
      sb.append("DEPRECATED_bssid:");
      if (this.deprecatedBssid == null) {
        sb.append("null");
      } else {
        sb.append(this.deprecatedBssid);
      }
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("macAddress:");
    // Printed as a signed decimal long whatever the state of its set flag.
    sb.append(this.macAddress);
    first = false;
    if (isSetDeprecatedValue()) {
      if (!first) sb.append(", ");
      sb.append("DEPRECATED_value:");
      if (this.deprecatedValue == null) {
        sb.append("null");
      } else {
        sb.append(this.deprecatedValue);
      }
      first = false;
    }
    if (isSetDeprecatedObservationCount()) {
      if (!first) sb.append(", ");
      sb.append("DEPRECATED_observationCount:");
      if (this.deprecatedObservationCount == null) {
        sb.append("null");
      } else {
        sb.append(this.deprecatedObservationCount);
      }
      first = false;
    }
    if (isSetDebugRssi()) {
      if (!first) sb.append(", ");
      sb.append("debug_rssi:");
      if (this.debugRssi == null) {
        sb.append("null");
      } else {
        sb.append(this.debugRssi);
      }
      first = false;
    }
    if (isSetDebugPoints()) {
      if (!first) sb.append(", ");
      sb.append("debug_points:");
      if (this.debugPoints == null) {
        sb.append("null");
      } else {
        sb.append(this.debugPoints);
      }
      first = false;
    }
    if (isSetDebugLocation()) {
      if (!first) sb.append(", ");
      sb.append("debug_location:");
      if (this.debugLocation == null) {
        sb.append("null");
      } else {
        sb.append(this.debugLocation);
      }
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("moments:");
    if (this.moments == null) {
      sb.append("null");
    } else {
      sb.append(this.moments);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Both read and write call this, but with every field DEFAULT or OPTIONAL nothing is enforced,
   * so it returns without checking.
   */
  public void validate() throws TException {
    // no required fields to check
  }

}
