/*
 * Holds an id string and two nested structs, a transform and an image, and moves them to and from
 * a Thrift protocol as fields 1, 2 and 3. write emits each non-null field in id order and has each
 * nested struct write itself; read dispatches on the field id, creates fresh nested objects that
 * read themselves, and skips anything unknown or of the wrong type. The Field enum indexes the
 * three values, so isSet, isEqualTo and compareTo loop over them through getFieldValue rather than
 * naming each field. Null is the only unset state: a null field is left out, and a field absent
 * from the stream stays null.
 */
package com.daltato.geometry;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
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

/**
 * Thrift struct of an occupancy grid (occupancy_grids/&lt;id&gt;.bin): the transform from image
 * cells to universal coordinates and the image whose pixels mark walkable cells. Every field is a
 * reference and counts as set when non-null.
 */
public class OccupancyData implements Serializable, Cloneable, TBase<OccupancyData, OccupancyData.Field> {
	/**
	 * Only handed to writeStructBegin; read ignores the struct name.
	 */
	private static final TStruct structDesc = new TStruct("OccupancyData");
	/**
	 * read switches on the literal ids and checks each type itself, so a change to these
	 * descriptors must be made in read too.
	 */
	private final static TField idFieldDesc = new TField("id", TType.STRING, (short) 1);
	private final static TField transformFieldDesc = new TField("transform", TType.STRUCT, (short) 2);
	private final static TField imageFieldDesc = new TField("image", TType.STRUCT, (short) 3);
	public String id;
	public HomogeneousOrthonormalMatrix2d transform;
	/**
	 * The nested structs are held by reference; the copy constructor makes new ones, but the field
	 * constructor and setFieldValue keep whatever object is passed.
	 */
	public ImageMetadata image;

	public enum Field implements TFieldIdEnum {

		ID((short) 1, "id"),
		TRANSFORM((short) 2, "transform"),
		IMAGE((short) 3, "image");

		private final short thriftId;
		private final String fieldName;

