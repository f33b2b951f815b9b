/*
 * Thrift struct that has no fields: write produces only the stop marker inside the struct, and
 * read drains and drops every field until the stop arrives. All instances behave as one value,
 * since equals accepts any SubjectRoles, hashCode returns a constant and compareTo yields 0 for
 * the same class. The get, set and isSet accessors throw because there is no field to refer to.
 */
package com.daltato.geometry;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct for a subject's roles. cache/ResourceManager only names it in its type table, so it
 * carries no fields.
 */
public class SubjectRoles implements Serializable, Cloneable, TBase<SubjectRoles, SubjectRoles.Field> {
	private static final TStruct structDesc = new TStruct("SubjectRoles");

	/**
	 * No fields, so findByThriftId returns null for every id.
	 */
	public enum Field implements TFieldIdEnum {
		/**
		 * This lone semicolon leaves the enum without constants, so the constructor below is never
		 * invoked.
		 */
		;

		private final short thriftId;
		private final String fieldName;

		public static Field findByThriftId(int fieldId) {
			return null;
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
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// The empty map is still registered, so a metadata lookup for this class returns a struct
		// with no fields.
		FieldMetaData.addStructMetaDataMap(SubjectRoles.class, metaDataMap);
	}

	public SubjectRoles() {
	}

	public SubjectRoles(SubjectRoles other) {
	}

	public SubjectRoles deepCopy() {
		return new SubjectRoles(this);
	}

	@Override
	public void clear() {
	}

	public void setFieldValue(Field field, Object value) {
		// Null is the only Field value a caller can supply, so this always throws.
		throw new IllegalStateException();
	}

	public Object getFieldValue(Field field) {
		throw new IllegalStateException();
	}

	public boolean isSet(Field field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		// With null rejected above and no other Field value, no call can get this far.
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		return that instanceof SubjectRoles;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	public int compareTo(SubjectRoles other) {
		if (!getClass().equals(other.getClass())) {
			// The class names give the order only when other is a subclass; otherwise the classes
			// match.
			return getClass().getName().compareTo(other.getClass().getName());
		}
		return 0;
	}

	public Field fieldForId(int fieldId) {
		return Field.findByThriftId(fieldId);
	}

	/**
	 * Every field is skipped, so data written with fields this struct does not know still reads.
	 */
	public void read(TProtocol iprot) throws TException {
		TField field;
		iprot.readStructBegin();
		while (true) {
			field = iprot.readFieldBegin();
			if (field.type == TType.STOP) {
				break;
			}
			// skip reads past the entire value, nested containers included, which leaves the
			// protocol at the next field header.
			TProtocolUtil.skip(iprot, field.type);
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		validate();
	}

	public void write(TProtocol oprot) throws TException {
		validate();
		oprot.writeStructBegin(structDesc);
		// The struct is closed right after its stop marker, with no field before it.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		return "SubjectRoles()";
	}

	public void validate() throws TException {
	}

}
