/*
 * Wraps a list of RegionData as a struct with a single field, id 1, and moves it to and from a
 * Thrift protocol. As in RegionData, the list counts as set when it is non-null. read rebuilds the
 * list by reading each element with RegionData.read, and write sends a list header of STRUCT
 * elements followed by each element's own write. Copying and equality reach into the elements
 * through RegionData's copy constructor and equals, while ordering is left to TBaseHelper.
 */
package com.daltato.popup;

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
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class RegionList implements Serializable, Cloneable, TBase<RegionList, RegionList.RegionListField> {
  private static final TStruct STRUCT_DESC = new TStruct("RegionList");

  /**
   * Wire descriptor for the one field: id 1, of type LIST, matching REGIONS and the case label in
   * read.
   */
  private static final TField REGIONS_FIELD = new TField("regions", TType.LIST, (short)1);

  /**
   * List of region data
   */
  public List<RegionData> regions;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum RegionListField implements TFieldIdEnum {
    REGIONS((short)1, "regions");

    private static final Map<String, RegionListField> fieldsByName = new HashMap<String, RegionListField>();

    /**
     * Only id 1 maps to a constant; every other id gives null.
     */
    public static RegionListField findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1:
          return REGIONS;
        default:
          return null;
      }
    }

    private final short thriftId;
    private final String fieldName;

    static {
      for (RegionListField field : EnumSet.allOf(RegionListField.class)) {
        fieldsByName.put(field.getFieldName(), field);
      }
    }

    RegionListField(short thriftId, String fieldName) {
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

  public static final Map<RegionListField, FieldMetaData> metaDataMap;

  static {
    Map<RegionListField, FieldMetaData> tmpMap = new EnumMap<RegionListField, FieldMetaData>(RegionListField.class);
    // Describes the field as a list whose elements are RegionData structs.
    tmpMap.put(RegionListField.REGIONS, new FieldMetaData("regions", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, RegionData.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(RegionList.class, metaDataMap);
  }

  public RegionList() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RegionList(RegionList other) {
    // Builds a new ArrayList and copies each element through RegionData's copy constructor, so
    // neither the list nor its regions are shared with other; a null element throws
    // NullPointerException inside that constructor.
    if (other.hasRegions()) {
      List<RegionData> copiedRegions = new ArrayList<RegionData>();
      for (RegionData otherRegion : other.regions) {
        copiedRegions.add(new RegionData(otherRegion));
      }
      this.regions = copiedRegions;
    }
  }

  public RegionList deepCopy() {
    return new RegionList(this);
  }

  @Override
  public void clear() {
    this.regions = null;
  }

  public List<RegionData> getRegions() {
    return this.regions;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show up here and
   * are written on the next write.
   */
  public RegionList setRegions(List<RegionData> regions) {
    this.regions = regions;
    return this;
  }

  public void clearRegions() {
    this.regions = null;
  }

  /** Returns true if field regions is set (has been assigned a value) and false otherwise */
  public boolean hasRegions() {
    return this.regions != null;
  }

  public void setFieldValue(RegionListField field, Object value) {
    switch (field) {
    case REGIONS:
      if (value == null) {
        clearRegions();
      } else {
        // At run time only the cast to List is checked; because of erasure, the element type is
        // not checked here and a wrong element fails only when it is used.
        setRegions((List<RegionData>)value);
      }
      break;

    }
  }

  public Object getFieldValue(RegionListField field) {
    switch (field) {
    case REGIONS:
      return getRegions();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(RegionListField field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case REGIONS:
      return hasRegions();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof RegionList)
      return this.isEqualTo((RegionList)that);
    return false;
  }

  public boolean isEqualTo(RegionList that) {
    if (that == null)
      return false;

    boolean this_present_regions = this.hasRegions();
    boolean that_present_regions = that.hasRegions();
    if (this_present_regions || that_present_regions) {
      if (!(this_present_regions && that_present_regions))
        return false;
      // List equality compares size and then elements in order using RegionData.equals, so the
      // same regions in a different order make the two lists unequal.
      if (!this.regions.equals(that.regions))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public int compareTo(RegionList other) {
    // Check if the objects are the same type
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // An unset list sorts before a set one, because false compares below true; two set lists are
    // then ordered by TBaseHelper.
    lastComparison = Boolean.valueOf(hasRegions()).compareTo(other.hasRegions());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (hasRegions()) {
      lastComparison = TBaseHelper.compareTo(this.regions, other.regions);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public RegionListField fieldForId(int fieldId) {
    return RegionListField.findByThriftId(fieldId);
  }

  /**
   * Reads field headers until STOP; id 1 with LIST type replaces the list, any other id or type is
   * skipped, and a list missing from the input keeps its old value.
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
        case 1: // REGIONS
          if (field.type == TType.LIST) {
            {
              // The header gives the element count, and each element is then read as a RegionData
              // struct into a fresh object; the element type given in the header is not checked.
              TList list = iprot.readListBegin();
              // Sized to the declared count, so a header of 3 reads exactly three structs in
              // order.
              this.regions = new ArrayList<RegionData>(list.size);
              for (int i = 0; i < list.size; ++i)
              {
                RegionData region = new RegionData();
                region.read(iprot);
                this.regions.add(region);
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
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  /**
   * Validates, then writes the list field only when it is non-null, followed by the stop marker.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.regions != null) {
      oprot.writeFieldBegin(REGIONS_FIELD);
      {
        // The header's count must equal the number of element writes that follow, because the
        // reader loops exactly that many times; a null element throws NullPointerException at its
        // write call.
        oprot.writeListBegin(new TList(TType.STRUCT, this.regions.size()));
        for (RegionData region : this.regions)        {
          region.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("RegionList(");

    // Prints the list through List.toString, which in turn prints each RegionData, for example
    // RegionList(regions:[RegionData(...)]).
    sb.append("regions:");
    if (this.regions == null) {
      sb.append("null");
    } else {
      sb.append(this.regions);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Called by both read and write; it has no required field to enforce, so it always returns
   * normally.
   */
  public void validate() throws TException {
    // no required fields to check
  }

}