		public static Field findByThriftId(int fieldId) {
			switch (fieldId) {
				case 1:
					return ID;
				case 2:
					return TRANSFORM;
				case 3:
					return IMAGE;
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
		// Runs once at class load; the finished map is made unmodifiable and registered so
		// FieldMetaData.getStructMetaDataMap can return it for this class.
		Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
		tmpMap.put(Field.ID, new FieldMetaData("id", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field.TRANSFORM, new FieldMetaData("transform", TFieldRequirementType.DEFAULT,
				new StructMetaData(TType.STRUCT, HomogeneousOrthonormalMatrix2d.class)));
		tmpMap.put(Field.IMAGE, new FieldMetaData("image", TFieldRequirementType.DEFAULT,
				new StructMetaData(TType.STRUCT, ImageMetadata.class)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(OccupancyData.class, metaDataMap);
	}

	public OccupancyData() {
	}

	/**
	 * Performs a deep copy on <i>other</i>; the id string is shared.
	 */
	public OccupancyData(OccupancyData other) {
		this.id = other.id;
		// Copies are made only for non-null fields, so an unset field stays null in the copy.
		if (other.transform != null) {
			this.transform = new HomogeneousOrthonormalMatrix2d(other.transform);
		}
		if (other.image != null) {
			this.image = new ImageMetadata(other.image);
		}
	}

	/**
	 * Builds the result through the copy constructor.
	 */
	public OccupancyData deepCopy() {
		return new OccupancyData(this);
	}

	@Override
	public void clear() {
		// After this, write emits only the STOP marker.
		this.id = null;
		this.transform = null;
		this.image = null;
	}

	/**
	 * Each cast is checked, so a value of the wrong type throws ClassCastException and leaves the
	 * field unchanged. A null value unsets the field, and a null field throws NullPointerException
	 * at the switch.
	 */
	public void setFieldValue(Field field, Object value) {
		switch (field) {
			case ID:
				this.id = (String) value;
				break;
			case TRANSFORM:
				this.transform = (HomogeneousOrthonormalMatrix2d) value;
				break;
			case IMAGE:
				this.image = (ImageMetadata) value;
				break;
		}
	}

	public Object getFieldValue(Field field) {
		switch (field) {
			case ID:
				return id;
			case TRANSFORM:
				return transform;
			case IMAGE:
				return image;
			default:
				// Unreachable for the three constants; a null field fails at the switch first.
				throw new IllegalStateException();
		}
	}

	public boolean isSet(Field field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		// Set means non-null; isEqualTo and compareTo both go through this notion.
		return getFieldValue(field) != null;
	}

	@Override
	public boolean equals(Object that) {
		// A null argument returns false before the type test.
		if (that == null)
			return false;
		if (that instanceof OccupancyData)
			return isEqualTo((OccupancyData) that);
		return false;
	}

	/**
	 * Each field must be present on both sides or absent on both; present values compare with
	 * their own equals.
	 */
	public boolean isEqualTo(OccupancyData that) {
		if (that == null)
			return false;
		// Field.values() gives ID, TRANSFORM, IMAGE, and the first field that differs ends the
		// loop with false.
		for (Field field : Field.values()) {
			Object thisValue = getFieldValue(field);
			Object thatValue = that.getFieldValue(field);
			if (thisValue == null ? thatValue != null : !thisValue.equals(thatValue))
				return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The same value for every instance keeps hashCode consistent with equals.
		return 0;
	}

	public int compareTo(OccupancyData other) {
		// A null other throws NullPointerException here.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		// Fields are visited in declaration order, which is also id order, and the first field
		// that differs decides the result. For example, if both ids are "g1" and only this object
		// has a transform, it sorts after the other.
		for (Field field : Field.values()) {
			lastComparison = Boolean.valueOf(isSet(field)).compareTo(other.isSet(field));
			if (lastComparison != 0) {
				return lastComparison;
			}
			if (isSet(field)) {
				// TBaseHelper.compareTo(Object, Object) picks the comparison from the value's
				// runtime type; for the id that is String order.
				lastComparison = TBaseHelper.compareTo(getFieldValue(field), other.getFieldValue(field));
				if (lastComparison != 0) {
					return lastComparison;
				}
			}
		}
		return 0;
	}

	public Field fieldForId(int fieldId) {
		return Field.findByThriftId(fieldId);
	}

	/**
	 * Unknown ids, and known ids of another type, are skipped.
	 */
	public void read(TProtocol iprot) throws TException {
		TField field;
		iprot.readStructBegin();
		while (true)
		{
			// One field header per pass; on STOP the loop ends without readFieldEnd.
			field = iprot.readFieldBegin();
			if (field.type == TType.STOP) {
				break;
			}
			switch (field.id) {
				case 1: // ID
					if (field.type == TType.STRING) {
						this.id = iprot.readString();
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2: // TRANSFORM
					if (field.type == TType.STRUCT) {
						// A fresh object is created before reading, so a repeated field 2 replaces
						// the earlier transform instead of merging into it.
						this.transform = new HomogeneousOrthonormalMatrix2d();
						this.transform.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3: // IMAGE
					if (field.type == TType.STRUCT) {
						this.image = new ImageMetadata();
						this.image.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					// skip consumes the full value of an unknown field, so newer fields in the
					// stream are passed over without being read.
					TProtocolUtil.skip(iprot, field.type);
			}
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		validate();
	}

	/**
	 * Fields go out in id order, each only when non-null.
	 */
	public void write(TProtocol oprot) throws TException {
		validate();
		oprot.writeStructBegin(structDesc);
		if (this.id != null) {
			oprot.writeFieldBegin(idFieldDesc);
			oprot.writeString(this.id);
			oprot.writeFieldEnd();
		}
		if (this.transform != null) {
			oprot.writeFieldBegin(transformFieldDesc);
			// The nested struct writes its own fields and STOP between this field's begin and end.
			this.transform.write(oprot);
			oprot.writeFieldEnd();
		}
		if (this.image != null) {
			oprot.writeFieldBegin(imageFieldDesc);
			this.image.write(oprot);
			oprot.writeFieldEnd();
		}
		// Ends read's field loop, and is written even when all three fields were null.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		// StringBuilder.append writes "null" for unset fields, and the nested values appear
		// through their own toString.
		return new StringBuilder("OccupancyData(").append("id:").append(this.id).append(", transform:").append(this.transform)
				.append(", image:").append(this.image).append(")").toString();
	}

	public void validate() throws TException {
	}

}
