/*
 * Holds eleven nullable string fields, numbered 1 to 11, and moves them to and from an Apache
 * Thrift protocol. A null field counts as unset: presence checks, copying, equality, ordering,
 * printing and writing all rest on that single null test. The nested Field enum maps numeric ids
 * and wire names to constants, and the static block builds per-field metadata and registers it
 * with Thrift when the class loads. read fills fields from a protocol stream and skips ids or
 * types it does not recognise, while write emits only non-null fields in id order and ends with a
 * stop marker. Both call validate.
 */
package com.daltato.geometry;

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
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Implementing TBase with the Field enum lets generic Thrift code read, write, copy and inspect
 * this struct field by field without knowing its concrete members.
 */
public class FloorConfiguration implements Serializable, Cloneable, TBase<FloorConfiguration, FloorConfiguration.Field> {
  /**
   * The struct name passed to writeStructBegin when this object is serialized.
   */
  private static final TStruct STRUCT_DESC = new TStruct("FloorConfiguration");

  /**
   * Each descriptor pairs a wire name, the STRING wire type and a field id. write uses these as
   * field headers, so each id here must match the Field constant and the case label in read that
   * handle the same field.
   */
  private static final TField CONFIGURATION_ID_FIELD_DESC = new TField("configurationId", TType.STRING, (short)1);
  private static final TField ID_FIELD_DESC = new TField("id", TType.STRING, (short)2);
  private static final TField DESCRIPTION_FIELD_DESC = new TField("description", TType.STRING, (short)3);
  private static final TField SHORT_DESCRIPTION_FIELD_DESC = new TField("shortDescription", TType.STRING, (short)4);
  private static final TField PLANOGRAM_FIELD_DESC = new TField("planogram", TType.STRING, (short)5);
  private static final TField OCCUPANCY_GRID_FIELD_DESC = new TField("occupancyGrid", TType.STRING, (short)6);
  private static final TField REGION_SET_FIELD_DESC = new TField("regionSet", TType.STRING, (short)7);
  /**
   * The wire name keeps the DEPRECATED_ prefix even though the Java field is
   * deprecatedFloorTransitionSet. toString, the metadata and Field.getFieldName all use this wire
   * spelling.
   */
  private static final TField DEPRECATED_FLOOR_TRANSITION_SET_FIELD_DESC = new TField("DEPRECATED_floorTransitionSet", TType.STRING, (short)8);
  private static final TField WIFI_LOG_FIELD_DESC = new TField("wifiLog", TType.STRING, (short)9);
  private static final TField SPLIT_RSSI_MAP_FIELD_DESC = new TField("splitRssiMap", TType.STRING, (short)10);
  private static final TField MAGNETOMETER_REFERENCE_FIELD_DESC = new TField("magnetometerReference", TType.STRING, (short)11);

  /**
   * Every field is public, so callers may assign it directly. This acts the same as calling the
   * setter, because a field counts as set exactly when it is non-null.
   */
  public String configurationId;
  public String id;
  public String description;
  /**
   * Marked OPTIONAL in the metadata. toString prints it only when it is non-null, and it is
   * otherwise handled like the other fields.
   */
  public String shortDescription; // optional
  public String planogram;
  public String occupancyGrid;
  public String regionSet;
  /**
   * Optional like shortDescription, and omitted from toString while null.
   */
  public String deprecatedFloorTransitionSet; // optional
  public String wifiLog;
  public String splitRssiMap;
  public String magnetometerReference;

  /** The set of fields this struct contains. */
  public enum Field implements TFieldIdEnum {
    /**
     * The short ids must stay equal to the TField descriptor ids and to the case numbers in
     * findByThriftId and read. If they drift apart, a field is written under one id and read back
     * under another.
     */
    CONFIGURATION_ID((short)1, "configurationId"),
    ID((short)2, "id"),
    DESCRIPTION((short)3, "description"),
    SHORT_DESCRIPTION((short)4, "shortDescription"),
    PLANOGRAM((short)5, "planogram"),
    OCCUPANCY_GRID((short)6, "occupancyGrid"),
    REGION_SET((short)7, "regionSet"),
    DEPRECATED_FLOOR_TRANSITION_SET((short)8, "DEPRECATED_floorTransitionSet"),
    WIFI_LOG((short)9, "wifiLog"),
    SPLIT_RSSI_MAP((short)10, "splitRssiMap"),
    MAGNETOMETER_REFERENCE((short)11, "magnetometerReference");

