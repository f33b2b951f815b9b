/*
 * Holds one list of LocationConfiguration structs and moves it to and from a Thrift protocol as
 * field 1 of type LIST. write emits the list only when it is non-null and has each element write
 * itself, while read builds a fresh ArrayList and has each new element read itself from the
 * stream. The Field enum and the static metadata map tie id 1 to the field's name and element
 * type, and the generic accessors setFieldValue, getFieldValue and isSet are keyed by that enum.
 * Copying, equality and ordering all treat a null list as the unset state.
 */
package com.daltato.geometry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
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

/**
 * Thrift struct for the location configurations of one group, which cache/ResourceManager writes
 * to location_lists/<group id>.
 */
public class LocationConfigurationList implements Serializable, Cloneable, TBase<LocationConfigurationList, LocationConfigurationList.Field> {
	/**
	 * Struct header passed to writeStructBegin; read never checks its name and matches fields only
	 * by id and wire type.
	 */
	private static final TStruct structDesc = new TStruct("LocationConfigurationList");
	/**
	 * read tests the literal id 1 and type LIST rather than this descriptor, so a change here must
	 * be made there too, or stored data written one way will be skipped when read the other way.
	 */
	private final static TField locationConfigurationsFieldDesc = new TField("locationConfigurations", TType.LIST, (short) 1);
	/**
	 * Null means unset: isSet returns false and write leaves the field out. An empty list is set
	 * and goes out with a size of 0.
	 */
	public List<LocationConfiguration> locationConfigurations;

	/**
	 * Lets the generic accessors and the metadata map refer to the single wire field by constant
	 * instead of by number.
	 */
	public enum Field implements TFieldIdEnum {

		LOCATION_CONFIGURATIONS((short) 1, "locationConfigurations");

		private final short thriftId;
		private final String fieldName;

		/**
		 * Returns null for any id other than 1.
		 */
		public static Field findByThriftId(int fieldId) {
			return fieldId == 1 ? LOCATION_CONFIGURATIONS : null;
		}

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

