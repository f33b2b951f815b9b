/*
 * Thrift struct for a floorplan record, read field by field from a protocol into public references
 * and written back in field-id order. Every field is public and null means absent: isSet,
 * isEqualTo, compareTo and write all take presence from nullness, so assigning null is the only
 * way to unset a field. The Field enum maps wire ids 1 to 5 to fields, and metaDataMap describes
 * their types to Thrift's reflection. The copy constructor builds new nested struct objects, so a
 * copy shares only the immutable id string with its source.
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
 * Thrift struct of a floorplan (floorplans/&lt;id&gt;.bin): its image, the transform from image
 * pixels to universal coordinates, and the image's corners in latitude/longitude. Every field is a
 * reference and counts as set when non-null; bottomRightLatLon is optional.
 */
public class PlanogramData implements Serializable, Cloneable, TBase<PlanogramData, PlanogramData.Field> {
	private static final TStruct structDesc = new TStruct("PlanogramData");
	/**
	 * These ids and types must match the cases in read, which checks the same ids 1 to 5 and the
	 * same wire types; changing one side alone breaks round trips.
	 */
	private final static TField idFieldDesc = new TField("id", TType.STRING, (short) 1);
	private final static TField imageFieldDesc = new TField("image", TType.STRUCT, (short) 2);
	private final static TField transformFieldDesc = new TField("transform", TType.STRUCT, (short) 3);
	private final static TField topLeftLatLonFieldDesc = new TField("topLeftLatLon", TType.STRUCT, (short) 4);
	private final static TField bottomRightLatLonFieldDesc = new TField("bottomRightLatLon", TType.STRUCT, (short) 5);
	public String id;
	public ImageMetadata image;
	public HomogeneousOrthonormalMatrix2d transform;
	public LatLon topLeftLatLon;
	public LatLon bottomRightLatLon; // optional

	public enum Field implements TFieldIdEnum {

		ID((short) 1, "id"),
		IMAGE((short) 2, "image"),
		TRANSFORM((short) 3, "transform"),
		TOP_LEFT_LAT_LON((short) 4, "topLeftLatLon"),
		BOTTOM_RIGHT_LAT_LON((short) 5, "bottomRightLatLon");

		private final short thriftId;
		private final String fieldName;

