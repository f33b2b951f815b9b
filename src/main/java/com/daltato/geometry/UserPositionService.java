/*
 * Client-side Thrift code for a service with two calls. Client turns each call into a send of an
 * _args struct under the method's name, followed by a blocking receive into the matching _result
 * struct. setUserPosition's result carries nothing, so a normal return only confirms that a reply
 * was read; getUserPositions returns field 0 of its result or throws when that field is absent.
 * Every nested struct follows one pattern: public fields whose presence is nullness, a Field enum
 * for wire ids, registered metadata, and read/write methods that skip anything unexpected.
 */
package com.daltato.geometry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift service through which phones share their positions (occupancy/LocationPoster):
 * void setUserPosition(1: UserWebPosition userPosition) and
 * list<UserWebPosition> getUserPositions(1: string floorId). Client calls it, and the nested structs
 * are the arguments and results of the two calls.
 */
public class UserPositionService {

	/**
	 * Both calls declare only TException, so transport errors, application exceptions sent by the
	 * server and a missing result all reach the caller as TException or one of its subclasses.
	 */
	public interface Iface {
		public void setUserPosition(UserWebPosition userPosition) throws TException;

		public List<UserWebPosition> getUserPositions(String floorId) throws TException;
	}

	/**
	 * Each call sends its arguments and waits for the matching result on the same protocol.
	 */
	public static class Client extends TServiceClient implements Iface {
		public Client(TProtocol prot) {
			// The one protocol serves as both input and output, so requests and replies travel
			// over the same transport.
			super(prot, prot);
		}

		public void setUserPosition(UserWebPosition userPosition) throws TException {
			// send and recv run back to back, so the call blocks until the reply has been read.
			send_setUserPosition(userPosition);
			recv_setUserPosition();
		}

		public void send_setUserPosition(UserWebPosition userPosition) throws TException {
			// Each call builds new args; a null userPosition goes out as an empty args struct,
			// because write leaves out null fields.
			setUserPosition_args args = new setUserPosition_args();
			args.userPosition = userPosition;
			// sendBase writes a call message named setUserPosition that carries args, then flushes
			// the output transport.
			sendBase("setUserPosition", args);
		}

		public void recv_setUserPosition() throws TException {
			// The result has no fields, so this only consumes the reply; an exception message from
			// the server is thrown from receiveBase as a TApplicationException.
			receiveBase(new setUserPosition_result(), "setUserPosition");
		}

		public List<UserWebPosition> getUserPositions(String floorId) throws TException {
			send_getUserPositions(floorId);
			return recv_getUserPositions();
		}

		public void send_getUserPositions(String floorId) throws TException {
			getUserPositions_args args = new getUserPositions_args();
			// A null floorId is sent as args without field 1, since write skips null fields.
			args.floorId = floorId;
			sendBase("getUserPositions", args);
		}

		/**
		 * A result without its list means the server sent no answer.
		 */
		public List<UserWebPosition> recv_getUserPositions() throws TException {
			getUserPositions_result result = new getUserPositions_result();
			receiveBase(result, "getUserPositions");
			// An empty list still counts as an answer; only an absent field 0 leads to the
			// exception below.
			if (result.success != null) {
				return result.success;
			}
			throw new TApplicationException(TApplicationException.MISSING_RESULT, "getUserPositions failed: unknown result");
		}
	}

	/**
	 * Arguments of setUserPosition: field 1, the position to store. Present exactly when non-null.
	 */
	public static class setUserPosition_args implements Serializable, Cloneable, TBase<setUserPosition_args, setUserPosition_args.Field> {
		/**
		 * The struct name goes to writeStructBegin; field 1 is the only field this struct writes.
		 */
		private static final TStruct structDesc = new TStruct("setUserPosition_args");
		private static final TField userPositionFieldDesc = new TField("userPosition", TType.STRUCT, (short) 1);
		public UserWebPosition userPosition;

		public enum Field implements TFieldIdEnum {
			/**
			 * Id 1 must stay the same as the id in userPositionFieldDesc and the id read accepts.
			 */
			USER_POSITION((short) 1, "userPosition");

			private final short thriftId;
			private final String fieldName;

			public static Field findByThriftId(int fieldId) {
				// Only id 1 maps to a constant; any other id gives null.
				return fieldId == 1 ? USER_POSITION : null;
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
			// Even with DEFAULT requirement, write leaves the field out when it is null.
			tmpMap.put(Field.USER_POSITION, new FieldMetaData("userPosition", TFieldRequirementType.DEFAULT,
					new StructMetaData(TType.STRUCT, UserWebPosition.class)));
			metaDataMap = Collections.unmodifiableMap(tmpMap);
			FieldMetaData.addStructMetaDataMap(setUserPosition_args.class, metaDataMap);
		}

