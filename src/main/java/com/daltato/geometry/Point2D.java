/*
 * Holds a pair of double coordinates as a Thrift struct named Universal2d, with field ids 1 and 2,
 * and records per coordinate whether a value was assigned in a two-bit BitSet. The typed setters,
 * setFieldValue and read all mark the matching bit, while the unset methods and clear drop it.
 * compareTo uses those bits, sorting an unset coordinate before a set one. read fills fields from
 * a protocol and skips unknown or mistyped fields, while write emits both coordinates whatever
 * their bits say.
 */
package com.daltato.geometry;

import java.io.Serializable;
import java.util.BitSet;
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
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class Point2D implements Serializable, Cloneable, TBase<Point2D, Point2D.Field>  {
    /**
     * Name passed to writeStructBegin and printed by toString, rather than the Java class name.
     */
    private static final TStruct structDesc = new TStruct("Universal2d");
	private final static TField xFieldDesc = new TField("x", TType.DOUBLE, (short) 1);
	private final static TField yFieldDesc = new TField("y", TType.DOUBLE, (short) 2);
	public double xCoordinate;
	public double yCoordinate;

	/**
	 * Bit 0 tracks xCoordinate and bit 1 tracks yCoordinate; assigning the public fields directly
	 * leaves these bits unchanged.
	 */
	private BitSet isSetBits = new BitSet(2);
	/**
	 * Links Thrift field ids and names to the two coordinates; fieldsByName is filled from every
	 * constant when the enum loads.
	 */
	public enum Field implements TFieldIdEnum {

		X((short) 1, "x"),
		Y((short) 2, "y");

		private final short thriftId;
		private final String fieldName;
		private final static Map<String, Field> fieldsByName = new HashMap<String, Field>();
		static {
			for (Field field : EnumSet.allOf(Field.class))
				fieldsByName.put(field.getFieldName(), field);
		}

		/**
		 * Returns null for any id other than 1 or 2, and fieldForId hands that null straight to
		 * its caller.
		 */
		public static Field findByThriftId(int fieldId) {
			switch (fieldId) {
				case 1:
					return X;
				case 2:
					return Y;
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

	/**
	 * Read-only per-field descriptors, registered with FieldMetaData under Point2D.class as soon
	 * as the class loads.
	 */
	public static final Map<Field, FieldMetaData> metaDataMap;
	static {
		Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
		tmpMap.put(Field.X, new FieldMetaData("x", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.DOUBLE)));
		tmpMap.put(Field.Y, new FieldMetaData("y", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.DOUBLE)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(Point2D.class, metaDataMap);
	};

	public Point2D() {
	}

	/**
	 * Marks both bits, unlike the no-argument constructor, which leaves both coordinates unset.
	 */
	public Point2D(double x, double y) {
		this();
		this.xCoordinate = x;
		setXIsSet(true);
		this.yCoordinate = y;
		setYIsSet(true);
	}


	/**
	 * Clearing and then OR-ing in the other's bits reproduces its exact set flags; deepCopy relies
	 * on this constructor.
	 */
	public Point2D(Point2D other) {
		isSetBits.clear();
		isSetBits.or(other.isSetBits);
		this.xCoordinate = other.xCoordinate;
		this.yCoordinate = other.yCoordinate;
	}
	
	public Point2D deepCopy() {
		return new Point2D(this);
	}
	
	/**
	 * Zeroes both coordinates and unsets them, returning the instance to the no-argument
	 * constructor's state.
	 */
	@Override
	public void clear()
	{
		setXIsSet(false);
		this.xCoordinate = 0.0d;
		setYIsSet(false);
		this.yCoordinate = 0.0d;
	}

	public double getXCoordinate() {
		return this.xCoordinate;
	}

	/**
	 * Returns this so that calls chain; new Point2D().setXCoordinate(1).setYCoordinate(2) ends
	 * with both bits set.
	 */
	public Point2D setXCoordinate(double x) {
		this.xCoordinate = x;
		setXIsSet(true);
		return this;
	}

	public void unsetXCoordinate() {
		isSetBits.clear(0);
	}

	public boolean isSetXCoordinate() {
		return isSetBits.get(0);
	}

	public void setXIsSet(boolean value) {
		isSetBits.set(0, value);
	}
		
	public double getYCoordinate() {
		return this.yCoordinate;
	}

	public Point2D setYCoordinate(double y) {
		this.yCoordinate = y;
		setYIsSet(true);
		return this;
	}

	public void unsetYCoordinate() {
		isSetBits.clear(1);
	}

	public boolean isSetYCoordinate() {
		return isSetBits.get(1);
	}

	public void setYIsSet(boolean value) {
		isSetBits.set(1, value);
	}

	/**
	 * A null value unsets the coordinate but keeps its stored number. A non-null value must be a
	 * Double, or the cast throws ClassCastException.
	 */
	public void setFieldValue(Field field, Object value) {
		switch (field) {
			case X:
				if (value == null) {
					unsetXCoordinate();
				} else {
					setXCoordinate((Double)value);
				}
				break;
			case Y:
				if (value == null) {
					unsetYCoordinate();
				} else {
					setYCoordinate((Double)value);
				}
				break;
		}
	}
	
	/**
	 * Boxes the current number even when its bit is clear, so an unset X yields 0.0 after clear.
	 */
	public Object getFieldValue(Field field) {
		switch (field) {
			case X:
				return getXCoordinate();
			case Y:
				return getYCoordinate();
			default:
				throw new IllegalStateException();
		}
	}
		
	/**
	 * Rejects null up front, because switching on a null enum would otherwise throw
	 * NullPointerException.
	 */
	public boolean isSet(Field field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		switch (field) {
			case X:
				return isSetXCoordinate();
			case Y:
				return isSetYCoordinate();
			default:
				throw new IllegalStateException();
		}
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof Point2D)
			return isEqualTo((Point2D)that);
		return false;
	}
	
	/**
	 * Compares only the numbers with !=, so the set bits play no part here. X unset at 0.0
	 * therefore equals X set to 0.0. By primitive rules, NaN never matches NaN, while 0.0 matches
	 * -0.0.
	 */
	public boolean isEqualTo(Point2D that) {
		if (that == null)
			return false;
		
		boolean this_present_x = true;
		boolean that_present_x = true;
		if (this_present_x || that_present_x) {
			if (!(this_present_x && that_present_x))
				return false;
			if (xCoordinate != that.xCoordinate)
				return false;
		}
		
		boolean this_present_y = true;
		boolean that_present_y = true;
		if (this_present_y || that_present_y) {
			if (!(this_present_y && that_present_y))
				return false;
			if (yCoordinate != that.yCoordinate)
				return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Differing classes are ordered by class name. Otherwise X is checked before Y: the set bit
	 * decides first, and values are compared only when both points have the coordinate set.
	 * Example: (1,5) against (1,7) ties on X, and Y gives a negative result.
	 */
	public int compareTo(Point2D other) {
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		Point2D typedOther = (Point2D)other;
		
		lastComparison = Boolean.valueOf(isSetXCoordinate()).compareTo(typedOther.isSetXCoordinate());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetXCoordinate()) {
			lastComparison = TBaseHelper.compareTo(xCoordinate, typedOther.xCoordinate);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetYCoordinate()).compareTo(typedOther.isSetYCoordinate());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetYCoordinate()) {
			lastComparison = TBaseHelper.compareTo(yCoordinate, typedOther.yCoordinate);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}
	
	public Field fieldForId(int fieldId) {
		return Field.findByThriftId(fieldId);
	}

	/**
	 * Reads fields until the STOP marker and stores ids 1 and 2 only when they are typed DOUBLE.
	 * Any other field is skipped, which keeps the stream aligned. Nothing is reset first, so
	 * coordinates absent from the input keep their earlier values and bits.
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
				case 1: // X
					if (field.type == TType.DOUBLE) {
						this.xCoordinate = iprot.readDouble();
						setXIsSet(true);
					} else { 
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2: // Y
					if (field.type == TType.DOUBLE) {
						this.yCoordinate = iprot.readDouble();
						setYIsSet(true);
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
	 * Writes both coordinates under ids 1 and 2, then the stop field that read's loop waits for.
	 */
	public void write(TProtocol oprot) throws TException {
		validate();
		oprot.writeStructBegin(structDesc);

		oprot.writeFieldBegin(xFieldDesc);
		oprot.writeDouble(this.xCoordinate);
		oprot.writeFieldEnd();
		
		oprot.writeFieldBegin(yFieldDesc);
		oprot.writeDouble(this.yCoordinate);
		oprot.writeFieldEnd();
				
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	/**
	 * Prints both coordinates, set or not, in Java's double format, as in Universal2d(x:1.0,
	 * y:2.0).
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Universal2d(");
		boolean first = true;

		sb.append("x:");
		sb.append(this.xCoordinate);
		first = false;
		if (!first) sb.append(", ");
		sb.append("y:");
		sb.append(this.yCoordinate);
		first = false;
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Runs after read and before write; it checks nothing, so neither coordinate is required.
	 */
	public void validate() throws TException {
	}

}
