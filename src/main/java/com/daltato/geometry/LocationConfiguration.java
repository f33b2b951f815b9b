/*
 * Holds one location's settings (identifiers, a description, a list of FloorConfiguration entries,
 * an icon set, an auto-update flag, a floor transition set and a group id) and moves them to and
 * from an Apache Thrift protocol stream. LocationField ties wire ids 1 to 8 to field names, and
 * metaDataMap registers each field's Thrift type for this class. Presence of each reference field
 * means non-null, while the primitive autoUpdate keeps its presence in bit 0 of
 * __isset_bit_vector, which setAutoUpdate, read, clear and the copy constructor keep in step. read
 * fills fields until a stop marker and write emits them in id order; both call validate. Copying,
 * equality, ordering and toString all walk the fields in that same id order.
 */
package com.daltato.geometry;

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

/**
 * Implements TBase keyed by its own LocationField enum, so the generic Thrift calls setFieldValue,
 * getFieldValue, isSet and fieldForId all take LocationField constants.
 */
public class LocationConfiguration implements Serializable, Cloneable, TBase<LocationConfiguration, LocationConfiguration.LocationField> {
	/**
	 * Struct name passed to writeStructBegin at the start of every write.
	 */
	private static final TStruct STRUCT_DESC = new TStruct("LocationConfiguration");

	/**
	 * Each descriptor carries the wire name, wire type and field id that write passes to
	 * writeFieldBegin; the ids here must match LocationField and the case labels in read, or a
	 * written field would be skipped on reading. The wire name for locationId is "id".
	 */
	private static final TField ID_FIELD_DESC = new TField("id", TType.STRING, (short)1);
	private static final TField WEBVIEW_LOCATION_ID_FIELD_DESC = new TField("webviewLocationId", TType.STRING, (short)2);
	private static final TField DESCRIPTION_FIELD_DESC = new TField("description", TType.STRING, (short)3);
	private static final TField FLOOR_CONFIGURATIONS_FIELD_DESC = new TField("floorConfigurations", TType.LIST, (short)4);
	private static final TField ICON_SET_FIELD_DESC = new TField("iconSet", TType.STRING, (short)5);
	private static final TField AUTO_UPDATE_FIELD_DESC = new TField("autoUpdate", TType.BOOL, (short)6);
	private static final TField FLOOR_TRANSITION_SET_FIELD_DESC = new TField("floorTransitionSet", TType.STRING, (short)7);
	private static final TField LOCATION_GROUP_ID_FIELD_DESC = new TField("locationGroupId", TType.STRING, (short)8);

	/**
	 * Reference fields count as set when non-null, so assigning null directly has the same effect
	 * as calling the matching unset method.
	 */
	public String locationId;
	public String webviewLocationId;
	public String description;
	public List<FloorConfiguration> floorConfigurations;
	public String iconSet;
	/**
	 * Assigning this field directly does not touch its isset bit; use setAutoUpdate, or call
	 * setAutoUpdateIsSet afterwards, if isSetAutoUpdate and compareTo must see the change.
	 */
	public boolean autoUpdate;
	public String floorTransitionSet;
	public String locationGroupId;
	
	/**
	 * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
	 */
	public enum LocationField implements TFieldIdEnum {
		/**
		 * Each constant pairs a wire id with its wire name; these ids must stay equal to the ids
		 * in the FIELD_DESC constants and the cases of findByThriftId.
		 */
		ID((short)1, "id"),
	  WEBVIEW_LOCATION_ID((short)2, "webviewLocationId"),
	  DESCRIPTION((short)3, "description"),
	  FLOOR_CONFIGURATIONS((short)4, "floorConfigurations"),
	  ICON_SET((short)5, "iconSet"),
	  AUTO_UPDATE((short)6, "autoUpdate"),
	  FLOOR_TRANSITION_SET((short)7, "floorTransitionSet"),
	  LOCATION_GROUP_ID((short)8, "locationGroupId");


	  /**
	   * Filled once in the static block below, keyed by wire name, for example "iconSet" maps to
	   * ICON_SET.
	   */
	  private static final Map<String, LocationField> BY_NAME = new HashMap<String, LocationField>();

