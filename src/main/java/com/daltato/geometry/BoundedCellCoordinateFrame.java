/*
 * Defines a Thrift struct for a bounded grid frame and its two-dimensional transform, with
 * copying, generic field access, ordering and a read/write pair. Presence is tracked two ways: the
 * int fields use isSetBits, while the struct field counts as present when non-null, and isSet,
 * compareTo and the setters all follow that split. read marks only the fields it decodes, but
 * write always emits rows and cols, so a round trip turns unset ints into set ones.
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
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct of a grid of rows x cols cells and the transform from cell coordinates to
 * universal coordinates. rows and cols keep presence in bits 0 and 1; transform counts as set when
 * non-null.
 */
public class BoundedCellCoordinateFrame implements Serializable, Cloneable, TBase<BoundedCellCoordinateFrame, BoundedCellCoordinateFrame.Field> {
	private static final TStruct structDesc = new TStruct("BoundedCellCoordinateFrame");
	private final static TField rowsFieldDesc = new TField("rows", TType.I32, (short) 1);
	private final static TField colsFieldDesc = new TField("cols", TType.I32, (short) 2);
	private final static TField transformFieldDesc = new TField("transform", TType.STRUCT, (short) 3);
	public int rows;
	public int cols;
	public HomogeneousOrthonormalMatrix2d transform;

	/**
	 * Bit 0 marks rows present and bit 1 marks cols; clearing a bit leaves the int's last value in
	 * place.
	 */
	private BitSet isSetBits = new BitSet(2);
	public enum Field implements TFieldIdEnum {

		ROWS((short) 1, "rows"),
		COLS((short) 2, "cols"),
		TRANSFORM((short) 3, "transform");

		private final short thriftId;
		private final String fieldName;

		public static Field findByThriftId(int fieldId) {
			switch (fieldId) {
				case 1:
					return ROWS;
				case 2:
					return COLS;
				case 3:
					return TRANSFORM;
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
		tmpMap.put(Field.ROWS, new FieldMetaData("rows", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.I32)));
		tmpMap.put(Field.COLS, new FieldMetaData("cols", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.I32)));
		tmpMap.put(Field.TRANSFORM, new FieldMetaData("transform", TFieldRequirementType.DEFAULT,
				new StructMetaData(TType.STRUCT, HomogeneousOrthonormalMatrix2d.class)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(BoundedCellCoordinateFrame.class, metaDataMap);
	}

	public BoundedCellCoordinateFrame() {
	}

	public BoundedCellCoordinateFrame(int rows, int cols, HomogeneousOrthonormalMatrix2d transform) {
		// Both ints are marked present even when passed as 0; a null transform stays absent.
		this();
		this.rows = rows;
		isSetBits.set(0);
		this.cols = cols;
		isSetBits.set(1);
		this.transform = transform;
	}

	/**
	 * Performs a deep copy on <i>other</i>, presence bits included.
	 */
	public BoundedCellCoordinateFrame(BoundedCellCoordinateFrame other) {
		isSetBits.clear();
		isSetBits.or(other.isSetBits);
		this.rows = other.rows;
		this.cols = other.cols;
		if (other.transform != null) {
			// A fresh matrix is built from the other's, so the copy shares no mutable struct with
			// the original.
			this.transform = new HomogeneousOrthonormalMatrix2d(other.transform);
		}
	}

	public BoundedCellCoordinateFrame deepCopy() {
		return new BoundedCellCoordinateFrame(this);
	}

	@Override
	public void clear() {
		isSetBits.clear();
		this.rows = 0;
		this.cols = 0;
		this.transform = null;
	}

	public void setFieldValue(Field field, Object value) {
		switch (field) {
			case ROWS:
				// A null value only clears the presence bit, and rows keeps its old number; a
				// non-Integer value fails with ClassCastException.
				if (value == null) {
					isSetBits.clear(0);
				} else {
					this.rows = (Integer) value;
					isSetBits.set(0);
				}
				break;
			case COLS:
				if (value == null) {
					isSetBits.clear(1);
				} else {
					this.cols = (Integer) value;
					isSetBits.set(1);
				}
				break;
			case TRANSFORM:
				// For transform, assigning null is itself what marks it absent.
				this.transform = (HomogeneousOrthonormalMatrix2d) value;
				break;
		}
	}

	public Object getFieldValue(Field field) {
		switch (field) {
			case ROWS:
				// The int is boxed and returned even when unset, so an unset rows reads as its
				// last value, which is 0 after clear.
				return rows;
			case COLS:
				return cols;
			case TRANSFORM:
				return transform;
			default:
				throw new IllegalStateException();
		}
	}

	public boolean isSet(Field field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		switch (field) {
			case ROWS:
				return isSetBits.get(0);
			case COLS:
				return isSetBits.get(1);
			case TRANSFORM:
				return transform != null;
			default:
				throw new IllegalStateException();
		}
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof BoundedCellCoordinateFrame)
			return isEqualTo((BoundedCellCoordinateFrame) that);
		return false;
	}

