/*
 * Carries a popup's title and background image name, and converts them to and from the Thrift wire
 * format. read and write go through the field descriptors and ids directly, while the generic
 * accessors, equality and ordering go through the Field enum. Both fields are optional strings, so
 * null alone stands for "absent" throughout: in isSet, isEqualTo, compareTo and write.
 */
package com.daltato.popup;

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
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct for a region's popup (popup/RegionData field 5): a title and the name of its
 * background image. Every field is present exactly when non-null.
 */
public class PopupData implements Serializable, Cloneable, TBase<PopupData, PopupData.Field> {
	/**
	 * The ids and types in these descriptors must match both the Field enum and the checks in
	 * read, or written data would be skipped on reading.
	 */
	private static final TStruct structDesc = new TStruct("PopupData");
	private final static TField titleFieldDesc = new TField("title", TType.STRING, (short) 1);
	private final static TField backgroundImageNameFieldDesc = new TField("backgroundImageName", TType.STRING, (short) 2);
	public String title;
	public String backgroundImageName;

	public enum Field implements TFieldIdEnum {

		TITLE((short) 1, "title"),
		BACKGROUND_IMAGE_NAME((short) 2, "backgroundImageName");

		private final short thriftId;
		private final String fieldName;

		/**
		 * Returns null for any id other than 1 or 2.
		 */
		public static Field findByThriftId(int fieldId) {
			switch (fieldId) {
				case 1:
					return TITLE;
				case 2:
					return BACKGROUND_IMAGE_NAME;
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
	 * Published read-only and registered with Thrift under this class, so generic Thrift code can
	 * look up the fields' names and types.
	 */
	public static final Map<Field, FieldMetaData> metaDataMap;
	static {
		Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
		tmpMap.put(Field.TITLE, new FieldMetaData("title", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field.BACKGROUND_IMAGE_NAME, new FieldMetaData("backgroundImageName", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(PopupData.class, metaDataMap);
	}

	public PopupData() {
	}

	/**
	 * Copying the references is enough for a deep copy, because both fields are immutable strings.
	 */
	public PopupData(PopupData other) {
		this.title = other.title;
		this.backgroundImageName = other.backgroundImageName;
	}

	public PopupData deepCopy() {
		return new PopupData(this);
	}

	@Override
	public void clear() {
		this.title = null;
		this.backgroundImageName = null;
	}

	/**
	 * A null field makes the switch throw NullPointerException; a value that is not a String
	 * throws ClassCastException.
	 */
	public void setFieldValue(Field field, Object value) {
		switch (field) {
			case TITLE:
				this.title = (String) value;
				break;
			case BACKGROUND_IMAGE_NAME:
				this.backgroundImageName = (String) value;
				break;
		}
	}

	public Object getFieldValue(Field field) {
		switch (field) {
			case TITLE:
				return title;
			case BACKGROUND_IMAGE_NAME:
				return backgroundImageName;
			default:
				throw new IllegalStateException();
		}
	}

	/**
	 * Unlike getFieldValue, which would throw NullPointerException on a null field, this method
	 * rejects it with IllegalArgumentException.
	 */
	public boolean isSet(Field field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		return getFieldValue(field) != null;
	}

	@Override
	public boolean equals(Object that) {
		if (that instanceof PopupData)
			return isEqualTo((PopupData) that);
		return false;
	}

	/**
	 * A field must be present on both sides or absent on both; present values compare with equals.
	 */
	public boolean isEqualTo(PopupData that) {
		if (that == null)
			return false;
		// Iterates every enum constant, so a field added to Field is compared without changing
		// this loop.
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
		return 0;
	}

	/**
	 * Fields compare in id order; within each, unset sorts before set.
	 */
	public int compareTo(PopupData other) {
		// Instances of different classes order by class name, so the fields are only compared
		// between the same class.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}
		// Boolean ordering puts false first: a null title against "A" gives false.compareTo(true)
		// = -1, so the instance without a title sorts first.
		int lastComparison = Boolean.valueOf(title != null).compareTo(other.title != null);
		if (lastComparison == 0 && title != null) {
			lastComparison = TBaseHelper.compareTo(title, other.title);
		}
		if (lastComparison == 0) {
			lastComparison = Boolean.valueOf(backgroundImageName != null).compareTo(other.backgroundImageName != null);
		}
		if (lastComparison == 0 && backgroundImageName != null) {
			lastComparison = TBaseHelper.compareTo(backgroundImageName, other.backgroundImageName);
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
		// Reads fields until STOP in whatever order they arrive; a field that appears twice keeps
		// its last value.
		TField field;
		iprot.readStructBegin();
		while (true) {
			field = iprot.readFieldBegin();
			if (field.type == TType.STOP) {
				break;
			}
			// Both id and type must match: a field with id 1 but an integer type falls through to
			// skip, leaving title unchanged.
			if (field.id == 1 && field.type == TType.STRING) {
				this.title = iprot.readString();
			} else if (field.id == 2 && field.type == TType.STRING) {
				this.backgroundImageName = iprot.readString();
			} else {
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
		// validate is an empty method, so write never rejects an instance.
		validate();
		oprot.writeStructBegin(structDesc);
		if (this.title != null) {
			oprot.writeFieldBegin(titleFieldDesc);
			oprot.writeString(this.title);
			oprot.writeFieldEnd();
		}
		if (this.backgroundImageName != null) {
			oprot.writeFieldBegin(backgroundImageNameFieldDesc);
			oprot.writeString(this.backgroundImageName);
			oprot.writeFieldEnd();
		}
		// The STOP marker ends the struct; read's loop relies on it to stop.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		return "PopupData(title:" + title + ", backgroundImageName:" + backgroundImageName + ")";
	}

	public void validate() throws TException {
	}

}