	  static {
	    // EnumSet.allOf walks the constants in declaration order, so every constant is entered
	    // once.
	    for (LocationField field : EnumSet.allOf(LocationField.class)) {
	      BY_NAME.put(field.getFieldName(), field);
	    }
	  }

	  private final short thriftId;
	  private final String fieldName;
	  
	  /**
	   * Find the LocationField constant that matches fieldId, or null if its not found.
	   */
	  public static LocationField findByThriftId(int fieldId) {
	    // Any id outside 1 to 8, including 0 and negatives, yields null; fieldForId passes that
	    // null straight back to its caller.
	    switch(fieldId) {
	      case 1: // ID
	        return ID;
	      case 2: // WEBVIEW_LOCATION_ID
	        return WEBVIEW_LOCATION_ID;
	      case 3: // DESCRIPTION
	        return DESCRIPTION;
	      case 4: // FLOOR_CONFIGURATIONS
	        return FLOOR_CONFIGURATIONS;
	      case 5: // ICON_SET
	        return ICON_SET;
	      case 6: // AUTO_UPDATE
	        return AUTO_UPDATE;
	      case 7: // FLOOR_TRANSITION_SET
	        return FLOOR_TRANSITION_SET;
	      case 8: // LOCATION_GROUP_ID
	        return LOCATION_GROUP_ID;
	      default:
	        return null;
	    }
	  }