		public setUserPosition_args() {
		}

		public setUserPosition_args(setUserPosition_args other) {
			if (other.userPosition != null) {
				// The copy gets its own UserWebPosition built by the copy constructor; a null
				// position stays null.
				this.userPosition = new UserWebPosition(other.userPosition);
			}
		}

		public setUserPosition_args deepCopy() {
			return new setUserPosition_args(this);
		}

		public void clear() {
			this.userPosition = null;
		}

		public void setFieldValue(Field field, Object value) {
			// The field argument is ignored because there is only one field; a value that is not a
			// UserWebPosition throws ClassCastException.
			this.userPosition = (UserWebPosition) value;
		}

		public Object getFieldValue(Field field) {
			// field is ignored, even when null, and the single value is returned.
			return userPosition;
		}

		public boolean isSet(Field field) {
			if (field == null) {
				throw new IllegalArgumentException();
			}
			// Presence is nullness: assigning null unsets the field, and write then leaves it out.
			return userPosition != null;
		}

		@Override
		public boolean equals(Object that) {
			if (!(that instanceof setUserPosition_args))
				return false;
			UserWebPosition other = ((setUserPosition_args) that).userPosition;
			// Two args both holding null are equal; otherwise UserWebPosition.equals decides.
			return userPosition == null ? other == null : userPosition.equals(other);
		}

		@Override
		public int hashCode() {
			return 0;
		}

		public int compareTo(setUserPosition_args other) {
			if (!getClass().equals(other.getClass())) {
				return getClass().getName().compareTo(other.getClass().getName());
			}
			// An unset position sorts first, since false compares below true; the positions are
			// compared only when both are set.
			int lastComparison = Boolean.valueOf(userPosition != null).compareTo(other.userPosition != null);
			if (lastComparison == 0 && userPosition != null) {
				lastComparison = TBaseHelper.compareTo(userPosition, other.userPosition);
			}
			return lastComparison;
		}

		public Field fieldForId(int fieldId) {
			return Field.findByThriftId(fieldId);
		}

