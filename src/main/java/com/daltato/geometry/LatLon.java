/*
 * Defines a Thrift struct for a latitude and longitude pair, with copying, generic field access,
 * ordering and a read/write pair. The presence bits are set by the two-value constructor, the
 * setters and read, and cleared by clear or a null setter value. Equality ignores the bits, while
 * compareTo and isSet rely on them.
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
 * Thrift struct holding a latitude and longitude in degrees. Presence of the two doubles is kept
 * in a BitSet, bit 0 for lat and bit 1 for lon.
 */
public class LatLon implements Serializable, Cloneable, TBase<LatLon, LatLon.Field> {
	private static final TStruct structDesc = new TStruct("LatLon");
	private final static TField latFieldDesc = new TField("lat", TType.DOUBLE, (short) 1);
	private final static TField lonFieldDesc = new TField("lon", TType.DOUBLE, (short) 2);
	public double lat;
	public double lon;

	private BitSet isSetBits = new BitSet(2);
	public enum Field implements TFieldIdEnum {

		LAT((short) 1, "lat"),
		LON((short) 2, "lon");

		private final short thriftId;
		private final String fieldName;

		public static Field findByThriftId(int fieldId) {
			switch (fieldId) {
				case 1:
					return LAT;
				case 2:
					return LON;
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
		tmpMap.put(Field.LAT, new FieldMetaData("lat", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.DOUBLE)));
		tmpMap.put(Field.LON, new FieldMetaData("lon", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.DOUBLE)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(LatLon.class, metaDataMap);
	}

	public LatLon() {
	}

	public LatLon(double lat, double lon) {
		// Both values are marked present, including 0.0.
		this();
		this.lat = lat;
		isSetBits.set(0);
		this.lon = lon;
		isSetBits.set(1);
	}

	/**
	 * Copies the presence bits as well as the values.
	 */
	public LatLon(LatLon other) {
		isSetBits.clear();
		// The bits are copied before the values, so a copy of a partly set instance stays partly
		// set.
		isSetBits.or(other.isSetBits);
		this.lat = other.lat;
		this.lon = other.lon;
	}

	public LatLon deepCopy() {
		return new LatLon(this);
	}

	@Override
	public void clear() {
		isSetBits.clear();
		// Values return to 0.0 and both bits clear, matching a default-constructed instance.
		this.lat = 0.0d;
		this.lon = 0.0d;
	}

	public void setFieldValue(Field field, Object value) {
		switch (field) {
			case LAT:
				// A null value clears only the bit, and the old latitude stays in the field. A
				// non-Double value, even an Integer, fails with ClassCastException.
				if (value == null) {
					isSetBits.clear(0);
				} else {
					this.lat = (Double) value;
					isSetBits.set(0);
				}
				break;
			case LON:
				if (value == null) {
					isSetBits.clear(1);
				} else {
					this.lon = (Double) value;
					isSetBits.set(1);
				}
				break;
		}
	}

	public Object getFieldValue(Field field) {
		switch (field) {
			case LAT:
				// Boxed to Double whether set or not, so an unset lat reads as its last value.
				return lat;
			case LON:
				return lon;
			default:
				throw new IllegalStateException();
		}
	}

	public boolean isSet(Field field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		switch (field) {
			case LAT:
				return isSetBits.get(0);
			case LON:
				return isSetBits.get(1);
			default:
				throw new IllegalStateException();
		}
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof LatLon)
			return isEqualTo((LatLon) that);
		return false;
	}

	/**
	 * Compares the values only, as Point2D does; presence flags play no part.
	 */
	public boolean isEqualTo(LatLon that) {
		if (that == null)
			return false;
		// Uses plain double ==, so NaN never equals itself and 0.0 equals -0.0; an unset lat of 0
		// equals a set lat of 0.
		return lat == that.lat && lon == that.lon;
	}

	@Override
	public int hashCode() {
		// A constant 0, which equal instances share.
		return 0;
	}

	public int compareTo(LatLon other) {
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		// Fields go lat, then lon: absent sorts before present, and then the values decide. For
		// example, (1, 2) against (1, 3), all set, ties on lat and gives a negative result on lon.
		for (Field field : Field.values()) {
			lastComparison = Boolean.valueOf(isSet(field)).compareTo(other.isSet(field));
			if (lastComparison != 0) {
				return lastComparison;
			}
			if (isSet(field)) {
				// The casts hand TBaseHelper.compareTo boxed Double values.
				lastComparison = TBaseHelper.compareTo((Double) getFieldValue(field), (Double) other.getFieldValue(field));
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
				case 1: // LAT
					if (field.type == TType.DOUBLE) {
						this.lat = iprot.readDouble();
						// Only decoding a double of the expected type sets the bit; a lat sent
						// with another type is skipped and stays unset.
						isSetBits.set(0);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2: // LON
					if (field.type == TType.DOUBLE) {
						this.lon = iprot.readDouble();
						isSetBits.set(1);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
			}
			// Closing each field, whether decoded or skipped, keeps the loop aligned until STOP.
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		// validate is empty, so a struct with neither field reads without error.
		validate();
	}

	/**
	 * Both values are always written.
	 */
	public void write(TProtocol oprot) throws TException {
		validate();
		oprot.writeStructBegin(structDesc);

		// Written regardless of presence, so a default instance goes out as 0.0, 0.0 and reads
		// back with both bits set.
		oprot.writeFieldBegin(latFieldDesc);
		oprot.writeDouble(this.lat);
		oprot.writeFieldEnd();

		oprot.writeFieldBegin(lonFieldDesc);
		oprot.writeDouble(this.lon);
		oprot.writeFieldEnd();

		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		// Prints the raw values, set or not.
		return new StringBuilder("LatLon(").append("lat:").append(this.lat).append(", lon:").append(this.lon).append(")").toString();
	}

	public void validate() throws TException {
	}

}