		/**
		 * Ids outside 1 to 5 give null, and fieldForId passes that null on to its caller.
		 */
		public static Field findByThriftId(int fieldId) {
			switch (fieldId) {
				case 1:
					return ID;
				case 2:
					return IMAGE;
				case 3:
					return TRANSFORM;
				case 4:
					return TOP_LEFT_LAT_LON;
				case 5:
					return BOTTOM_RIGHT_LAT_LON;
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
		Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
		// Only bottomRightLatLon is OPTIONAL, and the difference lives in the metadata alone:
		// write and validate treat all five fields alike, each written only when non-null.
		tmpMap.put(Field.ID, new FieldMetaData("id", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field.IMAGE, new FieldMetaData("image", TFieldRequirementType.DEFAULT,
				new StructMetaData(TType.STRUCT, ImageMetadata.class)));
		tmpMap.put(Field.TRANSFORM, new FieldMetaData("transform", TFieldRequirementType.DEFAULT,
				new StructMetaData(TType.STRUCT, HomogeneousOrthonormalMatrix2d.class)));
		tmpMap.put(Field.TOP_LEFT_LAT_LON, new FieldMetaData("topLeftLatLon", TFieldRequirementType.DEFAULT,
				new StructMetaData(TType.STRUCT, LatLon.class)));
		tmpMap.put(Field.BOTTOM_RIGHT_LAT_LON, new FieldMetaData("bottomRightLatLon", TFieldRequirementType.OPTIONAL,
				new StructMetaData(TType.STRUCT, LatLon.class)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// Registration makes the map available to Thrift's metadata lookup by class.
		FieldMetaData.addStructMetaDataMap(PlanogramData.class, metaDataMap);
	}

	public PlanogramData() {
	}

	/**
	 * Performs a deep copy on <i>other</i>; the id string is shared.
	 */
	public PlanogramData(PlanogramData other) {
		// Sharing the reference is harmless because String is immutable.
		this.id = other.id;
		if (other.image != null) {
			// Each present nested struct gets a new object from its copy constructor, and a null
			// field stays null instead of being copied.
			this.image = new ImageMetadata(other.image);
		}
		if (other.transform != null) {
			this.transform = new HomogeneousOrthonormalMatrix2d(other.transform);
		}
		if (other.topLeftLatLon != null) {
			this.topLeftLatLon = new LatLon(other.topLeftLatLon);
		}
		if (other.bottomRightLatLon != null) {
			this.bottomRightLatLon = new LatLon(other.bottomRightLatLon);
		}
	}

	public PlanogramData deepCopy() {
		return new PlanogramData(this);
	}

	@Override
	public void clear() {
		this.id = null;
		this.image = null;
		this.transform = null;
		this.topLeftLatLon = null;
		this.bottomRightLatLon = null;
	}

	public void setFieldValue(Field field, Object value) {
		// There is no default branch, so an unknown constant is ignored. A null field throws
		// NullPointerException from the enum switch, and a value of the wrong type throws
		// ClassCastException from the cast.
		switch (field) {
			case ID:
				this.id = (String) value;
				break;
			case IMAGE:
				this.image = (ImageMetadata) value;
				break;
			case TRANSFORM:
				this.transform = (HomogeneousOrthonormalMatrix2d) value;
				break;
			case TOP_LEFT_LAT_LON:
				this.topLeftLatLon = (LatLon) value;
				break;
			case BOTTOM_RIGHT_LAT_LON:
				this.bottomRightLatLon = (LatLon) value;
				break;
		}
	}

	public Object getFieldValue(Field field) {
		switch (field) {
			case ID:
				return id;
			case IMAGE:
				return image;
			case TRANSFORM:
				return transform;
			case TOP_LEFT_LAT_LON:
				return topLeftLatLon;
			case BOTTOM_RIGHT_LAT_LON:
				return bottomRightLatLon;
			default:
				// This branch can't be reached with the five current constants; it would run only
				// for a constant that has no case here.
				throw new IllegalStateException();
		}
	}

	public boolean isSet(Field field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		// For example, after new PlanogramData() with only id assigned, isSet(ID) is true and
		// isSet(IMAGE) is false.
		return getFieldValue(field) != null;
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		// instanceof also accepts subclasses, while compareTo first checks that the classes are
		// exactly equal.
		if (that instanceof PlanogramData)
			return isEqualTo((PlanogramData) that);
		return false;
	}

	/**
	 * Each field must be present on both sides or absent on both; present values compare with
	 * their own equals.
	 */
	public boolean isEqualTo(PlanogramData that) {
		if (that == null)
			return false;
		// values() runs in declaration order, from id to bottomRightLatLon, and the first mismatch
		// ends the comparison.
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
		// A constant hash stays consistent with equals for every pair of instances.
		return 0;
	}

	public int compareTo(PlanogramData other) {
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		for (Field field : Field.values()) {
			// An unset field sorts before a set one because Boolean false compares below true; for
			// example, with equal ids, a record without an image comes before one that has it.
			lastComparison = Boolean.valueOf(isSet(field)).compareTo(other.isSet(field));
			if (lastComparison != 0) {
				return lastComparison;
			}
			if (isSet(field)) {
				// This is reached only when both sides are set, so TBaseHelper.compareTo never
				// sees a null here.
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
		// Fields absent from the input keep whatever value this object held before read; only the
		// fields that arrive are overwritten.
		iprot.readStructBegin();
		while (true)
		{
			field = iprot.readFieldBegin();
			if (field.type == TType.STOP) {
				break;
			}
			// A field that appears twice on the wire ends up with the later value, since each case
			// assigns anew.
			switch (field.id) {
				case 1: // ID
					if (field.type == TType.STRING) {
						this.id = iprot.readString();
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2: // IMAGE
					if (field.type == TType.STRUCT) {
						// A new struct is created before reading, so a value left from an earlier
						// read of this object is replaced, not merged into.
						this.image = new ImageMetadata();
						this.image.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3: // TRANSFORM
					if (field.type == TType.STRUCT) {
						this.transform = new HomogeneousOrthonormalMatrix2d();
						this.transform.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 4: // TOP_LEFT_LAT_LON
					if (field.type == TType.STRUCT) {
						this.topLeftLatLon = new LatLon();
						this.topLeftLatLon.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 5: // BOTTOM_RIGHT_LAT_LON
					if (field.type == TType.STRUCT) {
						this.bottomRightLatLon = new LatLon();
						this.bottomRightLatLon.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
			}
			// readFieldEnd follows every field, read or skipped, to keep the protocol's state in
			// step.
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		validate();
	}

	/**
	 * Fields go out in id order, each only when non-null.
	 */
	public void write(TProtocol oprot) throws TException {
		// validate runs before anything is written; it checks nothing, so any mix of null fields
		// is accepted.
		validate();
		oprot.writeStructBegin(structDesc);
		if (this.id != null) {
			oprot.writeFieldBegin(idFieldDesc);
			oprot.writeString(this.id);
			oprot.writeFieldEnd();
		}
		if (this.image != null) {
			oprot.writeFieldBegin(imageFieldDesc);
			this.image.write(oprot);
			oprot.writeFieldEnd();
		}
		if (this.transform != null) {
			oprot.writeFieldBegin(transformFieldDesc);
			this.transform.write(oprot);
			oprot.writeFieldEnd();
		}
		if (this.topLeftLatLon != null) {
			oprot.writeFieldBegin(topLeftLatLonFieldDesc);
			this.topLeftLatLon.write(oprot);
			oprot.writeFieldEnd();
		}
		if (this.bottomRightLatLon != null) {
			oprot.writeFieldBegin(bottomRightLatLonFieldDesc);
			this.bottomRightLatLon.write(oprot);
			oprot.writeFieldEnd();
		}
		// The stop marker ends the struct; a reader keeps reading fields until it sees it, as read
		// does.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("PlanogramData(");
		sb.append("id:").append(this.id);
		sb.append(", image:").append(this.image);
		sb.append(", transform:").append(this.transform);
		sb.append(", topLeftLatLon:").append(this.topLeftLatLon);
		// Only the optional field is left out when null, while the other four are printed even as
		// null.
		if (this.bottomRightLatLon != null) {
			sb.append(", bottomRightLatLon:").append(this.bottomRightLatLon);
		}
		sb.append(")");
		return sb.toString();
	}

	public void validate() throws TException {
	}

}
