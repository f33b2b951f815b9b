/*
 * Holds a group's id, its name and a list of configuration id strings, and moves them to and from
 * a Thrift protocol as fields 1, 2 and 3. write emits each non-null field in id order, and read
 * assigns whichever known fields arrive, in any order, skipping the rest. The Field enum indexes
 * the three values, so the generic accessors and isEqualTo can reach every field through
 * getFieldValue, while compareTo checks them in id order. A field left null is the unset state
 * everywhere: isSet reports false, write leaves it out and a struct read from a stream keeps it
 * null.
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
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct for a location group (location_groups/<id>.bin): its id, a display name and the
 * ids of the location configurations it holds. Every field is present exactly when non-null.
 */
public class MultiLocationData implements Serializable, Cloneable, TBase<MultiLocationData, MultiLocationData.Field> {
	/**
	 * Only passed to writeStructBegin; read never looks at its name.
	 */
	private static final TStruct structDesc = new TStruct("MultiLocationData");
	/**
	 * read matches the literal ids and types, not these descriptors, so changing an id or type
	 * here also needs the matching branch in read changed, or older data will be skipped.
	 */
	private final static TField idFieldDesc = new TField("id", TType.STRING, (short) 1);
	private final static TField nameFieldDesc = new TField("name", TType.STRING, (short) 2);
	private final static TField locationConfigIdsFieldDesc = new TField("locationConfigIds", TType.LIST, (short) 3);
	public String id;
	public String name;
	/**
	 * Ids as strings in list order; an empty list is set and is written with size 0, unlike null.
	 */
	public List<String> locationConfigIds;

	public enum Field implements TFieldIdEnum {

		ID((short) 1, "id"),
		NAME((short) 2, "name"),
		LOCATION_CONFIG_IDS((short) 3, "locationConfigIds");

		private final short thriftId;
		private final String fieldName;

