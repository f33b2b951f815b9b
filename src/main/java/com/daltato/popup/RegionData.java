/*
 * Holds one named rectangular region, given by its bottom-left and top-right Point2D corners,
 * along with an image file name and an optional PopupData, and moves it to and from a Thrift
 * protocol. A field counts as set exactly when it is non-null, and the has, clear, isSet,
 * equality, ordering, copying, writing and printing logic all rest on that one null test. read
 * fills fields by numeric id as they arrive and skips unknown ids or values of the wrong type.
 * write emits only the non-null fields, in id order 1 to 5, then a stop marker. The
 * RegionDataField enum and metaDataMap tie those ids to field names and value types.
 */
package com.daltato.popup;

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

public class RegionData implements Serializable, Cloneable, TBase<RegionData, RegionData.RegionDataField> {
  /**
   * Struct descriptor handed to writeStructBegin when this object is written.
   */
  private static final TStruct STRUCT_DESC = new TStruct("RegionData");

  /**
   * Each wire descriptor pairs a field name with its type tag and the numeric id that read
   * switches on; these ids must stay in step with RegionDataField and the case labels in read, or
   * written fields will be skipped when read back.
   */
  private static final TField REGION_NAME_FIELD = new TField("regionName", TType.STRING, (short)1);
  private static final TField IMAGE_FILE_NAME_FIELD = new TField("imageFileName", TType.STRING, (short)2);
  private static final TField BOTTOM_LEFT_FIELD = new TField("bottomLeft", TType.STRUCT, (short)3);
  private static final TField TOP_RIGHT_FIELD = new TField("topRight", TType.STRUCT, (short)4);
  private static final TField POPUP_FIELD = new TField("popup", TType.STRUCT, (short)5);