		public void read(TProtocol iprot) throws TException {
			TField field;
			iprot.readStructBegin();
			while (true) {
				field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				// Id and type are checked together, so field 1 of another type is skipped; a
				// repeated field 1 replaces the earlier position.
				if (field.id == 1 && field.type == TType.STRUCT) {
					this.userPosition = new UserWebPosition();
					this.userPosition.read(iprot);
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				// readFieldEnd follows every field, read or skipped, to keep the protocol's state
				// in step.
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
			validate();
		}

		public void write(TProtocol oprot) throws TException {
			validate();
			oprot.writeStructBegin(structDesc);
			// With the field left out, the reply reader sees an empty struct and userPosition
			// stays null on its side.
			if (this.userPosition != null) {
				oprot.writeFieldBegin(userPositionFieldDesc);
				this.userPosition.write(oprot);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

		@Override
		public String toString() {
			return "setUserPosition_args(userPosition:" + userPosition + ")";
		}

		public void validate() throws TException {
		}
	}

	/**
	 * Result of setUserPosition: no fields, since the call returns nothing and declares no
	 * exceptions.
	 */
	public static class setUserPosition_result implements Serializable, Cloneable, TBase<setUserPosition_result, setUserPosition_result.Field> {
		/**
		 * The struct name is written ahead of the stop marker, which is the only content of this
		 * result.
		 */
		private static final TStruct structDesc = new TStruct("setUserPosition_result");

		public enum Field implements TFieldIdEnum {
			/**
			 * The enum has no constants, so findByThriftId can only return null and fieldForId
			 * likewise.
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
			FieldMetaData.addStructMetaDataMap(setUserPosition_result.class, metaDataMap);
		}

		public setUserPosition_result() {
		}

		public setUserPosition_result(setUserPosition_result other) {
		}

		public setUserPosition_result deepCopy() {
			return new setUserPosition_result(this);
		}

		public void clear() {
		}

		public void setFieldValue(Field field, Object value) {
			// Null is the only Field that can be passed, so every call throws.
			throw new IllegalStateException();
		}

		public Object getFieldValue(Field field) {
			throw new IllegalStateException();
		}

		public boolean isSet(Field field) {
			if (field == null) {
				throw new IllegalArgumentException();
			}
			throw new IllegalStateException();
		}

		@Override
		public boolean equals(Object that) {
			// With no state, any two results are equal, and null fails the instanceof test.
			return that instanceof setUserPosition_result;
		}

		@Override
		public int hashCode() {
			return 0;
		}

		public int compareTo(setUserPosition_result other) {
			if (!getClass().equals(other.getClass())) {
				return getClass().getName().compareTo(other.getClass().getName());
			}
			return 0;
		}

		public Field fieldForId(int fieldId) {
			return Field.findByThriftId(fieldId);
		}

		public void read(TProtocol iprot) throws TException {
			TField field;
			iprot.readStructBegin();
			while (true) {
				field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				// Any field in the reply is skipped, so a reply with extra fields still reads
				// without error.
				TProtocolUtil.skip(iprot, field.type);
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
			validate();
		}

		public void write(TProtocol oprot) throws TException {
			validate();
			oprot.writeStructBegin(structDesc);
			// Only the stop marker is written, giving an empty result struct.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

		@Override
		public String toString() {
			return "setUserPosition_result()";
		}

		public void validate() throws TException {
		}
	}

	/**
	 * Arguments of getUserPositions: field 1, the floor whose positions are wanted. Present
	 * exactly when non-null.
	 */
	public static class getUserPositions_args implements Serializable, Cloneable, TBase<getUserPositions_args, getUserPositions_args.Field> {
		private static final TStruct structDesc = new TStruct("getUserPositions_args");
		/**
		 * Field 1 is written as a string; read accepts it only with the STRING wire type.
		 */
		private static final TField floorIdFieldDesc = new TField("floorId", TType.STRING, (short) 1);
		public String floorId;

		public enum Field implements TFieldIdEnum {
			FLOOR_ID((short) 1, "floorId");

			private final short thriftId;
			private final String fieldName;

			public static Field findByThriftId(int fieldId) {
				// Only id 1 maps to FLOOR_ID, and every other id gives null.
				return fieldId == 1 ? FLOOR_ID : null;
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
			tmpMap.put(Field.FLOOR_ID, new FieldMetaData("floorId", TFieldRequirementType.DEFAULT,
					new FieldValueMetaData(TType.STRING)));
			metaDataMap = Collections.unmodifiableMap(tmpMap);
			FieldMetaData.addStructMetaDataMap(getUserPositions_args.class, metaDataMap);
		}

		public getUserPositions_args() {
		}

		public getUserPositions_args(getUserPositions_args other) {
			// Sharing the reference is enough, since String is immutable.
			this.floorId = other.floorId;
		}

		public getUserPositions_args deepCopy() {
			return new getUserPositions_args(this);
		}

		public void clear() {
			this.floorId = null;
		}

		public void setFieldValue(Field field, Object value) {
			// field is ignored; a value that is not a String throws ClassCastException.
			this.floorId = (String) value;
		}

		public Object getFieldValue(Field field) {
			return floorId;
		}

		public boolean isSet(Field field) {
			if (field == null) {
				throw new IllegalArgumentException();
			}
			return floorId != null;
		}

		@Override
		public boolean equals(Object that) {
			if (!(that instanceof getUserPositions_args))
				return false;
			String other = ((getUserPositions_args) that).floorId;
			// Strings compare by content, and two null floorIds count as equal.
			return floorId == null ? other == null : floorId.equals(other);
		}

		@Override
		public int hashCode() {
			return 0;
		}

		public int compareTo(getUserPositions_args other) {
			if (!getClass().equals(other.getClass())) {
				return getClass().getName().compareTo(other.getClass().getName());
			}
			// A missing floorId sorts before a present one; two present ids then compare as
			// strings.
			int lastComparison = Boolean.valueOf(floorId != null).compareTo(other.floorId != null);
			if (lastComparison == 0 && floorId != null) {
				lastComparison = TBaseHelper.compareTo(floorId, other.floorId);
			}
			return lastComparison;
		}

		public Field fieldForId(int fieldId) {
			return Field.findByThriftId(fieldId);
		}

		public void read(TProtocol iprot) throws TException {
			TField field;
			iprot.readStructBegin();
			while (true) {
				field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				// A field 1 that is not a string is skipped, and a repeated field 1 overwrites the
				// earlier floorId.
				if (field.id == 1 && field.type == TType.STRING) {
					this.floorId = iprot.readString();
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
			validate();
		}

		public void write(TProtocol oprot) throws TException {
			validate();
			oprot.writeStructBegin(structDesc);
			// A null floorId leaves field 1 off the wire, so the server reads args with no
			// floorId.
			if (this.floorId != null) {
				oprot.writeFieldBegin(floorIdFieldDesc);
				oprot.writeString(this.floorId);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

		@Override
		public String toString() {
			return "getUserPositions_args(floorId:" + floorId + ")";
		}

		public void validate() throws TException {
		}
	}

	/**
	 * Result of getUserPositions: field 0, the positions on the floor. Present exactly when
	 * non-null.
	 */
	public static class getUserPositions_result implements Serializable, Cloneable, TBase<getUserPositions_result, getUserPositions_result.Field> {
		private static final TStruct structDesc = new TStruct("getUserPositions_result");
		/**
		 * Id 0 is the slot Thrift uses for a call's return value within its result struct.
		 */
		private static final TField successFieldDesc = new TField("success", TType.LIST, (short) 0);
		public List<UserWebPosition> success;

		public enum Field implements TFieldIdEnum {
			SUCCESS((short) 0, "success");

			private final short thriftId;
			private final String fieldName;

			public static Field findByThriftId(int fieldId) {
				// Only id 0 maps to SUCCESS, and any other id gives null.
				return fieldId == 0 ? SUCCESS : null;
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
			tmpMap.put(Field.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT,
					new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, UserWebPosition.class))));
			metaDataMap = Collections.unmodifiableMap(tmpMap);
			FieldMetaData.addStructMetaDataMap(getUserPositions_result.class, metaDataMap);
		}

		public getUserPositions_result() {
		}

		/**
		 * The list and each position are copied.
		 */
		public getUserPositions_result(getUserPositions_result other) {
			if (other.success != null) {
				// A null list stays null; otherwise the copy is always an ArrayList, whatever list
				// type the source held.
				this.success = new ArrayList<UserWebPosition>();
				for (UserWebPosition position : other.success) {
					this.success.add(new UserWebPosition(position));
				}
			}
		}

		public getUserPositions_result deepCopy() {
			return new getUserPositions_result(this);
		}

		public void clear() {
			this.success = null;
		}

		@SuppressWarnings("unchecked")
		public void setFieldValue(Field field, Object value) {
			// The cast is unchecked, so a list holding other element types is accepted here and
			// fails only later, when its elements are used as UserWebPosition.
			this.success = (List<UserWebPosition>) value;
		}

		public Object getFieldValue(Field field) {
			return success;
		}

		public boolean isSet(Field field) {
			if (field == null) {
				throw new IllegalArgumentException();
			}
			return success != null;
		}

		@Override
		public boolean equals(Object that) {
			if (!(that instanceof getUserPositions_result))
				return false;
			List<UserWebPosition> other = ((getUserPositions_result) that).success;
			// List equality goes element by element in order, so the same positions in another
			// order are unequal.
			return success == null ? other == null : success.equals(other);
		}

		@Override
		public int hashCode() {
			return 0;
		}

		public int compareTo(getUserPositions_result other) {
			if (!getClass().equals(other.getClass())) {
				return getClass().getName().compareTo(other.getClass().getName());
			}
			int lastComparison = Boolean.valueOf(success != null).compareTo(other.success != null);
			if (lastComparison == 0 && success != null) {
				// TBaseHelper compares list sizes first and then elements in order, so a list of 2
				// positions sorts before one of 3 whatever they contain.
				lastComparison = TBaseHelper.compareTo(success, other.success);
			}
			return lastComparison;
		}

		public Field fieldForId(int fieldId) {
			return Field.findByThriftId(fieldId);
		}

		public void read(TProtocol iprot) throws TException {
			TField field;
			iprot.readStructBegin();
			while (true) {
				field = iprot.readFieldBegin();
				if (field.type == TType.STOP) {
					break;
				}
				// A list arriving under another id or type is skipped, and a repeated field 0
				// replaces the earlier list.
				if (field.id == 0 && field.type == TType.LIST) {
					TList list = iprot.readListBegin();
					// The capacity and the loop count both come from the size in the list header;
					// a negative size makes ArrayList throw IllegalArgumentException.
					this.success = new ArrayList<UserWebPosition>(list.size);
					for (int i = 0; i < list.size; ++i) {
						UserWebPosition position = new UserWebPosition();
						position.read(iprot);
						this.success.add(position);
					}
					iprot.readListEnd();
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
			validate();
		}

		public void write(TProtocol oprot) throws TException {
			validate();
			oprot.writeStructBegin(structDesc);
			if (this.success != null) {
				oprot.writeFieldBegin(successFieldDesc);
				// The header records the element type and the current size before any element is
				// written, so the list must not change while write runs.
				oprot.writeListBegin(new TList(TType.STRUCT, this.success.size()));
				for (UserWebPosition position : this.success) {
					position.write(oprot);
				}
				oprot.writeListEnd();
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

		@Override
		public String toString() {
			return "getUserPositions_result(success:" + success + ")";
		}

		public void validate() throws TException {
		}
	}
}