	/**
	 * rows and cols compare by value; transform must be present on both sides or on neither.
	 */
	public boolean isEqualTo(BoundedCellCoordinateFrame that) {
		if (that == null)
			return false;
		// Presence bits play no part: a frame whose rows bit is clear and whose value is 0 equals
		// one with rows set to 0.
		if (rows != that.rows || cols != that.cols)
			return false;
		return transform == null ? that.transform == null : transform.equals(that.transform);
	}

	@Override
	public int hashCode() {
		// A constant 0, which equal frames share.
		return 0;
	}

	public int compareTo(BoundedCellCoordinateFrame other) {
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		// Fields are compared in declaration order (rows, cols, transform): an unset field sorts
		// before a set one, and the first differing value decides. For example, rows 3 against
		// rows 5, both set, gives a negative result without looking at cols.
		for (Field field : Field.values()) {
			lastComparison = Boolean.valueOf(isSet(field)).compareTo(other.isSet(field));
			if (lastComparison != 0) {
				return lastComparison;
			}
			if (isSet(field)) {
				// TBaseHelper.compareTo receives the boxed Integer values, or for transform the
				// matrix objects themselves.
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
				case 1: // ROWS
					if (field.type == TType.I32) {
						this.rows = iprot.readI32();
						isSetBits.set(0);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2: // COLS
					if (field.type == TType.I32) {
						this.cols = iprot.readI32();
						isSetBits.set(1);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3: // TRANSFORM
					if (field.type == TType.STRUCT) {
						// A new matrix reads the nested struct and replaces any previous
						// transform.
						this.transform = new HomogeneousOrthonormalMatrix2d();
						this.transform.read(iprot);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
			}
			// Every field, whether decoded or skipped, is closed before the next is read, so the
			// loop stays aligned with the stream until STOP.
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		// validate is empty, so no required-field check follows the read.
		validate();
	}

	/**
	 * rows and cols are always written; transform only when non-null.
	 */
	public void write(TProtocol oprot) throws TException {
		validate();
		oprot.writeStructBegin(structDesc);
		// Written regardless of isSetBits: a default-constructed frame goes out as rows 0 and cols
		// 0 and, once read back, has both bits set.
		oprot.writeFieldBegin(rowsFieldDesc);
		oprot.writeI32(this.rows);
		oprot.writeFieldEnd();
		oprot.writeFieldBegin(colsFieldDesc);
		oprot.writeI32(this.cols);
		oprot.writeFieldEnd();
		if (this.transform != null) {
			oprot.writeFieldBegin(transformFieldDesc);
			this.transform.write(oprot);
			oprot.writeFieldEnd();
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		// A null transform prints as null.
		return new StringBuilder("BoundedCellCoordinateFrame(").append("rows:").append(this.rows).append(", cols:").append(this.cols)
				.append(", transform:").append(this.transform).append(")").toString();
	}

	public void validate() throws TException {
	}

}