	  private LocationField(short thriftId, String fieldName) {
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
	
	// isset id assignments
	private static final int __AUTOUPDATE_ISSET_ID = 0;
	/**
	 * Only bit 0 is used, for autoUpdate. It starts clear, so a new instance reports autoUpdate as
	 * unset even though its value is false.
	 */
	private BitSet __isset_bit_vector = new BitSet(1);

	/**
	 * Read-only map from each field to its requirement level and Thrift type; all eight fields use
	 * DEFAULT, so none is required.
	 */
	public static final Map<LocationField, FieldMetaData> metaDataMap;
	  
	static {
	    // EnumMap keeps entries in enum declaration order, so iterating metaDataMap visits fields
	    // in wire-id order.
	    Map<LocationField, FieldMetaData> tmpMap = new EnumMap<LocationField, FieldMetaData>(LocationField.class);
	    tmpMap.put(LocationField.ID, new FieldMetaData("id", TFieldRequirementType.DEFAULT, 
	        new FieldValueMetaData(TType.STRING)));
	    tmpMap.put(LocationField.WEBVIEW_LOCATION_ID, new FieldMetaData("webviewLocationId", TFieldRequirementType.DEFAULT, 
	            new FieldValueMetaData(TType.STRING)));
	    tmpMap.put(LocationField.DESCRIPTION, new FieldMetaData("description", TFieldRequirementType.DEFAULT, 
	        new FieldValueMetaData(TType.STRING)));
	    // Declared as a list whose elements are FloorConfiguration structs, matching the element
	    // type written by write.
	    tmpMap.put(LocationField.FLOOR_CONFIGURATIONS, new FieldMetaData("floorConfigurations", TFieldRequirementType.DEFAULT, 
	        new ListMetaData(TType.LIST, 
	            new StructMetaData(TType.STRUCT, FloorConfiguration.class))));
	    tmpMap.put(LocationField.ICON_SET, new FieldMetaData("iconSet", TFieldRequirementType.DEFAULT, 
	        new FieldValueMetaData(TType.STRING)));
	    tmpMap.put(LocationField.AUTO_UPDATE, new FieldMetaData("autoUpdate", TFieldRequirementType.DEFAULT, 
	        new FieldValueMetaData(TType.BOOL)));
	    tmpMap.put(LocationField.FLOOR_TRANSITION_SET, new FieldMetaData("floorTransitionSet", TFieldRequirementType.DEFAULT, 
	            new FieldValueMetaData(TType.STRING)));
	    tmpMap.put(LocationField.LOCATION_GROUP_ID, new FieldMetaData("locationGroupId", TFieldRequirementType.DEFAULT, 
	            new FieldValueMetaData(TType.STRING)));
	    // Wrapped as unmodifiable before publishing, then registered with Thrift's class-keyed
	    // metadata registry so generic code can look up this struct's fields.
	    metaDataMap = Collections.unmodifiableMap(tmpMap);
	    FieldMetaData.addStructMetaDataMap(LocationConfiguration.class, metaDataMap);
	  }
	
	/**
	 * Leaves every reference field null and autoUpdate false with its bit clear, so no field
	 * reports as set.
	 */
	public LocationConfiguration() {
	}
	public LocationConfiguration(LocationConfiguration other) {
	    // Clearing and then OR-ing copies other's isset bits exactly, which carries autoUpdate's
	    // presence over independently of its value.
	    __isset_bit_vector.clear();
	    __isset_bit_vector.or(other.__isset_bit_vector);
	    // String fields share other's references, since strings are immutable.
	    if (other.isSetLocationId()) {
	      this.locationId = other.locationId;
	    }
	    if (other.isSetWebviewLocationId()) {
	        this.webviewLocationId = other.webviewLocationId;
	    }
	    if (other.isSetDescription()) {
	      this.description = other.description;
	    }
	    if (other.isSetFloorConfigurations()) {
	      // Builds a new ArrayList and passes each element to FloorConfiguration's copy
	      // constructor, so the copy never shares the list object with other; element order is
	      // kept.
	      List<FloorConfiguration> __this__floorConfigurations = new ArrayList<FloorConfiguration>();
	      for (FloorConfiguration other_element : other.floorConfigurations) {
	        __this__floorConfigurations.add(new FloorConfiguration(other_element));
	      }
	      this.floorConfigurations = __this__floorConfigurations;
	    }
	    if (other.isSetIconSet()) {
	      this.iconSet = other.iconSet;
	    }
	    // Copied whether or not its bit is set; presence already came across with the bit vector.
	    this.autoUpdate = other.autoUpdate;
	    if (other.isSetFloorTransitionSet()) {
	        this.floorTransitionSet = other.floorTransitionSet;
	    }
	    if (other.isSetLocationGroupId()) {
	        this.locationGroupId = other.locationGroupId;
	    }
	}
	
  @Override
  public LocationConfiguration deepCopy() {
    // Delegates to the copy constructor, so deepCopy and new LocationConfiguration(x) give the
    // same result.
    return new LocationConfiguration(this);
  }

  /**
   * Returns the instance to the no-arg constructor's state: all references null, autoUpdate false
   * and unset.
   */
  public void clear() {
	    this.locationId = null;
	    this.webviewLocationId = null;
	    this.description = null;
	    this.floorConfigurations = null;
	    this.iconSet = null;
	    // The bit is cleared as well as the value, otherwise isSetAutoUpdate would stay true after
	    // clear.
	    setAutoUpdateIsSet(false);
	    this.autoUpdate = false;
	    this.floorTransitionSet = null;
	    this.locationGroupId = null;
	  }

  public String getLocationId() {
    return this.locationId;
  }

  /**
   * Setters return this so calls can chain, e.g. new
   * LocationConfiguration().setLocationId("a").setIconSet("b"); passing null is the same as
   * unsetting.
   */
  public LocationConfiguration setLocationId(String id) {
    this.locationId = id;
    return this;
  }

  public void unsetLocationId() {
    this.locationId = null;
  }

  /** Returns true if field id is set (has been assigned a value) and false otherwise */
  public boolean isSetLocationId() {
    return this.locationId != null;
  }

  public String getWebviewLocationId() {
      return this.webviewLocationId;
    }

    public LocationConfiguration setWebviewLocationId(String webviewLocationId) {
      this.webviewLocationId = webviewLocationId;
      return this;
    }

    public void unsetWebviewLocationId() {
      this.webviewLocationId = null;
    }

    /** Returns true if field webviewLocationId is set (has been assigned a value) and false otherwise */
    public boolean isSetWebviewLocationId() {
      return this.webviewLocationId != null;
    }
  
  public String getDescription() {
    return this.description;
  }

  public LocationConfiguration setDescription(String description) {
    this.description = description;
    return this;
  }

  public void unsetDescription() {
    this.description = null;
  }

  /** Returns true if field description is set (has been assigned a value) and false otherwise */
  public boolean isSetDescription() {
    return this.description != null;
  }

  /**
   * Returns 0 both when the list is null and when it is empty, so it cannot tell the two apart;
   * use isSetFloorConfigurations for presence.
   */
  public int getFloorConfigurationsSize() {
    return (this.floorConfigurations == null) ? 0 : this.floorConfigurations.size();
  }

  /**
   * Returns the stored list itself, not a copy, so adding or removing through it changes this
   * object.
   */
  public List<FloorConfiguration> getFloorConfigurations() {
    return this.floorConfigurations;
  }

  /**
   * Stores the caller's reference as given; later changes the caller makes to that list show up
   * here and in write.
   */
  public LocationConfiguration setFloorConfigurations(List<FloorConfiguration> floorConfigurations) {
    this.floorConfigurations = floorConfigurations;
    return this;
  }

  public void unsetFloorConfigurations() {
    this.floorConfigurations = null;
  }

  /** Returns true if field floorConfigurations is set (has been assigned a value) and false otherwise */
  public boolean isSetFloorConfigurations() {
    return this.floorConfigurations != null;
  }
  
  public String getIconSet() {
    return this.iconSet;
  }

  public LocationConfiguration setIconSet(String iconSet) {
    this.iconSet = iconSet;
    return this;
  }

  public void unsetIconSet() {
    this.iconSet = null;
  }

  /** Returns true if field iconSet is set (has been assigned a value) and false otherwise */
  public boolean isSetIconSet() {
    return this.iconSet != null;
  }
  
  public boolean isAutoUpdate() {
    return this.autoUpdate;
  }

  public LocationConfiguration setAutoUpdate(boolean autoUpdate) {
    this.autoUpdate = autoUpdate;
    // Must mark the bit, or isSetAutoUpdate and compareTo would still treat the field as
    // absent.
    setAutoUpdateIsSet(true);
    return this;
  }

  /**
   * Only the isset bit is cleared; the autoUpdate value stays, and getFieldValue, isEqualTo and write
   * still use it.
   */
  public void unsetAutoUpdate() {
    __isset_bit_vector.clear(__AUTOUPDATE_ISSET_ID);
  }

  /** Returns true if field autoUpdate is set (has been assigned a value) and false otherwise */
  public boolean isSetAutoUpdate() {
    return __isset_bit_vector.get(__AUTOUPDATE_ISSET_ID);
  }

  /**
   * Sets or clears the presence bit without touching the value, e.g. after assigning the public
   * field directly.
   */
  public void setAutoUpdateIsSet(boolean value) {
    __isset_bit_vector.set(__AUTOUPDATE_ISSET_ID, value);
  }
  
  public String getFloorTransitionSet() {
      return this.floorTransitionSet;
    }

    public LocationConfiguration setFloorTransitionSet(String floorTransitionSet) {
      this.floorTransitionSet = floorTransitionSet;
      return this;
    }

    public void unsetFloorTransitionSet() {
      this.floorTransitionSet = null;
    }
    
    /** Returns true if field floorTransitionSet is set (has been assigned a value) and false otherwise */
    public boolean isSetFloorTransitionSet() {
      return this.floorTransitionSet != null;
    }
    
    public String getLocationGroupId() {
        return this.locationGroupId;
      }

      public LocationConfiguration setLocationGroupId(String locationGroupId) {
        this.locationGroupId = locationGroupId;
        return this;
      }

      public void unsetLocationGroupId() {
        this.locationGroupId = null;
      }
      
      /** Returns true if field locationGroupId is set (has been assigned a value) and false otherwise */
      public boolean isSetLocationGroupId() {
        return this.locationGroupId != null;
      }

/**
 * Routes a generic value to the typed setter; the value's runtime type must be String, List or
 * Boolean to match the field, or the cast throws ClassCastException. A null field makes the enum
 * switch throw NullPointerException.
 */
@Override
public void setFieldValue(LocationField field, Object value) {
    switch (field) {
    case ID:
      // Every case maps null to the matching unset method, so setFieldValue(f, null) always leaves
      // isSet(f) false.
      if (value == null) {
        unsetLocationId();
      } else {
        setLocationId((String)value);
      }
      break;
    case    WEBVIEW_LOCATION_ID:
        if (value == null) {
          unsetWebviewLocationId();
        } else {
          setWebviewLocationId((String)value);
        }
        break;
    case DESCRIPTION:
      if (value == null) {
        unsetDescription();
      } else {
        setDescription((String)value);
      }
      break;
    case FLOOR_CONFIGURATIONS:
        if (value == null) {
          unsetFloorConfigurations();
        } else {
          // The cast checks only that the value is a List; its element types are not checked here,
          // so a wrong element type surfaces later, e.g. in write.
          setFloorConfigurations((List<FloorConfiguration>)value);
        }
        break;
    case ICON_SET:
        if (value == null) {
          unsetIconSet();
        } else {
          setIconSet((String)value);
        }
        break;
    case AUTO_UPDATE:
        if (value == null) {
          unsetAutoUpdate();
        } else {
          // The Boolean is unboxed, and setAutoUpdate also sets the isset bit.
          setAutoUpdate((Boolean)value);
        }
        break;
    case FLOOR_TRANSITION_SET:
        if (value == null) {
          unsetFloorTransitionSet();
        } else {
          setFloorTransitionSet((String)value);
        }
        break;
    case LOCATION_GROUP_ID:
        if (value == null) {
          unsetLocationGroupId();
        } else {
          setLocationGroupId((String)value);
        }
        break;
    }
  }

  /**
   * Returns the stored value for the field, boxing autoUpdate as a Boolean; reference fields come
   * back null when unset.
   */
  @Override
  public Object getFieldValue(LocationField field) {
    switch (field) {
    case ID:
      return getLocationId();
    case WEBVIEW_LOCATION_ID:
        return getWebviewLocationId();
    case    DESCRIPTION:
          return getDescription();
    case FLOOR_CONFIGURATIONS:
        return getFloorConfigurations();
    case ICON_SET:
        return getIconSet();
    case AUTO_UPDATE:
          return Boolean.valueOf(isAutoUpdate());
    case    FLOOR_TRANSITION_SET:
        return getFloorTransitionSet();
    case LOCATION_GROUP_ID:
          return getLocationGroupId();
    }
    // Every constant has a case above, so this is reached only if a constant is added without one;
    // a null field throws NullPointerException at the switch first.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  @Override
  public boolean isSet(LocationField field) {
    // Unlike getFieldValue, a null field is rejected with IllegalArgumentException before the switch.
    if (field == null) {
      // Reached only for a null field; all other values go through the switch below.
      throw new IllegalArgumentException();
    }

    switch (field) {
    case ID:
      return isSetLocationId();
    case WEBVIEW_LOCATION_ID:
        return isSetWebviewLocationId();
    case    DESCRIPTION:
      return isSetDescription();
    case FLOOR_CONFIGURATIONS:
        return isSetFloorConfigurations();
    case ICON_SET:
        return isSetIconSet();
    case AUTO_UPDATE:
        return isSetAutoUpdate();
    case FLOOR_TRANSITION_SET:
        return isSetFloorTransitionSet();
    case LOCATION_GROUP_ID:
        return isSetLocationGroupId();
    }
    // Reached only if a constant is added without a matching case.
    throw new IllegalStateException();
  }

  /**
   * Any LocationConfiguration, including a subclass instance, is compared field by field through
   * isEqualTo; other types are never equal.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof LocationConfiguration)
      return this.isEqualTo((LocationConfiguration)that);
    return false;
  }

  /**
   * For each field in id order, both absent counts as a match, exactly one present returns false,
   * and both present compares values. E.g. locationId null on both sides passes, while "a" against
   * null returns false.
   */
  public boolean isEqualTo(LocationConfiguration that) {
    if (that == null)
      return false;

    // The true && prefix has no effect; presence is just isSetLocationId.
    boolean this_present_id = true && this.isSetLocationId();
    boolean that_present_id = true && that.isSetLocationId();
    if (this_present_id || that_present_id) {
      if (!(this_present_id && that_present_id))
        return false;
      if (!this.locationId.equals(that.locationId))
        return false;
    }

    boolean this_present_webviewLocationId = true && this.isSetWebviewLocationId();
    boolean that_present_webviewLocationId = true && that.isSetWebviewLocationId();
    if (this_present_webviewLocationId || that_present_webviewLocationId) {
      if (!(this_present_webviewLocationId && that_present_webviewLocationId))
        return false;
      if (!this.webviewLocationId.equals(that.webviewLocationId))
        return false;
    }
    
    boolean this_present_description = true && this.isSetDescription();
    boolean that_present_description = true && that.isSetDescription();
    if (this_present_description || that_present_description) {
      if (!(this_present_description && that_present_description))
        return false;
      if (!this.description.equals(that.description))
        return false;
    }

    boolean this_present_floorConfigurations = true && this.isSetFloorConfigurations();
    boolean that_present_floorConfigurations = true && that.isSetFloorConfigurations();
    if (this_present_floorConfigurations || that_present_floorConfigurations) {
      if (!(this_present_floorConfigurations && that_present_floorConfigurations))
        return false;
      // List equality is element by element in order, using FloorConfiguration.equals, so the same
      // floors in a different order are not equal.
      if (!this.floorConfigurations.equals(that.floorConfigurations))
        return false;
    }

    boolean this_present_iconSet = true && this.isSetIconSet();
    boolean that_present_iconSet = true && that.isSetIconSet();
    if (this_present_iconSet || that_present_iconSet) {
      if (!(this_present_iconSet && that_present_iconSet))
        return false;
      if (!this.iconSet.equals(that.iconSet))
        return false;
    }

    // autoUpdate is compared by value whether or not its isset bit is on, so an unset instance
    // holding false equals one where setAutoUpdate(false) was called. compareTo does check
    // the bit, so two instances can be equal here yet compare as non-zero.
    boolean this_present_autoUpdate = true;
    boolean that_present_autoUpdate = true;
    if (this_present_autoUpdate || that_present_autoUpdate) {
      if (!(this_present_autoUpdate && that_present_autoUpdate))
        return false;
      if (this.autoUpdate != that.autoUpdate)
        return false;
    }

    boolean this_present_floorTransitionSet = true && this.isSetFloorTransitionSet();
    boolean that_present_floorTransitionSet = true && that.isSetFloorTransitionSet();
    if (this_present_floorTransitionSet || that_present_floorTransitionSet) {
      if (!(this_present_floorTransitionSet && that_present_floorTransitionSet))
        return false;
      if (!this.floorTransitionSet.equals(that.floorTransitionSet))
        return false;
    }

    boolean this_present_locationGroupId = true && this.isSetLocationGroupId();
    boolean that_present_locationGroupId = true && that.isSetLocationGroupId();
    if (this_present_locationGroupId || that_present_locationGroupId) {
      if (!(this_present_locationGroupId && that_present_locationGroupId))
        return false;
      if (!this.locationGroupId.equals(that.locationGroupId))
        return false;
    }

    return true;
  }

  /**
   * A constant 0 keeps hashCode consistent with isEqualTo for every pair it treats as equal.
   */
  @Override
  public int hashCode() {
    return 0;
  }

/**
 * Instances of different classes order by class name. Otherwise fields are checked in id order: an
 * unset field sorts before a set one (Boolean false before true), then set values compare through
 * TBaseHelper, and the first non-zero result wins. E.g. with no locationId against "x", the result
 * is negative. A null other throws NullPointerException at getClass.
 */
@Override
public int compareTo(LocationConfiguration other) {
	    if (!getClass().equals(other.getClass())) {
	      return getClass().getName().compareTo(other.getClass().getName());
	    }

	    int lastComparison = 0;
	    // The parameter is already typed, so this cast only renames it.
	    LocationConfiguration typedOther = (LocationConfiguration)other;

	    lastComparison = Boolean.valueOf(isSetLocationId()).compareTo(typedOther.isSetLocationId());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetLocationId()) {
	      lastComparison = TBaseHelper.compareTo(this.locationId, typedOther.locationId);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    
	    lastComparison = Boolean.valueOf(isSetWebviewLocationId()).compareTo(typedOther.isSetWebviewLocationId());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetWebviewLocationId()) {
	      lastComparison = TBaseHelper.compareTo(this.webviewLocationId, typedOther.webviewLocationId);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    
	    


	    lastComparison = Boolean.valueOf(isSetDescription()).compareTo(typedOther.isSetDescription());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetDescription()) {
	      lastComparison = TBaseHelper.compareTo(this.description, typedOther.description);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetFloorConfigurations()).compareTo(typedOther.isSetFloorConfigurations());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetFloorConfigurations()) {
	      lastComparison = TBaseHelper.compareTo(this.floorConfigurations, typedOther.floorConfigurations);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetIconSet()).compareTo(typedOther.isSetIconSet());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetIconSet()) {
	      lastComparison = TBaseHelper.compareTo(this.iconSet, typedOther.iconSet);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    // Unlike isEqualTo, presence here comes from the isset bit, so an unset false and a set
	    // false compare as non-zero.
	    lastComparison = Boolean.valueOf(isSetAutoUpdate()).compareTo(typedOther.isSetAutoUpdate());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetAutoUpdate()) {
	      // Booleans order false before true when both sides have the bit set.
	      lastComparison = TBaseHelper.compareTo(this.autoUpdate, typedOther.autoUpdate);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetFloorTransitionSet()).compareTo(typedOther.isSetFloorTransitionSet());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetFloorTransitionSet()) {
	      lastComparison = TBaseHelper.compareTo(this.floorTransitionSet, typedOther.floorTransitionSet);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetLocationGroupId()).compareTo(typedOther.isSetLocationGroupId());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetLocationGroupId()) {
	      lastComparison = TBaseHelper.compareTo(this.locationGroupId, typedOther.locationGroupId);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    return 0;
	  }

  /**
   * Returns null for an id that matches no field.
   */
  @Override
  public LocationField fieldForId(int fieldId) {
    return LocationField.findByThriftId(fieldId);
  }

  /**
   * Reads fields until a STOP marker, dispatching on field id. A known id with the wrong wire
   * type, or an unknown id, is skipped so the stream stays aligned. Fields absent from the stream
   * keep whatever value this object already had, so read into a new instance or call clear first;
   * a repeated id overwrites the earlier value.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // The STOP marker written by write ends the loop; without it the loop would keep reading.
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // ID
          if (field.type == TType.STRING) {
            this.locationId = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // WEBVIEW_LOCATION_ID
            if (field.type == TType.STRING) {
              this.webviewLocationId = iprot.readString();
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
        case 4: // FLOOR_CONFIGURATIONS
          if (field.type == TType.LIST) {
            {
              TList _list0 = iprot.readListBegin();
              // Presized with the element count from the list header; a negative count makes the
              // ArrayList constructor throw IllegalArgumentException.
              this.floorConfigurations = new ArrayList<FloorConfiguration>(_list0.size);
              for (int _i1 = 0; _i1 < _list0.size; ++_i1)
              {
                FloorConfiguration _elem2;
                _elem2 = new FloorConfiguration();
                // Each element reads its own struct from the same protocol, so elements must be
                // read in order before readListEnd.
                _elem2.read(iprot);
                this.floorConfigurations.add(_elem2);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // ICON_SET
          if (field.type == TType.STRING) {
            this.iconSet = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // AUTO_UPDATE
          if (field.type == TType.BOOL) {
            this.autoUpdate = iprot.readBool();
            // The bit is set only when a BOOL was actually read; if the field is absent or has the
            // wrong type, the presence bit keeps its earlier state.
            setAutoUpdateIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 7: // FLOOR_TRANSITION_SET
            if (field.type == TType.STRING) {
              this.floorTransitionSet = iprot.readString();
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
        case 8: // LOCATION_GROUP_ID
            if (field.type == TType.STRING) {
              this.locationGroupId = iprot.readString();
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      // Called after every field, skipped ones included, to pair with readFieldBegin.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs only after the whole struct has been consumed.
    validate();
  }

  /**
   * Validates first, then writes each non-null reference field in id order; null fields are
   * omitted, so a reader sees them as absent.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.locationId != null) {
      oprot.writeFieldBegin(ID_FIELD_DESC);
      oprot.writeString(this.locationId);
      oprot.writeFieldEnd();
    }
    
    if (this.webviewLocationId != null) {
        oprot.writeFieldBegin(WEBVIEW_LOCATION_ID_FIELD_DESC);
        oprot.writeString(this.webviewLocationId);
        oprot.writeFieldEnd();
      }
    
    if (this.description != null) {
      oprot.writeFieldBegin(DESCRIPTION_FIELD_DESC);
      oprot.writeString(this.description);
      oprot.writeFieldEnd();
    }
    if (this.floorConfigurations != null) {
      oprot.writeFieldBegin(FLOOR_CONFIGURATIONS_FIELD_DESC);
      {
        // The header declares STRUCT elements and the current size, which must equal the number of
        // elements written next; a null element throws NullPointerException at its write call.
        oprot.writeListBegin(new TList(TType.STRUCT, this.floorConfigurations.size()));
        for (FloorConfiguration _iter3 : this.floorConfigurations)
        {
          _iter3.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    if (this.iconSet != null) {
      oprot.writeFieldBegin(ICON_SET_FIELD_DESC);
      oprot.writeString(this.iconSet);
      oprot.writeFieldEnd();
    }
    // Written even when its bit is clear, so after a round trip the reader's read sets the bit and
    // reports autoUpdate as set.
    oprot.writeFieldBegin(AUTO_UPDATE_FIELD_DESC);
    oprot.writeBool(this.autoUpdate);
    oprot.writeFieldEnd();
    
    if (this.floorTransitionSet != null) {
        oprot.writeFieldBegin(FLOOR_TRANSITION_SET_FIELD_DESC);
        oprot.writeString(this.floorTransitionSet);
        oprot.writeFieldEnd();
      }
    if (this.locationGroupId != null) {
        oprot.writeFieldBegin(LOCATION_GROUP_ID_FIELD_DESC);
        oprot.writeString(this.locationGroupId);
        oprot.writeFieldEnd();
      }
    // The stop marker ends the struct; read's loop depends on it to finish.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Produces text like LocationConfiguration(id:a, webviewLocationId:null, description:null,
   * floorConfigurations:[...], iconSet:null, autoUpdate:false, floorTransitionSet:null,
   * locationGroupId:null), using wire names, printing nulls as "null" and autoUpdate whatever its
   * bit.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("LocationConfiguration(");
    boolean first = true;

    sb.append("id:");
    if (this.locationId == null) {
      sb.append("null");
    } else {
      sb.append(this.locationId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("webviewLocationId:");
    if (this.webviewLocationId == null) {
        sb.append("null");
    } else {
        sb.append(this.webviewLocationId);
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
    if (!first) sb.append(", ");
    sb.append("floorConfigurations:");
    if (this.floorConfigurations == null) {
      sb.append("null");
    } else {
      // The list prints through List.toString, which calls toString on each FloorConfiguration.
      sb.append(this.floorConfigurations);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("iconSet:");
    if (this.iconSet == null) {
      sb.append("null");
    } else {
      sb.append(this.iconSet);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("autoUpdate:");
    sb.append(this.autoUpdate);
    first = false;
    if (!first) sb.append(", ");
    sb.append("floorTransitionSet:");
    if (this.floorTransitionSet == null) {
        sb.append("null");
    } else {
        sb.append(this.floorTransitionSet);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("locationGroupId:");
    if (this.locationGroupId == null) {
        sb.append("null");
    } else {
        sb.append(this.locationGroupId);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Called before write and after read, so any check placed here applies to both directions.
   */
  public void validate() throws TException {
    // No required fields to check.
  }
	}