		/**
		 * Returns null for any id other than 1 to 3.
		 */
		public static Field findByThriftId(int fieldId) {
			switch (fieldId) {
				case 1:
					return ID;
				case 2:
					return NAME;
				case 3:
					return LOCATION_CONFIG_IDS;
				default:
					return null;
			}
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
		// Built once at class load, made unmodifiable, then registered so
		// FieldMetaData.getStructMetaDataMap can return it for MultiLocationData.
		Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
		tmpMap.put(Field.ID, new FieldMetaData("id", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field.NAME, new FieldMetaData("name", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field.LOCATION_CONFIG_IDS, new FieldMetaData("locationConfigIds", TFieldRequirementType.DEFAULT,
				new ListMetaData(TType.LIST, new FieldValueMetaData(TType.STRING))));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(MultiLocationData.class, metaDataMap);
	}

	public MultiLocationData() {
	}

	/**
	 * The id list is copied; the strings are shared, being immutable.
	 */
	public MultiLocationData(MultiLocationData other) {
		this.id = other.id;
		this.name = other.name;
		if (other.locationConfigIds != null) {
			// The new ArrayList keeps the source order, and adding to or removing from either list
			// afterwards leaves the other unchanged.
			this.locationConfigIds = new ArrayList<String>(other.locationConfigIds);
		}
	}

	/**
	 * Fields unset in this object stay null in the copy.
	 */
	public MultiLocationData deepCopy() {
		return new MultiLocationData(this);
	}

	@Override
	public void clear() {
		// All three are nulled so write afterwards emits only the STOP marker.
		this.id = null;
		this.name = null;
		this.locationConfigIds = null;
	}

	/**
	 * Casts are checked only to String and List; a List with non-String elements is stored without
	 * error and fails when an element is used as a String, as in write. A null value unsets the
	 * field, and a null field throws NullPointerException at the switch.
	 */
	@SuppressWarnings("unchecked")
	public void setFieldValue(Field field, Object value) {
		switch (field) {
			case ID:
				this.id = (String) value;
				break;
			case NAME:
				this.name = (String) value;
				break;
			case LOCATION_CONFIG_IDS:
				this.locationConfigIds = (List<String>) value;
				break;
		}
	}

	public Object getFieldValue(Field field) {
		switch (field) {
			case ID:
				return id;
			case NAME:
				return name;
			case LOCATION_CONFIG_IDS:
				return locationConfigIds;
			default:
				// Unreachable for the three constants; a null field fails at the switch first.
				throw new IllegalStateException();
		}
	}

	public boolean isSet(Field field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		// Set means non-null, so an empty name or empty list still counts as set.
		return getFieldValue(field) != null;
	}

	@Override
	public boolean equals(Object that) {
		// A null argument fails instanceof, so equals(null) is false.
		if (that instanceof MultiLocationData)
			return isEqualTo((MultiLocationData) that);
		return false;
	}

	/**
	 * A field must be present on both sides or absent on both; present values compare with equals.
	 */
	public boolean isEqualTo(MultiLocationData that) {
		if (that == null)
			return false;
		// Field.values() returns ID, NAME, LOCATION_CONFIG_IDS; the first mismatch ends the loop.
		for (Field field : Field.values()) {
			Object mine = getFieldValue(field);
			Object theirs = that.getFieldValue(field);
			if (mine == null ? theirs != null : !mine.equals(theirs))
				return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// One constant for every instance keeps hashCode consistent with equals.
		return 0;
	}

	/**
	 * Fields compare in id order; within each, unset sorts before set.
	 */
	public int compareTo(MultiLocationData other) {
		// A null other throws NullPointerException here.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}
		// Each step runs only while all earlier ones tied. For example, ids "B" and "a" decide the
		// order before names are looked at, and "B" sorts first because String order compares
		// UTF-16 code units and 'B' is 66 while 'a' is 97.
		int lastComparison = Boolean.valueOf(id != null).compareTo(other.id != null);
		if (lastComparison == 0 && id != null) {
			lastComparison = TBaseHelper.compareTo(id, other.id);
		}
		if (lastComparison == 0) {
			lastComparison = Boolean.valueOf(name != null).compareTo(other.name != null);
		}
		if (lastComparison == 0 && name != null) {
			lastComparison = TBaseHelper.compareTo(name, other.name);
		}
		if (lastComparison == 0) {
			lastComparison = Boolean.valueOf(locationConfigIds != null).compareTo(other.locationConfigIds != null);
		}
		if (lastComparison == 0 && locationConfigIds != null) {
			// TBaseHelper compares list sizes before contents, so ["x","y"] sorts after ["z"].
			lastComparison = TBaseHelper.compareTo(locationConfigIds, other.locationConfigIds);
		}
		return lastComparison;
	}

	public Field fieldForId(int fieldId) {
		return Field.findByThriftId(fieldId);
	}

	/**
	 * Unknown ids, and known ids with another wire type, are skipped.
	 */
	public void read(TProtocol iprot) throws TException {
		TField field;
		iprot.readStructBegin();
		while (true) {
			// One field header per pass; on STOP the loop ends without readFieldEnd.
			field = iprot.readFieldBegin();
			if (field.type == TType.STOP) {
				break;
			}
			// Fields are matched by id and wire type together, so the order of fields in the
			// stream does not matter and a repeated field overwrites the earlier value.
			if (field.id == 1 && field.type == TType.STRING) {
				this.id = iprot.readString();
			} else if (field.id == 2 && field.type == TType.STRING) {
				this.name = iprot.readString();
			} else if (field.id == 3 && field.type == TType.LIST) {
				TList list = iprot.readListBegin();
				// The count from the list header sets both the loop bound and the initial
				// capacity.
				this.locationConfigIds = new ArrayList<String>(list.size);
				for (int i = 0; i < list.size; ++i) {
					this.locationConfigIds.add(iprot.readString());
				}
				iprot.readListEnd();
			} else {
				// Consumes the entire value of that type so the next pass starts at a field
				// header.
				TProtocolUtil.skip(iprot, field.type);
			}
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		validate();
	}

	/**
	 * Null fields are left out.
	 */
	public void write(TProtocol oprot) throws TException {
		validate();
		oprot.writeStructBegin(structDesc);
		if (this.id != null) {
			oprot.writeFieldBegin(idFieldDesc);
			oprot.writeString(this.id);
			oprot.writeFieldEnd();
		}
		if (this.name != null) {
			oprot.writeFieldBegin(nameFieldDesc);
			oprot.writeString(this.name);
			oprot.writeFieldEnd();
		}
		if (this.locationConfigIds != null) {
			oprot.writeFieldBegin(locationConfigIdsFieldDesc);
			// The header declares STRING elements and the exact count that read loops on.
			oprot.writeListBegin(new TList(TType.STRING, this.locationConfigIds.size()));
			for (String locationConfigId : this.locationConfigIds) {
				oprot.writeString(locationConfigId);
			}
			oprot.writeListEnd();
			oprot.writeFieldEnd();
		}
		// Ends read's field loop, and is written even when all three fields were null.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		return "MultiLocationData(id:" + id + ", name:" + name + ", locationConfigIds:" + locationConfigIds + ")";
	}

	public void validate() throws TException {
	}

}