	public static final Map<Field, FieldMetaData> metaDataMap;
	static {
		// Runs once, when the class loads. The map is wrapped unmodifiable before it is published,
		// and registering it lets FieldMetaData.getStructMetaDataMap find it by class.
		Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
		tmpMap.put(Field.LOCATION_CONFIGURATIONS, new FieldMetaData("locationConfigurations", TFieldRequirementType.DEFAULT,
				new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, LocationConfiguration.class))));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(LocationConfigurationList.class, metaDataMap);
	}

	public LocationConfigurationList() {
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public LocationConfigurationList(List<LocationConfiguration> locationConfigurations) {
		this();
		this.locationConfigurations = locationConfigurations;
	}

	/**
	 * The list and each element are copied.
	 */
	public LocationConfigurationList(LocationConfigurationList other) {
		if (other.locationConfigurations != null) {
			// The copy is always an ArrayList in source order, whatever list type the source held,
			// so later changes to either list leave the other alone.
			this.locationConfigurations = new ArrayList<LocationConfiguration>();
			for (LocationConfiguration element : other.locationConfigurations) {
				this.locationConfigurations.add(new LocationConfiguration(element));
			}
		}
	}

	/**
	 * Goes through the copy constructor, so an unset list stays null in the copy.
	 */
	public LocationConfigurationList deepCopy() {
		return new LocationConfigurationList(this);
	}

	@Override
	public void clear() {
		// Leaves the object as the no-argument constructor made it, so write then emits only the
		// STOP marker.
		this.locationConfigurations = null;
	}

	/**
	 * The generic cast is not checked at run time, so a List of another element type is stored
	 * without error and fails only when an element is used as a LocationConfiguration, for example
	 * in write. A value that is not a List throws ClassCastException, a null value unsets the
	 * field, and a null field throws NullPointerException from the switch.
	 */
	@SuppressWarnings("unchecked")
	public void setFieldValue(Field field, Object value) {
		switch (field) {
			case LOCATION_CONFIGURATIONS:
				this.locationConfigurations = (List<LocationConfiguration>) value;
				break;
		}
	}

	public Object getFieldValue(Field field) {
		switch (field) {
			case LOCATION_CONFIGURATIONS:
				return locationConfigurations;
			// Cannot be reached while the enum has one constant; a null field throws
			// NullPointerException at the switch instead.
			default:
				throw new IllegalStateException();
		}
	}

	public boolean isSet(Field field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		// Set means non-null, so an empty list counts as set.
		return getFieldValue(field) != null;
	}

	@Override
	public boolean equals(Object that) {
		// instanceof is false for null, so equals(null) returns false without calling isEqualTo.
		if (that instanceof LocationConfigurationList)
			return isEqualTo((LocationConfigurationList) that);
		return false;
	}

	/**
	 * The lists must both be null or be equal element by element, in order.
	 */
	public boolean isEqualTo(LocationConfigurationList that) {
		if (that == null)
			return false;
		return locationConfigurations == null ? that.locationConfigurations == null : locationConfigurations.equals(that.locationConfigurations);
	}

	@Override
	public int hashCode() {
		// A constant is consistent with equals for any field values, because equal objects always
		// get equal hashes.
		return 0;
	}

	/**
	 * An unset list sorts before a set one.
	 */
	public int compareTo(LocationConfigurationList other) {
		// A null other throws NullPointerException here.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}
		int lastComparison = Boolean.valueOf(locationConfigurations != null).compareTo(other.locationConfigurations != null);
		if (lastComparison == 0 && locationConfigurations != null) {
			// TBaseHelper compares list sizes first, so a list of 2 sorts before one of 3 whatever
			// their contents; only lists of equal size go on to compare element by element.
			lastComparison = TBaseHelper.compareTo(locationConfigurations, other.locationConfigurations);
		}
		return lastComparison;
	}

	public Field fieldForId(int fieldId) {
		return Field.findByThriftId(fieldId);
	}

	/**
	 * Unknown ids, and id 1 with another wire type, are skipped.
	 */
	public void read(TProtocol iprot) throws TException {
		TField field;
		iprot.readStructBegin();
		while (true) {
			// Each pass reads one field header; a STOP header ends the struct and is not followed
			// by readFieldEnd.
			field = iprot.readFieldBegin();
			if (field.type == TType.STOP) {
				break;
			}
			if (field.id == 1 && field.type == TType.LIST) {
				TList list = iprot.readListBegin();
				// If field 1 appears twice, the second list replaces the first. The element count
				// from the list header is also used as the initial capacity.
				this.locationConfigurations = new ArrayList<LocationConfiguration>(list.size);
				for (int i = 0; i < list.size; ++i) {
					LocationConfiguration element = new LocationConfiguration();
					// Each element consumes exactly its own bytes, which leaves the stream at the
					// next element or at readListEnd.
					element.read(iprot);
					this.locationConfigurations.add(element);
				}
				iprot.readListEnd();
			} else {
				// skip consumes the whole value of the given type, so the next readFieldBegin
				// starts at a field header.
				TProtocolUtil.skip(iprot, field.type);
			}
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		validate();
	}

	/**
	 * A null list is left out.
	 */
	public void write(TProtocol oprot) throws TException {
		validate();
		oprot.writeStructBegin(structDesc);
		if (this.locationConfigurations != null) {
			oprot.writeFieldBegin(locationConfigurationsFieldDesc);
			// The header declares STRUCT elements and the exact count, and read relies on that
			// count to know how many elements to parse. A null element throws NullPointerException
			// partway through the output.
			oprot.writeListBegin(new TList(TType.STRUCT, this.locationConfigurations.size()));
			for (LocationConfiguration element : this.locationConfigurations) {
				element.write(oprot);
			}
			oprot.writeListEnd();
			oprot.writeFieldEnd();
		}
		// The STOP marker is what ends read's field loop, so it is written even when the list was
		// left out.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		return "LocationConfigurationList(locationConfigurations:" + locationConfigurations + ")";
	}

	public void validate() throws TException {
	}

}
