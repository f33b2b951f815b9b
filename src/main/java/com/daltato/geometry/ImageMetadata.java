/*
 * Defines a Thrift struct for an image reference, with copying, generic field access, ordering and
 * a read/write pair. The string id counts as present when non-null, and the two ints use
 * isSetBits; isSet, the setters and compareTo all follow that split. write leaves out a null id
 * but always emits width and height, so reading back a default instance sets both int bits while
 * the id stays absent.
 */
package com.daltato.geometry;

import java.io.Serializable;
import java.util.BitSet;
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
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct naming an image resource (its id, e.g. "floorplans/a.png") and its size in
 * pixels. imageId counts as set when non-null; width and height keep presence in bits 0 and 1.
 */
public class ImageMetadata implements Serializable, Cloneable, TBase<ImageMetadata, ImageMetadata.Field> {
	private static final TStruct structDesc = new TStruct("ImageMetadata");
	private final static TField imageIdFieldDesc = new TField("imageId", TType.STRING, (short) 1);
	private final static TField widthFieldDesc = new TField("width", TType.I32, (short) 2);
	private final static TField heightFieldDesc = new TField("height", TType.I32, (short) 3);
	public String imageId;
	public int width;
	public int height;

	/**
	 * Bit 0 marks width and bit 1 marks height; clearing a bit leaves the int's value as it was.
	 */
	private BitSet isSetBits = new BitSet(2);
	public enum Field implements TFieldIdEnum {

		IMAGE_ID((short) 1, "imageId"),
		WIDTH((short) 2, "width"),
		HEIGHT((short) 3, "height");

		private final short thriftId;
		private final String fieldName;

		public static Field findByThriftId(int fieldId) {
			switch (fieldId) {
				case 1:
					return IMAGE_ID;
				case 2:
					return WIDTH;
				case 3:
					return HEIGHT;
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
		tmpMap.put(Field.IMAGE_ID, new FieldMetaData("imageId", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field.WIDTH, new FieldMetaData("width", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.I32)));
		tmpMap.put(Field.HEIGHT, new FieldMetaData("height", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.I32)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(ImageMetadata.class, metaDataMap);
	}

	public ImageMetadata() {
	}

	public ImageMetadata(ImageMetadata other) {
		isSetBits.clear();
		isSetBits.or(other.isSetBits);
		// The id String is shared rather than copied, which needs no deep copy since Java strings
		// are immutable.
		this.imageId = other.imageId;
		this.width = other.width;
		this.height = other.height;
	}

	public ImageMetadata deepCopy() {
		return new ImageMetadata(this);
	}

	@Override
	public void clear() {
		isSetBits.clear();
		this.imageId = null;
		this.width = 0;
		this.height = 0;
	}

	public void setFieldValue(Field field, Object value) {
		switch (field) {
			case IMAGE_ID:
				// Assigning null here is what marks the id absent; no presence bit is involved.
				this.imageId = (String) value;
				break;
			case WIDTH:
				// A null value clears only the presence bit and keeps width's old number; a
				// non-Integer value fails with ClassCastException.
				if (value == null) {
					isSetBits.clear(0);
				} else {
					this.width = (Integer) value;
					isSetBits.set(0);
				}
				break;
			case HEIGHT:
				if (value == null) {
					isSetBits.clear(1);
				} else {
					this.height = (Integer) value;
					isSetBits.set(1);
				}
				break;
		}
	}

	public Object getFieldValue(Field field) {
		switch (field) {
			case IMAGE_ID:
				return imageId;
			case WIDTH:
				// Returned boxed whether set or not, so an unset width reads as its last value,
				// which is 0 after clear.
				return width;
			case HEIGHT:
				return height;
			default:
				throw new IllegalStateException();
		}
	}

	public boolean isSet(Field field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		switch (field) {
			case IMAGE_ID:
				return imageId != null;
			case WIDTH:
				return isSetBits.get(0);
			case HEIGHT:
				return isSetBits.get(1);
			default:
				throw new IllegalStateException();
		}
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof ImageMetadata)
			return isEqualTo((ImageMetadata) that);
		return false;
	}

	/**
	 * The id must be present on both sides or on neither; width and height compare by value.
	 */
	public boolean isEqualTo(ImageMetadata that) {
		if (that == null)
			return false;
		// Worked through: ids "a" and null fail because imageId.equals(null) is false; null and
		// "a" fail on the imageId == null test; two nulls skip the check entirely.
		if ((imageId != null || that.imageId != null) && (imageId == null || !imageId.equals(that.imageId)))
			return false;
		// Presence bits are ignored, so an unset width of 0 equals a set width of 0.
		return width == that.width && height == that.height;
	}

	@Override
	public int hashCode() {
		// A constant 0, which any two equal instances share.
		return 0;
	}

	public int compareTo(ImageMetadata other) {
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		// Fields are compared in the order id, width, height: an absent field sorts before a
		// present one, and then the values decide. For example, ids "a.png" and "b.png" give a
		// negative result before the sizes are looked at, while two null ids move on to width.
		for (Field field : Field.values()) {
			lastComparison = Boolean.valueOf(isSet(field)).compareTo(other.isSet(field));
			if (lastComparison != 0) {
				return lastComparison;
			}
			if (isSet(field)) {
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
			field = iprot.readFieldBegin();
			if (field.type == TType.STOP) {
				break;
			}
			switch (field.id) {
				case 1: // IMAGE_ID
					if (field.type == TType.STRING) {
						// The id has no presence bit; reading a value is what makes it present.
						this.imageId = iprot.readString();
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2: // WIDTH
					if (field.type == TType.I32) {
						this.width = iprot.readI32();
						isSetBits.set(0);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3: // HEIGHT
					if (field.type == TType.I32) {
						this.height = iprot.readI32();
						isSetBits.set(1);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
			}
			// Each field is closed before the next begins, whether decoded or skipped, until the
			// STOP marker ends the loop.
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		// validate does nothing, so a struct missing every field still reads without error.
		validate();
	}

	/**
	 * The id goes out only when non-null; width and height are always written.
	 */
	public void write(TProtocol oprot) throws TException {
		validate();
		oprot.writeStructBegin(structDesc);
		// A null id is left out, so a reader sees the id as absent rather than empty.
		if (this.imageId != null) {
			oprot.writeFieldBegin(imageIdFieldDesc);
			oprot.writeString(this.imageId);
			oprot.writeFieldEnd();
		}
		oprot.writeFieldBegin(widthFieldDesc);
		oprot.writeI32(this.width);
		oprot.writeFieldEnd();
		oprot.writeFieldBegin(heightFieldDesc);
		oprot.writeI32(this.height);
		oprot.writeFieldEnd();
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		return new StringBuilder("ImageMetadata(").append("imageId:").append(this.imageId).append(", width:").append(this.width)
				.append(", height:").append(this.height).append(")").toString();
	}

	public void validate() throws TException {
	}

}
