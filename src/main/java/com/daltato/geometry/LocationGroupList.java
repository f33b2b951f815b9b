/*
 * Holds one list of MultiLocationData group structs and moves it to and from a Thrift protocol as
 * field 1 of type LIST. write emits the list only when it is non-null, delegating each element to
 * its own write, and read replaces the field with a new ArrayList whose elements each parse
 * themselves. The Field enum and the registered metadata map let Thrift's generic code reach the
 * list by id or name through setFieldValue, getFieldValue and isSet. Deep copies, equality and
 * ordering all treat null as the unset state and compare lists in order.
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
 * Thrift struct for all location groups on disk, which cache/ResourceManager writes to
 * location_group_lists/default.
 */
public class LocationGroupList implements Serializable, Cloneable, TBase<LocationGroupList, LocationGroupList.Field> {
	/**
	 * Passed to writeStructBegin only; read matches fields by id and type, never by this name.
	 */
	private static final TStruct structDesc = new TStruct("LocationGroupList");
	/**
	 * read checks the literal id 1 and type LIST, not this object, so a change to either must be
	 * made in both places.
	 */
	private final static TField locationGroupsFieldDesc = new TField("locationGroups", TType.LIST, (short) 1);
	/**
	 * Null is the unset state; an empty list is set and is written as a list of size 0.
	 */
	public List<MultiLocationData> locationGroups;

	public enum Field implements TFieldIdEnum {

		LOCATION_GROUPS((short) 1, "locationGroups");

		private final short thriftId;
		private final String fieldName;

		/**
		 * Returns null for any id other than 1.
		 */
		public static Field findByThriftId(int fieldId) {
			return fieldId == 1 ? LOCATION_GROUPS : null;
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
		// Built once at class load, then made unmodifiable and registered so
		// FieldMetaData.getStructMetaDataMap can return it for this class.
		Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
		tmpMap.put(Field.LOCATION_GROUPS, new FieldMetaData("locationGroups", TFieldRequirementType.DEFAULT,
				new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, MultiLocationData.class))));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(LocationGroupList.class, metaDataMap);
	}

	public LocationGroupList() {
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public LocationGroupList(List<MultiLocationData> locationGroups) {
		this();
		this.locationGroups = locationGroups;
	}

	/**
	 * The list and each element are copied.
	 */
	public LocationGroupList(LocationGroupList other) {
		if (other.locationGroups != null) {
			// Always an ArrayList in the source's order, so adding to or removing from either list
			// afterwards leaves the other unchanged.
			this.locationGroups = new ArrayList<MultiLocationData>();
			for (MultiLocationData element : other.locationGroups) {
				this.locationGroups.add(new MultiLocationData(element));
			}
		}
	}

	/**
	 * An unset list stays null in the result.
	 */
	public LocationGroupList deepCopy() {
		return new LocationGroupList(this);
	}

	@Override
	public void clear() {
		// After this, isSet reports false and write emits an empty struct.
		this.locationGroups = null;
	}

	/**
	 * The cast to List is unchecked, so a list of another element type is accepted here and fails
	 * only when an element is used as MultiLocationData. A non-List value throws
	 * ClassCastException, and a null field throws NullPointerException at the switch.
	 */
	@SuppressWarnings("unchecked")
	public void setFieldValue(Field field, Object value) {
		switch (field) {
			case LOCATION_GROUPS:
				this.locationGroups = (List<MultiLocationData>) value;
				break;
		}
	}

	public Object getFieldValue(Field field) {
		switch (field) {
			case LOCATION_GROUPS:
				return locationGroups;
			default:
				// Cannot be reached with a single enum constant; a null field fails at the switch
				// first.
				throw new IllegalStateException();
		}
	}

	public boolean isSet(Field field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		// Non-null counts as set, including an empty list.
		return getFieldValue(field) != null;
	}

	@Override
	public boolean equals(Object that) {
		// A null argument fails the instanceof test, so equals(null) is false.
		if (that instanceof LocationGroupList)
			return isEqualTo((LocationGroupList) that);
		return false;
	}

	/**
	 * The lists must both be null or be equal element by element, in order.
	 */
	public boolean isEqualTo(LocationGroupList that) {
		if (that == null)
			return false;
		return locationGroups == null ? that.locationGroups == null : locationGroups.equals(that.locationGroups);
	}

	@Override
	public int hashCode() {
		// Returning one constant keeps hashCode consistent with equals whatever the lists hold.
		return 0;
	}

	/**
	 * An unset list sorts before a set one.
	 */
	public int compareTo(LocationGroupList other) {
		// A null other throws NullPointerException here.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}
		int lastComparison = Boolean.valueOf(locationGroups != null).compareTo(other.locationGroups != null);
		if (lastComparison == 0 && locationGroups != null) {
			// TBaseHelper compares sizes before contents, so a list of 1 sorts before a list of 4
			// whatever the groups are.
			lastComparison = TBaseHelper.compareTo(locationGroups, other.locationGroups);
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
			// Reads one field header per pass until the STOP marker; readFieldEnd is not called
			// for STOP.
			field = iprot.readFieldBegin();
			if (field.type == TType.STOP) {
				break;
			}
			if (field.id == 1 && field.type == TType.LIST) {
				TList list = iprot.readListBegin();
				// A repeated field 1 replaces the earlier list. The header's count doubles as the
				// initial capacity.
				this.locationGroups = new ArrayList<MultiLocationData>(list.size);
				for (int i = 0; i < list.size; ++i) {
					MultiLocationData element = new MultiLocationData();
					// The element reads exactly its own struct, keeping the stream aligned for the
					// next element.
					element.read(iprot);
					this.locationGroups.add(element);
				}
				iprot.readListEnd();
			} else {
				// Consumes the whole value, whatever its type, so the loop resumes at a field
				// header.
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
		if (this.locationGroups != null) {
			oprot.writeFieldBegin(locationGroupsFieldDesc);
			// The count written here is what read loops on, and a null element throws
			// NullPointerException once output has already begun.
			oprot.writeListBegin(new TList(TType.STRUCT, this.locationGroups.size()));
			for (MultiLocationData element : this.locationGroups) {
				element.write(oprot);
			}
			oprot.writeListEnd();
			oprot.writeFieldEnd();
		}
		// Ends the struct for read's loop, and is written even when nothing else was.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		return "LocationGroupList(locationGroups:" + locationGroups + ")";
	}

	public void validate() throws TException {
	}

}