    /**
     * Keyed by wire name, so the entry for field 8 is found under "DEPRECATED_floorTransitionSet"
     * and not under the Java field name.
     */
    private static final Map<String, Field> BY_NAME = new HashMap<String, Field>();

    static {
      // Fills the map once, when the enum class initializes. The wire names are all distinct, so
      // no put overwrites an earlier entry.
      for (Field field : EnumSet.allOf(Field.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the Field constant that matches fieldId, or null if it's not found.
     */
    public static Field findByThriftId(int fieldId) {
      // Looks up a constant by its numeric id. For example, 10 gives SPLIT_RSSI_MAP, while 0, 12
      // or a negative id gives null, so callers must handle a null result.
      switch(fieldId) {
        case 1: // CONFIGURATION_ID
          return CONFIGURATION_ID;
        case 2: // ID
          return ID;
        case 3: // DESCRIPTION
          return DESCRIPTION;
        case 4: // SHORT_DESCRIPTION
          return SHORT_DESCRIPTION;
        case 5: // PLANOGRAM
          return PLANOGRAM;
        case 6: // OCCUPANCY_GRID
          return OCCUPANCY_GRID;
        case 7: // REGION_SET
          return REGION_SET;
        case 8: // DEPRECATED_FLOOR_TRANSITION_SET
          return DEPRECATED_FLOOR_TRANSITION_SET;
        case 9: // WIFI_LOG
          return WIFI_LOG;
        case 10: // SPLIT_RSSI_MAP
          return SPLIT_RSSI_MAP;
        case 11: // MAGNETOMETER_REFERENCE
          return MAGNETOMETER_REFERENCE;
        default:
          return null;
      }
    }

    /**
     * The wire id, kept as a short to match TFieldIdEnum and the TField descriptors.
     */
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
   * Read-only metadata for each of the eleven fields, in enum order. Thrift's generic code uses it
   * to learn each field's wire name, requirement level and value type.
   */
  public static final Map<Field, FieldMetaData> metaDataMap;
  static {
    // An EnumMap iterates in Field declaration order, so the metadata is listed in id order from 1
    // to 11.
    Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
    tmpMap.put(Field.CONFIGURATION_ID, new FieldMetaData("configurationId", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.ID, new FieldMetaData("id", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.DESCRIPTION, new FieldMetaData("description", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.STRING)));
    // Only shortDescription and deprecatedFloorTransitionSet are OPTIONAL. The other nine fields
    // use DEFAULT, and none is REQUIRED.
    tmpMap.put(Field.SHORT_DESCRIPTION, new FieldMetaData("shortDescription", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.PLANOGRAM, new FieldMetaData("planogram", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.OCCUPANCY_GRID, new FieldMetaData("occupancyGrid", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.REGION_SET, new FieldMetaData("regionSet", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.DEPRECATED_FLOOR_TRANSITION_SET, new FieldMetaData("DEPRECATED_floorTransitionSet", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.WIFI_LOG, new FieldMetaData("wifiLog", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.SPLIT_RSSI_MAP, new FieldMetaData("splitRssiMap", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.MAGNETOMETER_REFERENCE, new FieldMetaData("magnetometerReference", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.STRING)));
    // Wrapped as unmodifiable before registration, so code that obtains the map through Thrift's
    // registry cannot change it.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under this class in FieldMetaData's static registry, where Thrift
    // utilities can look it up by struct class.
    FieldMetaData.addStructMetaDataMap(FloorConfiguration.class, metaDataMap);
  }

  /**
   * Every field starts as null, so a new instance has all eleven fields unset.
   */
  public FloorConfiguration() {
  }

  /**
   * Copies only the fields that are set. An unset source field leaves the matching target field
   * null, so the copy equals the source under isEqualTo. The fields are Strings, which cannot
   * change, so sharing the references is enough. A null argument fails with a NullPointerException
   * on the first presence check.
   */
  public FloorConfiguration(
    FloorConfiguration other) {
    if (other.isConfigurationIdSet()) {
      this.configurationId = other.configurationId;
    }
    if (other.isIdSet()) {
      this.id = other.id;
    }
    if (other.isDescriptionSet()) {
      this.description = other.description;
    }
    if (other.isShortDescriptionSet()) {
      this.shortDescription = other.shortDescription;
    }
    if (other.isPlanogramSet()) {
      this.planogram = other.planogram;
    }
    if (other.isOccupancyGridSet()) {
      this.occupancyGrid = other.occupancyGrid;
    }
    if (other.isRegionSetSet()) {
      this.regionSet = other.regionSet;
    }
    if (other.isDeprecatedFloorTransitionSetSet()) {
      this.deprecatedFloorTransitionSet = other.deprecatedFloorTransitionSet;
    }
    if (other.isWifiLogSet()) {
      this.wifiLog = other.wifiLog;
    }
    if (other.isSplitRssiMapSet()) {
      this.splitRssiMap = other.splitRssiMap;
    }
    if (other.isMagnetometerReferenceSet()) {
      this.magnetometerReference = other.magnetometerReference;
    }
  }

  /**
   * Delegates to the copy constructor. Because every field is an immutable String, the result
   * shares nothing that either object could alter in the other.
   */
  public FloorConfiguration deepCopy() {
    return new FloorConfiguration(this);
  }

  @Override
  public void clear() {
    this.configurationId = null;
    this.id = null;
    this.description = null;
    this.shortDescription = null;
    this.planogram = null;
    this.occupancyGrid = null;
    this.regionSet = null;
    this.deprecatedFloorTransitionSet = null;
    this.wifiLog = null;
    this.splitRssiMap = null;
    this.magnetometerReference = null;
  }

  public String getConfigurationId() {
    return this.configurationId;
  }

  /**
   * Returns this so calls can be chained, as in new
   * FloorConfiguration().setId("a").setWifiLog("b"). Passing null has the same effect as
   * unsetConfigurationId.
   */
  public FloorConfiguration setConfigurationId(String configurationId) {
    this.configurationId = configurationId;
    return this;
  }

  /**
   * Unsetting just stores null. The presence check, write and the equality tests then treat the
   * field as absent.
   */
  public void unsetConfigurationId() {
    this.configurationId = null;
  }

  /** Returns true if field configurationId is set (has been assigned a value) and false otherwise */
  public boolean isConfigurationIdSet() {
    return this.configurationId != null;
  }

  public String getId() {
    return this.id;
  }

  /**
   * Chainable like the other setters. A null argument leaves id unset.
   */
  public FloorConfiguration setId(String id) {
    this.id = id;
    return this;
  }

  public void unsetId() {
    this.id = null;
  }

  /** Returns true if field id is set (has been assigned a value) and false otherwise */
  public boolean isIdSet() {
    return this.id != null;
  }

  public String getDescription() {
    return this.description;
  }

  public FloorConfiguration setDescription(String description) {
    this.description = description;
    return this;
  }

  public void unsetDescription() {
    this.description = null;
  }

  /** Returns true if field description is set (has been assigned a value) and false otherwise */
  public boolean isDescriptionSet() {
    return this.description != null;
  }

  public String getShortDescription() {
    return this.shortDescription;
  }

  public FloorConfiguration setShortDescription(String shortDescription) {
    this.shortDescription = shortDescription;
    return this;
  }

  public void unsetShortDescription() {
    this.shortDescription = null;
  }

  /** Returns true if field shortDescription is set (has been assigned a value) and false otherwise */
  public boolean isShortDescriptionSet() {
    return this.shortDescription != null;
  }

  public String getPlanogram() {
    return this.planogram;
  }

  public FloorConfiguration setPlanogram(String planogram) {
    this.planogram = planogram;
    return this;
  }

  public void unsetPlanogram() {
    this.planogram = null;
  }

  /** Returns true if field planogram is set (has been assigned a value) and false otherwise */
  public boolean isPlanogramSet() {
    return this.planogram != null;
  }

  public String getOccupancyGrid() {
    return this.occupancyGrid;
  }

  public FloorConfiguration setOccupancyGrid(String occupancyGrid) {
    this.occupancyGrid = occupancyGrid;
    return this;
  }

  public void unsetOccupancyGrid() {
    this.occupancyGrid = null;
  }

  /** Returns true if field occupancyGrid is set (has been assigned a value) and false otherwise */
  public boolean isOccupancyGridSet() {
    return this.occupancyGrid != null;
  }

  public String getRegionSet() {
    return this.regionSet;
  }

  public FloorConfiguration setRegionSet(String regionSet) {
    this.regionSet = regionSet;
    return this;
  }

  public void unsetRegionSet() {
    this.regionSet = null;
  }

  /** Returns true if field regionSet is set (has been assigned a value) and false otherwise */
  public boolean isRegionSetSet() {
    return this.regionSet != null;
  }

  public String getDeprecatedFloorTransitionSet() {
    return this.deprecatedFloorTransitionSet;
  }

  /**
   * The parameter uses the wire spelling of the name, but the value goes into the
   * deprecatedFloorTransitionSet field.
   */
  public FloorConfiguration setDeprecatedFloorTransitionSet(String DEPRECATED_floorTransitionSet) {
    this.deprecatedFloorTransitionSet = DEPRECATED_floorTransitionSet;
    return this;
  }

  public void unsetDeprecatedFloorTransitionSet() {
    this.deprecatedFloorTransitionSet = null;
  }

  /** Returns true if field deprecatedFloorTransitionSet is set (has been assigned a value) and false otherwise */
  public boolean isDeprecatedFloorTransitionSetSet() {
    return this.deprecatedFloorTransitionSet != null;
  }

  public String getWifiLog() {
    return this.wifiLog;
  }

  public FloorConfiguration setWifiLog(String wifiLog) {
    this.wifiLog = wifiLog;
    return this;
  }

  public void unsetWifiLog() {
    this.wifiLog = null;
  }

  /** Returns true if field wifiLog is set (has been assigned a value) and false otherwise */
  public boolean isWifiLogSet() {
    return this.wifiLog != null;
  }

  public String getSplitRssiMap() {
    return this.splitRssiMap;
  }

  public FloorConfiguration setSplitRssiMap(String splitRssiMap) {
    this.splitRssiMap = splitRssiMap;
    return this;
  }

  public void unsetSplitRssiMap() {
    this.splitRssiMap = null;
  }

  /** Returns true if field splitRssiMap is set (has been assigned a value) and false otherwise */
  public boolean isSplitRssiMapSet() {
    return this.splitRssiMap != null;
  }

  public String getMagnetometerReference() {
    return this.magnetometerReference;
  }

  public FloorConfiguration setMagnetometerReference(String magnetometerReference) {
    this.magnetometerReference = magnetometerReference;
    return this;
  }

  public void unsetMagnetometerReference() {
    this.magnetometerReference = null;
  }

  /** Returns true if field magnetometerReference is set (has been assigned a value) and false otherwise */
  public boolean isMagnetometerReferenceSet() {
    return this.magnetometerReference != null;
  }

  /**
   * Generic setter keyed by Field. A null value unsets the field, and any other value is cast to
   * String, so a non-String value throws ClassCastException. A null field throws
   * NullPointerException when the switch reads it.
   */
  public void setFieldValue(Field field, Object value) {
    switch (field) {
    case CONFIGURATION_ID:
      if (value == null) {
        unsetConfigurationId();
      } else {
        setConfigurationId((String)value);
      }
      break;

    case ID:
      if (value == null) {
        unsetId();
      } else {
        setId((String)value);
      }
      break;

    case DESCRIPTION:
      if (value == null) {
        unsetDescription();
      } else {
        setDescription((String)value);
      }
      break;

    case SHORT_DESCRIPTION:
      if (value == null) {
        unsetShortDescription();
      } else {
        setShortDescription((String)value);
      }
      break;

    case PLANOGRAM:
      if (value == null) {
        unsetPlanogram();
      } else {
        setPlanogram((String)value);
      }
      break;

    case OCCUPANCY_GRID:
      if (value == null) {
        unsetOccupancyGrid();
      } else {
        setOccupancyGrid((String)value);
      }
      break;

    case REGION_SET:
      if (value == null) {
        unsetRegionSet();
      } else {
        setRegionSet((String)value);
      }
      break;

    case DEPRECATED_FLOOR_TRANSITION_SET:
      if (value == null) {
        unsetDeprecatedFloorTransitionSet();
      } else {
        setDeprecatedFloorTransitionSet((String)value);
      }
      break;

    case WIFI_LOG:
      if (value == null) {
        unsetWifiLog();
      } else {
        setWifiLog((String)value);
      }
      break;

    case SPLIT_RSSI_MAP:
      if (value == null) {
        unsetSplitRssiMap();
      } else {
        setSplitRssiMap((String)value);
      }
      break;

    case MAGNETOMETER_REFERENCE:
      if (value == null) {
        unsetMagnetometerReference();
      } else {
        setMagnetometerReference((String)value);
      }
      break;

    }
  }

  /**
   * Returns the field's current value, which is null when the field is unset. Boxing is not
   * needed, because every field is already a String.
   */
  public Object getFieldValue(Field field) {
    switch (field) {
    case CONFIGURATION_ID:
      return getConfigurationId();

    case ID:
      return getId();

    case DESCRIPTION:
      return getDescription();

    case SHORT_DESCRIPTION:
      return getShortDescription();

    case PLANOGRAM:
      return getPlanogram();

    case OCCUPANCY_GRID:
      return getOccupancyGrid();

    case REGION_SET:
      return getRegionSet();

    case DEPRECATED_FLOOR_TRANSITION_SET:
      return getDeprecatedFloorTransitionSet();

    case WIFI_LOG:
      return getWifiLog();

    case SPLIT_RSSI_MAP:
      return getSplitRssiMap();

    case MAGNETOMETER_REFERENCE:
      return getMagnetometerReference();

    }
    // Reached only when a Field constant has no case above, for example if a constant were added
    // to the enum without extending this switch.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(Field field) {
    // Rejects a null field explicitly, before the enum switch would throw a NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CONFIGURATION_ID:
      return isConfigurationIdSet();
    case ID:
      return isIdSet();
    case DESCRIPTION:
      return isDescriptionSet();
    case SHORT_DESCRIPTION:
      return isShortDescriptionSet();
    case PLANOGRAM:
      return isPlanogramSet();
    case OCCUPANCY_GRID:
      return isOccupancyGridSet();
    case REGION_SET:
      return isRegionSetSet();
    case DEPRECATED_FLOOR_TRANSITION_SET:
      return isDeprecatedFloorTransitionSetSet();
    case WIFI_LOG:
      return isWifiLogSet();
    case SPLIT_RSSI_MAP:
      return isSplitRssiMapSet();
    case MAGNETOMETER_REFERENCE:
      return isMagnetometerReferenceSet();
    }
    // Reached only when a Field constant has no matching case in the switch above.
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Any non-FloorConfiguration argument, including null, compares unequal. Instances of a
    // subclass pass the instanceof test and are compared field by field.
    if (that == null)
      return false;
    if (that instanceof FloorConfiguration)
      return this.isEqualTo((FloorConfiguration)that);
    return false;
  }

  /**
   * Compares field by field in id order and stops at the first difference. Two unset fields count
   * as equal, one set and one unset count as different, and two set fields are compared with
   * String.equals. For example, this.id = "a" against that.id = null returns false at the id
   * check, before description is looked at.
   */
  public boolean isEqualTo(FloorConfiguration that) {
    if (that == null)
      return false;

    boolean this_present_configurationId = this.isConfigurationIdSet();
    boolean that_present_configurationId = that.isConfigurationIdSet();
    if (this_present_configurationId || that_present_configurationId) {
      if (!(this_present_configurationId && that_present_configurationId))
        return false;
      // Both values are non-null at this point, so equals is called with no null guard. The same
      // holds for each later field block.
      if (!this.configurationId.equals(that.configurationId))
        return false;
    }

    boolean this_present_id = this.isIdSet();
    boolean that_present_id = that.isIdSet();
    if (this_present_id || that_present_id) {
      if (!(this_present_id && that_present_id))
        return false;
      if (!this.id.equals(that.id))
        return false;
    }

    boolean this_present_description = this.isDescriptionSet();
    boolean that_present_description = that.isDescriptionSet();
    if (this_present_description || that_present_description) {
      if (!(this_present_description && that_present_description))
        return false;
      if (!this.description.equals(that.description))
        return false;
    }

    boolean this_present_shortDescription = this.isShortDescriptionSet();
    boolean that_present_shortDescription = that.isShortDescriptionSet();
    if (this_present_shortDescription || that_present_shortDescription) {
      // Applies the same presence rule to the optional fields: a null shortDescription on one side
      // and "x" on the other is a mismatch.
      if (!(this_present_shortDescription && that_present_shortDescription))
        return false;
      if (!this.shortDescription.equals(that.shortDescription))
        return false;
    }

    boolean this_present_planogram = this.isPlanogramSet();
    boolean that_present_planogram = that.isPlanogramSet();
    if (this_present_planogram || that_present_planogram) {
      if (!(this_present_planogram && that_present_planogram))
        return false;
      if (!this.planogram.equals(that.planogram))
        return false;
    }

    boolean this_present_occupancyGrid = this.isOccupancyGridSet();
    boolean that_present_occupancyGrid = that.isOccupancyGridSet();
    if (this_present_occupancyGrid || that_present_occupancyGrid) {
      if (!(this_present_occupancyGrid && that_present_occupancyGrid))
        return false;
      if (!this.occupancyGrid.equals(that.occupancyGrid))
        return false;
    }

    boolean this_present_regionSet = this.isRegionSetSet();
    boolean that_present_regionSet = that.isRegionSetSet();
    if (this_present_regionSet || that_present_regionSet) {
      if (!(this_present_regionSet && that_present_regionSet))
        return false;
      if (!this.regionSet.equals(that.regionSet))
        return false;
    }

    boolean this_present_DEPRECATED_floorTransitionSet = this.isDeprecatedFloorTransitionSetSet();
    boolean that_present_DEPRECATED_floorTransitionSet = that.isDeprecatedFloorTransitionSetSet();
    if (this_present_DEPRECATED_floorTransitionSet || that_present_DEPRECATED_floorTransitionSet) {
      if (!(this_present_DEPRECATED_floorTransitionSet && that_present_DEPRECATED_floorTransitionSet))
        return false;
      if (!this.deprecatedFloorTransitionSet.equals(that.deprecatedFloorTransitionSet))
        return false;
    }

    boolean this_present_wifiLog = this.isWifiLogSet();
    boolean that_present_wifiLog = that.isWifiLogSet();
    if (this_present_wifiLog || that_present_wifiLog) {
      if (!(this_present_wifiLog && that_present_wifiLog))
        return false;
      if (!this.wifiLog.equals(that.wifiLog))
        return false;
    }

    boolean this_present_splitRssiMap = this.isSplitRssiMapSet();
    boolean that_present_splitRssiMap = that.isSplitRssiMapSet();
    if (this_present_splitRssiMap || that_present_splitRssiMap) {
      if (!(this_present_splitRssiMap && that_present_splitRssiMap))
        return false;
      if (!this.splitRssiMap.equals(that.splitRssiMap))
        return false;
    }

    boolean this_present_magnetometerReference = this.isMagnetometerReferenceSet();
    boolean that_present_magnetometerReference = that.isMagnetometerReferenceSet();
    if (this_present_magnetometerReference || that_present_magnetometerReference) {
      if (!(this_present_magnetometerReference && that_present_magnetometerReference))
        return false;
      if (!this.magnetometerReference.equals(that.magnetometerReference))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders field by field in id order, which is the same order isEqualTo uses. A null argument
   * throws NullPointerException at getClass. When the runtime classes differ, as between a
   * subclass and this class, the class names decide the order instead.
   */
  @Override
  public int compareTo(FloorConfiguration other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    // other already has the static type FloorConfiguration, so this cast cannot fail.
    FloorConfiguration typedOther = (FloorConfiguration)other;

    // Presence is compared first, and Boolean.FALSE sorts before TRUE. So an instance with
    // configurationId unset sorts before one with it set, whatever the value, because
    // FALSE.compareTo(TRUE) is negative.
    lastComparison = Boolean.valueOf(isConfigurationIdSet()).compareTo(typedOther.isConfigurationIdSet());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // Presence already matched, so if this side is set then both sides are set.
    // TBaseHelper.compareTo then orders the two strings lexicographically, so "a" sorts before
    // "b".
    if (isConfigurationIdSet()) {
      lastComparison = TBaseHelper.compareTo(this.configurationId, typedOther.configurationId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // The next field is examined only when every earlier field tied in both presence and value. A
    // result of 0 at the end means every field matched, which agrees with isEqualTo.
    lastComparison = Boolean.valueOf(isIdSet()).compareTo(typedOther.isIdSet());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isIdSet()) {
      lastComparison = TBaseHelper.compareTo(this.id, typedOther.id);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isDescriptionSet()).compareTo(typedOther.isDescriptionSet());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isDescriptionSet()) {
      lastComparison = TBaseHelper.compareTo(this.description, typedOther.description);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isShortDescriptionSet()).compareTo(typedOther.isShortDescriptionSet());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isShortDescriptionSet()) {
      lastComparison = TBaseHelper.compareTo(this.shortDescription, typedOther.shortDescription);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isPlanogramSet()).compareTo(typedOther.isPlanogramSet());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isPlanogramSet()) {
      lastComparison = TBaseHelper.compareTo(this.planogram, typedOther.planogram);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isOccupancyGridSet()).compareTo(typedOther.isOccupancyGridSet());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isOccupancyGridSet()) {
      lastComparison = TBaseHelper.compareTo(this.occupancyGrid, typedOther.occupancyGrid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isRegionSetSet()).compareTo(typedOther.isRegionSetSet());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isRegionSetSet()) {
      lastComparison = TBaseHelper.compareTo(this.regionSet, typedOther.regionSet);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // The optional field takes part in ordering just like the others, at position 8 of the id
    // order.
    lastComparison = Boolean.valueOf(isDeprecatedFloorTransitionSetSet()).compareTo(typedOther.isDeprecatedFloorTransitionSetSet());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isDeprecatedFloorTransitionSetSet()) {
      lastComparison = TBaseHelper.compareTo(this.deprecatedFloorTransitionSet, typedOther.deprecatedFloorTransitionSet);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isWifiLogSet()).compareTo(typedOther.isWifiLogSet());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isWifiLogSet()) {
      lastComparison = TBaseHelper.compareTo(this.wifiLog, typedOther.wifiLog);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSplitRssiMapSet()).compareTo(typedOther.isSplitRssiMapSet());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSplitRssiMapSet()) {
      lastComparison = TBaseHelper.compareTo(this.splitRssiMap, typedOther.splitRssiMap);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isMagnetometerReferenceSet()).compareTo(typedOther.isMagnetometerReferenceSet());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isMagnetometerReferenceSet()) {
      lastComparison = TBaseHelper.compareTo(this.magnetometerReference, typedOther.magnetometerReference);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Every field tied, so the two objects are equal under both compareTo and isEqualTo.
    return 0;
  }

  /**
   * Delegates to Field.findByThriftId and returns null for ids outside 1 to 11.
   */
  public Field fieldForId(int fieldId) {
    return Field.findByThriftId(fieldId);
  }

  /**
   * Reads field headers until a STOP header arrives. Each known id with the STRING wire type is
   * assigned, and anything else is skipped without touching this object. Fields missing from the
   * stream keep their earlier values, because read does not clear first, so reading into a reused
   * instance can mix old and new data. If an id appears twice, the later value wins.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // A STOP header marks the end of the struct's fields. write emits one through
      // writeFieldStop, so this loop always ends on well-formed input.
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // CONFIGURATION_ID
          if (field.type == TType.STRING) {
            this.configurationId = iprot.readString();
          } else { 
            // An id that arrives with an unexpected wire type is skipped over whole, so the stream
            // stays aligned and the field keeps its previous value.
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // ID
          if (field.type == TType.STRING) {
            this.id = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // DESCRIPTION
          if (field.type == TType.STRING) {
            this.description = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // SHORT_DESCRIPTION
          if (field.type == TType.STRING) {
            this.shortDescription = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // PLANOGRAM
          if (field.type == TType.STRING) {
            this.planogram = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // OCCUPANCY_GRID
          if (field.type == TType.STRING) {
            this.occupancyGrid = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 7: // REGION_SET
          if (field.type == TType.STRING) {
            this.regionSet = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 8: // DEPRECATED_FLOOR_TRANSITION_SET
          if (field.type == TType.STRING) {
            this.deprecatedFloorTransitionSet = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 9: // WIFI_LOG
          if (field.type == TType.STRING) {
            this.wifiLog = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 10: // SPLIT_RSSI_MAP
          if (field.type == TType.STRING) {
            this.splitRssiMap = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 11: // MAGNETOMETER_REFERENCE
          if (field.type == TType.STRING) {
            this.magnetometerReference = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Ids not listed here are skipped, so a stream that carries extra fields can still be
        // read.
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      // Called on every path, including skipped fields, so the protocol's field framing stays
      // balanced.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs after the whole struct has been consumed, so any exception it throws comes after the
    // stream has already advanced past this struct.
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    // Runs before anything is written, so a failure here leaves the output protocol untouched.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // Fields are written in ascending id order and only when non-null. An unset field does not
    // appear on the wire at all, so a reader sees it as absent rather than empty.
    if (this.configurationId != null) {
      oprot.writeFieldBegin(CONFIGURATION_ID_FIELD_DESC);
      oprot.writeString(this.configurationId);
      oprot.writeFieldEnd();
    }
    if (this.id != null) {
      oprot.writeFieldBegin(ID_FIELD_DESC);
      oprot.writeString(this.id);
      oprot.writeFieldEnd();
    }
    if (this.description != null) {
      oprot.writeFieldBegin(DESCRIPTION_FIELD_DESC);
      oprot.writeString(this.description);
      oprot.writeFieldEnd();
    }
    if (this.shortDescription != null) {
      // For the optional fields the set test is the same null test as the outer condition, so
      // shortDescription is written exactly when it is non-null.
      if (isShortDescriptionSet()) {
        oprot.writeFieldBegin(SHORT_DESCRIPTION_FIELD_DESC);
        oprot.writeString(this.shortDescription);
        oprot.writeFieldEnd();
      }
    }
    if (this.planogram != null) {
      oprot.writeFieldBegin(PLANOGRAM_FIELD_DESC);
      oprot.writeString(this.planogram);
      oprot.writeFieldEnd();
    }
    if (this.occupancyGrid != null) {
      oprot.writeFieldBegin(OCCUPANCY_GRID_FIELD_DESC);
      oprot.writeString(this.occupancyGrid);
      oprot.writeFieldEnd();
    }
    if (this.regionSet != null) {
      oprot.writeFieldBegin(REGION_SET_FIELD_DESC);
      oprot.writeString(this.regionSet);
      oprot.writeFieldEnd();
    }
    if (this.deprecatedFloorTransitionSet != null) {
      // The same rule applies as for shortDescription: the field is written only when it is
      // non-null.
      if (isDeprecatedFloorTransitionSetSet()) {
        oprot.writeFieldBegin(DEPRECATED_FLOOR_TRANSITION_SET_FIELD_DESC);
        oprot.writeString(this.deprecatedFloorTransitionSet);
        oprot.writeFieldEnd();
      }
    }
    if (this.wifiLog != null) {
      oprot.writeFieldBegin(WIFI_LOG_FIELD_DESC);
      oprot.writeString(this.wifiLog);
      oprot.writeFieldEnd();
    }
    if (this.splitRssiMap != null) {
      oprot.writeFieldBegin(SPLIT_RSSI_MAP_FIELD_DESC);
      oprot.writeString(this.splitRssiMap);
      oprot.writeFieldEnd();
    }
    if (this.magnetometerReference != null) {
      oprot.writeFieldBegin(MAGNETOMETER_REFERENCE_FIELD_DESC);
      oprot.writeString(this.magnetometerReference);
      oprot.writeFieldEnd();
    }
    // Writes the STOP marker that ends the read loop on the receiving side, before the struct is
    // closed.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Builds a one-line dump in id order, using the wire names. Default fields always appear, with
    // null shown as "null", while the two optional fields appear only when set. For example, with
    // only id = "x" set the result is FloorConfiguration(configurationId:null, id:x,
    // description:null, planogram:null, occupancyGrid:null, regionSet:null, wifiLog:null,
    // splitRssiMap:null, magnetometerReference:null).
    StringBuilder sb = new StringBuilder("FloorConfiguration(");
    boolean first = true;

    sb.append("configurationId:");
    if (this.configurationId == null) {
      sb.append("null");
    } else {
      sb.append(this.configurationId);
    }
    // configurationId is always printed first, so first is false from here on and every later
    // entry is preceded by ", ".
    first = false;
    if (!first) sb.append(", ");
    sb.append("id:");
    if (this.id == null) {
      sb.append("null");
    } else {
      sb.append(this.id);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("description:");
    if (this.description == null) {
      sb.append("null");
    } else {
      sb.append(this.description);
    }
    first = false;
    // Printed only when set, so a null shortDescription leaves no "shortDescription:" entry at
    // all.
    if (isShortDescriptionSet()) {
      if (!first) sb.append(", ");
      sb.append("shortDescription:");
      if (this.shortDescription == null) {
        sb.append("null");
      } else {
        sb.append(this.shortDescription);
      }
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("planogram:");
    if (this.planogram == null) {
      sb.append("null");
    } else {
      sb.append(this.planogram);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("occupancyGrid:");
    if (this.occupancyGrid == null) {
      sb.append("null");
    } else {
      sb.append(this.occupancyGrid);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("regionSet:");
    if (this.regionSet == null) {
      sb.append("null");
    } else {
      sb.append(this.regionSet);
    }
    first = false;
    // Printed only when set, and labelled with the wire name DEPRECATED_floorTransitionSet rather
    // than the Java field name.
    if (isDeprecatedFloorTransitionSetSet()) {
      if (!first) sb.append(", ");
      sb.append("DEPRECATED_floorTransitionSet:");
      if (this.deprecatedFloorTransitionSet == null) {
        sb.append("null");
      } else {
        sb.append(this.deprecatedFloorTransitionSet);
      }
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("wifiLog:");
    if (this.wifiLog == null) {
      sb.append("null");
    } else {
      sb.append(this.wifiLog);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("splitRssiMap:");
    if (this.splitRssiMap == null) {
      sb.append("null");
    } else {
      sb.append(this.splitRssiMap);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("magnetometerReference:");
    if (this.magnetometerReference == null) {
      sb.append("null");
    } else {
      sb.append(this.magnetometerReference);
    }
    first = false;
    // Closes the parenthesis opened in the StringBuilder's initial text.
    sb.append(")");
    return sb.toString();
  }

  /**
   * The body is empty, so read and write accept any mix of set and unset fields. Neither call ever
   * fails here.
   */
  public void validate() throws TException {
  }

}