  /**
   * The name of the region
   */
  public String regionName;
  /**
   * The name of the image
   */
  public String imageFileName;
  /**
   * The bottom-left corner of the region
   */
  public Point2D bottomLeft;
  /**
   * The top-right corner of the region
   */
  public Point2D topRight;
  /**
   * Popup data for this region
   */
  public PopupData popup;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum RegionDataField implements TFieldIdEnum {
    /**
     * The ids 1 to 5 here repeat the ids in the TField descriptors above.
     */
    REGION_NAME((short)1, "regionName"),
    IMAGE_FILE_NAME((short)2, "imageFileName"),
    BOTTOM_LEFT((short)3, "bottomLeft"),
    TOP_RIGHT((short)4, "topRight"),
    POPUP((short)5, "popup");

    /**
     * Filled by the static block below, keyed by each constant's field name.
     */
    private static final Map<String, RegionDataField> fieldsByName = new HashMap<String, RegionDataField>();

    /**
     * Maps a numeric id to its constant through a switch; any id outside 1 to 5, such as 0 or 6,
     * gives null, so callers such as fieldForId must be ready for null.
     */
    public static RegionDataField findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1:
          return REGION_NAME;
        case 2:
          return IMAGE_FILE_NAME;
        case 3:
          return BOTTOM_LEFT;
        case 4:
          return TOP_RIGHT;
        case 5:
          return POPUP;
        default:
          return null;
      }
    }

    private final short thriftId;
    private final String fieldName;

    static {
      // Runs after all constants exist, so each of the five is registered under its name, for
      // example "topRight" to TOP_RIGHT.
      for (RegionDataField field : EnumSet.allOf(RegionDataField.class)) {
        fieldsByName.put(field.getFieldName(), field);
      }
    }

    RegionDataField(short thriftId, String fieldName) {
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
   * Per-field metadata: the name, the requirement level and the value type, with the two corners
   * and the popup described as nested structs.
   */
  public static final Map<RegionDataField, FieldMetaData> metaDataMap;

  static {
    // EnumMap keeps its entries in the enum's declaration order, which is the id order.
    Map<RegionDataField, FieldMetaData> tmpMap = new EnumMap<RegionDataField, FieldMetaData>(RegionDataField.class);
    tmpMap.put(RegionDataField.REGION_NAME, new FieldMetaData("regionName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(RegionDataField.IMAGE_FILE_NAME, new FieldMetaData("imageFileName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(RegionDataField.BOTTOM_LEFT, new FieldMetaData("bottomLeft", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, Point2D.class)));
    tmpMap.put(RegionDataField.TOP_RIGHT, new FieldMetaData("topRight", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, Point2D.class)));
    // popup is the only field marked OPTIONAL; the rest are DEFAULT and none is REQUIRED, which is
    // why validate has nothing to check.
    tmpMap.put(RegionDataField.POPUP, new FieldMetaData("popup", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, PopupData.class)));
    // The map is made read-only and then registered with FieldMetaData, so a metadata lookup by
    // class finds it.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(RegionData.class, metaDataMap);
  }

  public RegionData() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RegionData(RegionData other) {
    // Strings are shared because they are immutable, while the corners and the popup are rebuilt
    // through their own copy constructors, so changing the copy's nested objects leaves other
    // untouched; unset fields stay null, and a null other throws NullPointerException on the first
    // has call.
    if (other.hasRegionName()) {
      this.regionName = other.regionName;
    }
    if (other.hasImageFileName()) {
      this.imageFileName = other.imageFileName;
    }
    if (other.hasBottomLeft()) {
      this.bottomLeft = new Point2D(other.bottomLeft);
    }
    if (other.hasTopRight()) {
      this.topRight = new Point2D(other.topRight);
    }
    if (other.hasPopup()) {
      this.popup = new PopupData(other.popup);
    }
  }

  /**
   * Same result as the copy constructor, with the return type of this class.
   */
  public RegionData deepCopy() {
    return new RegionData(this);
  }

  @Override
  public void clear() {
    // After this, every has method returns false and write emits an empty struct.
    this.regionName = null;
    this.imageFileName = null;
    this.bottomLeft = null;
    this.topRight = null;
    this.popup = null;
  }

  /**
   * The name of the region
   */
  public String getRegionName() {
    return this.regionName;
  }

  /**
   * The name of the region
   */
  public RegionData setRegionName(String regionName) {
    // Each setter returns this so calls can chain, for example new
    // RegionData().setRegionName(n).setImageFileName(f); passing null has the same effect as the
    // matching clear method.
    this.regionName = regionName;
    return this;
  }

  public void clearRegionName() {
    this.regionName = null;
  }

  /** Returns true if field regionName is set (has been assigned a value) and false otherwise */
  public boolean hasRegionName() {
    // Only null means unset; any non-null string, whatever its content, counts as set.
    return this.regionName != null;
  }

  /**
   * The name of the image
   */
  public String getImageFileName() {
    return this.imageFileName;
  }

  /**
   * The name of the image
   */
  public RegionData setImageFileName(String imageFileName) {
    this.imageFileName = imageFileName;
    return this;
  }

  public void clearImageFileName() {
    this.imageFileName = null;
  }

  /** Returns true if field imageFileName is set (has been assigned a value) and false otherwise */
  public boolean hasImageFileName() {
    return this.imageFileName != null;
  }

  /**
   * The bottom-left corner of the region
   */
  public Point2D getBottomLeft() {
    return this.bottomLeft;
  }

  /**
   * The bottom-left corner of the region
   */
  public RegionData setBottomLeft(Point2D bottomLeft) {
    // Stores the caller's reference rather than a copy, so later changes to that Point2D show
    // through this region; setTopRight and setPopup behave the same way.
    this.bottomLeft = bottomLeft;
    return this;
  }

  public void clearBottomLeft() {
    this.bottomLeft = null;
  }

  /** Returns true if field bottomLeft is set (has been assigned a value) and false otherwise */
  public boolean hasBottomLeft() {
    return this.bottomLeft != null;
  }

  /**
   * The top-right corner of the region
   */
  public Point2D getTopRight() {
    return this.topRight;
  }

  /**
   * The top-right corner of the region
   */
  public RegionData setTopRight(Point2D topRight) {
    this.topRight = topRight;
    return this;
  }

  public void clearTopRight() {
    this.topRight = null;
  }

  /** Returns true if field topRight is set (has been assigned a value) and false otherwise */
  public boolean hasTopRight() {
    return this.topRight != null;
  }

  /**
   * Popup data for this region
   */
  public PopupData getPopup() {
    return this.popup;
  }

  /**
   * Popup data for this region
   */
  public RegionData setPopup(PopupData popup) {
    this.popup = popup;
    return this;
  }

  public void clearPopup() {
    this.popup = null;
  }

  /** Returns true if field popup is set (has been assigned a value) and false otherwise */
  public boolean hasPopup() {
    return this.popup != null;
  }

  /**
   * Generic setter by field constant: a null value goes to the matching clear method, and any
   * other value is cast to the field's type, so a value of the wrong type throws
   * ClassCastException; a null field throws NullPointerException at the switch.
   */
  public void setFieldValue(RegionDataField field, Object value) {
    switch (field) {
    case REGION_NAME:
      if (value == null) {
        clearRegionName();
      } else {
        setRegionName((String)value);
      }
      break;

    case IMAGE_FILE_NAME:
      if (value == null) {
        clearImageFileName();
      } else {
        setImageFileName((String)value);
      }
      break;

    case BOTTOM_LEFT:
      if (value == null) {
        clearBottomLeft();
      } else {
        setBottomLeft((Point2D)value);
      }
      break;

    case TOP_RIGHT:
      if (value == null) {
        clearTopRight();
      } else {
        setTopRight((Point2D)value);
      }
      break;

    case POPUP:
      if (value == null) {
        clearPopup();
      } else {
        setPopup((PopupData)value);
      }
      break;

    }
  }

  /**
   * Returns the raw field value, null when unset; a null field throws NullPointerException at the
   * switch, and the trailing throw is reached only if no case matches.
   */
  public Object getFieldValue(RegionDataField field) {
    switch (field) {
    case REGION_NAME:
      return getRegionName();

    case IMAGE_FILE_NAME:
      return getImageFileName();

    case BOTTOM_LEFT:
      return getBottomLeft();

    case TOP_RIGHT:
      return getTopRight();

    case POPUP:
      return getPopup();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(RegionDataField field) {
    // Unlike getFieldValue, this rejects a null field explicitly with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case REGION_NAME:
      return hasRegionName();
    case IMAGE_FILE_NAME:
      return hasImageFileName();
    case BOTTOM_LEFT:
      return hasBottomLeft();
    case TOP_RIGHT:
      return hasTopRight();
    case POPUP:
      return hasPopup();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Only RegionData instances, subclasses included, are compared field by field; any other
    // object or null is unequal.
    if (that == null)
      return false;
    if (that instanceof RegionData)
      return this.isEqualTo((RegionData)that);
    return false;
  }

  public boolean isEqualTo(RegionData that) {
    if (that == null)
      return false;

    // For each field, both unset counts as equal, exactly one set is unequal, and both set
    // compares values. Strings use equals, points and the popup use isEqualTo.
    boolean this_present_regionName = this.hasRegionName();
    boolean that_present_regionName = that.hasRegionName();
    if (this_present_regionName || that_present_regionName) {
      if (!(this_present_regionName && that_present_regionName))
        return false;
      if (!this.regionName.equals(that.regionName))
        return false;
    }

    boolean this_present_imageFileName = this.hasImageFileName();
    boolean that_present_imageFileName = that.hasImageFileName();
    if (this_present_imageFileName || that_present_imageFileName) {
      if (!(this_present_imageFileName && that_present_imageFileName))
        return false;
      if (!this.imageFileName.equals(that.imageFileName))
        return false;
    }

    boolean this_present_bottomLeft = this.hasBottomLeft();
    boolean that_present_bottomLeft = that.hasBottomLeft();
    if (this_present_bottomLeft || that_present_bottomLeft) {
      if (!(this_present_bottomLeft && that_present_bottomLeft))
        return false;
      if (!this.bottomLeft.isEqualTo(that.bottomLeft))
        return false;
    }

    boolean this_present_topRight = this.hasTopRight();
    boolean that_present_topRight = that.hasTopRight();
    if (this_present_topRight || that_present_topRight) {
      if (!(this_present_topRight && that_present_topRight))
        return false;
      if (!this.topRight.isEqualTo(that.topRight))
        return false;
    }

    boolean this_present_popup = this.hasPopup();
    boolean that_present_popup = that.hasPopup();
    if (this_present_popup || that_present_popup) {
      if (!(this_present_popup && that_present_popup))
        return false;
      if (!this.popup.isEqualTo(that.popup))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // The same constant for every instance, so objects that are equal under equals always share a
    // hash code whatever their fields.
    return 0;
  }

  /**
   * Compares by class name when the classes differ; otherwise compares field by field in id order,
   * where for each field unset sorts before set, because false compares below true, and two set
   * values are then compared by TBaseHelper. For example, a region with no name sorts before one
   * named "lake" at the very first step, and the first nonzero result decides.
   */
  public int compareTo(RegionData other) {
    // Check if the objects are the same type
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(hasRegionName()).compareTo(other.hasRegionName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (hasRegionName()) {
      lastComparison = TBaseHelper.compareTo(this.regionName, other.regionName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(hasImageFileName()).compareTo(other.hasImageFileName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (hasImageFileName()) {
      lastComparison = TBaseHelper.compareTo(this.imageFileName, other.imageFileName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(hasBottomLeft()).compareTo(other.hasBottomLeft());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (hasBottomLeft()) {
      lastComparison = TBaseHelper.compareTo(this.bottomLeft, other.bottomLeft);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(hasTopRight()).compareTo(other.hasTopRight());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (hasTopRight()) {
      lastComparison = TBaseHelper.compareTo(this.topRight, other.topRight);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(hasPopup()).compareTo(other.hasPopup());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (hasPopup()) {
      lastComparison = TBaseHelper.compareTo(this.popup, other.popup);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an unknown id, as findByThriftId does.
   */
  public RegionDataField fieldForId(int fieldId) {
    return RegionDataField.findByThriftId(fieldId);
  }

  /**
   * Reads field headers until the STOP marker and dispatches on the id; a known id whose wire type
   * does not match is skipped, leaving the field unchanged. Fields are not cleared first, so any
   * field missing from the input keeps the value the object already had.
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
        case 1: // REGION_NAME
          if (field.type == TType.STRING) {
            this.regionName = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // IMAGE_FILE_NAME
          if (field.type == TType.STRING) {
            this.imageFileName = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // BOTTOM_LEFT
          if (field.type == TType.STRUCT) {
            // A fresh Point2D is allocated before reading, so the nested read fills a new object
            // and never one shared with a caller.
            this.bottomLeft = new Point2D();
            this.bottomLeft.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // TOP_RIGHT
          if (field.type == TType.STRUCT) {
            this.topRight = new Point2D();
            this.topRight.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // POPUP
          if (field.type == TType.STRUCT) {
            this.popup = new PopupData();
            this.popup.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Unknown ids are skipped, so input carrying extra fields still reads.
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      // Called after every field, skipped ones included, to keep the protocol in step.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs after the whole struct has been consumed; with no required fields it never rejects the
    // result.
    validate();
  }

  /**
   * Validates first and then writes the fields in id order, leaving out null ones entirely so a
   * reader sees them as unset; writeFieldStop ends the struct so the reader's loop stops.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.regionName != null) {
      oprot.writeFieldBegin(REGION_NAME_FIELD);
      oprot.writeString(this.regionName);
      oprot.writeFieldEnd();
    }
    if (this.imageFileName != null) {
      oprot.writeFieldBegin(IMAGE_FILE_NAME_FIELD);
      oprot.writeString(this.imageFileName);
      oprot.writeFieldEnd();
    }
    if (this.bottomLeft != null) {
      oprot.writeFieldBegin(BOTTOM_LEFT_FIELD);
      this.bottomLeft.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.topRight != null) {
      oprot.writeFieldBegin(TOP_RIGHT_FIELD);
      this.topRight.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.popup != null) {
      if (hasPopup()) {
        oprot.writeFieldBegin(POPUP_FIELD);
        this.popup.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Always prints the first four fields, showing "null" when unset, and adds popup only when it
    // is set; for example a region with only its name set prints as RegionData(regionName:lake,
    // imageFileName:null, bottomLeft:null, topRight:null).
    StringBuilder sb = new StringBuilder("RegionData(");
    boolean first = true;

    sb.append("regionName:");
    if (this.regionName == null) {
      sb.append("null");
    } else {
      sb.append(this.regionName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("imageFileName:");
    if (this.imageFileName == null) {
      sb.append("null");
    } else {
      sb.append(this.imageFileName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("bottomLeft:");
    if (this.bottomLeft == null) {
      sb.append("null");
    } else {
      sb.append(this.bottomLeft);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("topRight:");
    if (this.topRight == null) {
      sb.append("null");
    } else {
      sb.append(this.topRight);
    }
    first = false;
    if (hasPopup()) {
      if (!first) sb.append(", ");
      sb.append("popup:");
      if (this.popup == null) {
        sb.append("null");
      } else {
        sb.append(this.popup);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Called by both read and write; it has no required fields to enforce, so it always returns
   * normally.
   */
  public void validate() throws TException {
    // no required fields to check
  }

}
