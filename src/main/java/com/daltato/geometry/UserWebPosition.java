/*
 * Holds one user's position record as a Thrift struct and converts it to and from a Thrift
 * protocol stream. Three current fields (color, id, userPose) sit beside four optional deprecated
 * ones, and each is addressed by a numeric wire id through the _Fields enum and the field
 * descriptors. Reference fields count as set when non-null, while the two primitive fields track
 * presence in a shared bit set that setters, unset methods, read, copying, equality and ordering
 * all consult. read fills the object field by field from a stream and write emits it back, both
 * passing through validate.
 */
package com.daltato.geometry;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import com.daltato.pose.PoseEstimate;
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
 * Implements TBase so generic Thrift code can read, write, copy, compare and reach individual
 * fields through the _Fields constants.
 */
public class UserWebPosition implements Serializable, Cloneable, TBase<UserWebPosition, UserWebPosition._Fields> {

    /**
     * Struct name passed to writeStructBegin at the start of every record that write produces.
     */
    private static final TStruct STRUCT_DESC = new TStruct("UserWebPosition");
    /**
     * Each descriptor pairs a wire name with its wire type and numeric id. The ids (3, 4, 8, 7, 5,
     * 1, 6) are what a stream actually carries, so changing one breaks reading of data written
     * earlier. They must match the ids in _Fields, findByThriftId and the cases in read.
     */
    private static final TField COLOR_FIELD_DESC = new TField("color", TType.I32, (short)3);
    private static final TField ID_FIELD_DESC = new TField("id", TType.STRING, (short)4);
    private static final TField USER_POSE_FIELD_DESC = new TField("userPose", TType.STRUCT, (short)8);
    private static final TField DEPRECATED_FLOOR_ID_FIELD_DESC = new TField("DEPRECATED_floorId", TType.STRING, (short)7);
    private static final TField DEPRECATED_LOCATION_FIELD_DESC = new TField("DEPRECATED_location", TType.STRING, (short)5);
    private static final TField DEPRECATED_POSITION_FIELD_DESC = new TField("DEPRECATED_position", TType.STRUCT, (short)1);
    private static final TField DEPRECATED_CALLING_FOR_HELP_FIELD_DESC = new TField("DEPRECATED_callingForHelp", TType.BOOL, (short)6);

    /**
     * Public fields can be assigned directly, but doing so for color or deprecatedCallingForHelp
     * leaves the bit set untouched. isColorSet then keeps its old answer, and a flag assigned this
     * way alone is neither written by write nor shown by toString.
     */
    public int color;
    /**
     * id, userPose and the three deprecated reference fields have no bit; null is their unset
     * state.
     */
    public String id;
    public PoseEstimate userPose;
    public String deprecatedFloorId;
    public String deprecatedLocation;
    public Point2D deprecatedPosition;
    public boolean deprecatedCallingForHelp;
    // bit 0: color is set, bit 1: deprecatedCallingForHelp is set
    private BitSet __isset_bit_vector = new BitSet(2);

    /**
     * Maps each field to its wire id and wire name; getFieldValue, setFieldValue and isSet
     * dispatch on these constants, and fieldForId turns stream ids into them.
     */
    public enum _Fields implements TFieldIdEnum {
        COLOR((short)3, "color"),
        ID((short)4, "id"),
        USER_POSE((short)8, "userPose"),
        DEPRECATED_FLOOR_ID((short)7, "DEPRECATED_floorId"),
        DEPRECATED_LOCATION((short)5, "DEPRECATED_location"),
        DEPRECATED_POSITION((short)1, "DEPRECATED_position"),
        DEPRECATED_CALLING_FOR_HELP((short)6, "DEPRECATED_callingForHelp");

        /**
         * Keyed by wire name (such as "DEPRECATED_floorId", not the Java field name), filled once
         * from every constant in the static block below.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Turns a numeric id read from a stream into a constant; ids with no field, such as 2 or
         * 9, return null rather than throwing, so callers must check the result.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 3:
                    return COLOR;
                case 4:
                    return ID;
                case 8:
                    return USER_POSE;
                case 7:
                    return DEPRECATED_FLOOR_ID;
                case 5:
                    return DEPRECATED_LOCATION;
                case 1:
                    return DEPRECATED_POSITION;
                case 6:
                    return DEPRECATED_CALLING_FOR_HELP;
                default:
                    return null;
            }
        }

        private final short thriftId;
        private final String fieldName;

        _Fields(short thriftId, String fieldName) {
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
     * Per-field metadata for Thrift's reflective helpers: the three current fields have DEFAULT
     * requirement and the four deprecated ones OPTIONAL.
     */
    public static final Map<_Fields, FieldMetaData> FIELD_META_DATA_MAP;

    static {
        // The EnumMap keeps entries in _Fields declaration order; it is wrapped unmodifiable
        // before it is published so the shared map cannot be changed by callers.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.COLOR, new FieldMetaData("color", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.ID, new FieldMetaData("id", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.USER_POSE, new FieldMetaData("userPose", TFieldRequirementType.DEFAULT, new StructMetaData(TType.STRUCT, PoseEstimate.class)));
        tmpMap.put(_Fields.DEPRECATED_FLOOR_ID, new FieldMetaData("DEPRECATED_floorId", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.DEPRECATED_LOCATION, new FieldMetaData("DEPRECATED_location", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.DEPRECATED_POSITION, new FieldMetaData("DEPRECATED_position", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, Point2D.class)));
        tmpMap.put(_Fields.DEPRECATED_CALLING_FOR_HELP, new FieldMetaData("DEPRECATED_callingForHelp", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.BOOL)));
        FIELD_META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
        // Registers the map under this class in FieldMetaData's global registry so the metadata
        // can be found from the class alone.
        FieldMetaData.addStructMetaDataMap(UserWebPosition.class, FIELD_META_DATA_MAP);
    }

    /**
     * Leaves every field unset: both bits clear, references null, color 0 and the flag false.
     */
    public UserWebPosition() {
    }

    /**
     * Sets color together with its bit. id and userPose are stored as given, so a null argument
     * leaves that field unset, and the caller's PoseEstimate object is shared rather than copied.
     */
    public UserWebPosition(
            int color,
            String id,
            PoseEstimate userPose)
    {
        this();
        this.color = color;
        setColorSet(true);
        this.id = id;
        this.userPose = userPose;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public UserWebPosition(UserWebPosition other) {
        // Replacing the whole bit set first carries over which primitives are set, so the plain
        // copies of color and the help flag below keep their set state as well.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        this.color = other.color;
        // Strings are immutable, so sharing the reference is enough; the two struct fields instead
        // get new instances built by their own copy constructors, so the copy never holds the same
        // PoseEstimate or Point2D object as the source.
        if (other.isIdSet()) {
            this.id = other.id;
        }
        if (other.isUserPoseSet()) {
            this.userPose = new PoseEstimate(other.userPose);
        }
        if (other.isDeprecatedFloorIdSet()) {
            this.deprecatedFloorId = other.deprecatedFloorId;
        }
        if (other.isDeprecatedLocationSet()) {
            this.deprecatedLocation = other.deprecatedLocation;
        }
        if (other.isDeprecatedPositionSet()) {
            this.deprecatedPosition = new Point2D(other.deprecatedPosition);
        }
        this.deprecatedCallingForHelp = other.deprecatedCallingForHelp;
    }

    /**
     * Returns a fresh instance built by the copy constructor; the caller owns it.
     */
    public UserWebPosition deepCopy() {
        return new UserWebPosition(this);
    }

    /**
     * Returns the object to the state of the no-argument constructor; clearing the help flag's bit
     * means a later write omits that field.
     */
    @Override
    public void clear() {
        setColorSet(false);
        this.color = 0;
        this.id = null;
        this.userPose = null;
        this.deprecatedFloorId = null;
        this.deprecatedLocation = null;
        this.deprecatedPosition = null;
        setDeprecatedCallingForHelpSet(false);
        this.deprecatedCallingForHelp = false;
    }

    public int getColor() {
        return this.color;
    }

    /**
     * Setters return this so calls can be chained, as in new
     * UserWebPosition().setColor(2).setId(s).
     */
    public UserWebPosition setColor(int color) {
        this.color = color;
        setColorSet(true);
        return this;
    }

    /**
     * Clears only the bit; the stored number stays and getColor still returns it, and write still
     * sends color regardless of the bit.
     */
    public void unsetColor() {
        __isset_bit_vector.clear(0);
    }

    /** Returns true if field color is set (has been assigned a value) and false otherwise */
    public boolean isColorSet() {
        return __isset_bit_vector.get(0);
    }

    /**
     * Low-level bit access used by setters, read and clear; setting it true without assigning
     * color marks whatever value is stored, 0 for a new instance, as set.
     */
    public void setColorSet(boolean value) {
        __isset_bit_vector.set(0, value);
    }

    public String getId() {
        return this.id;
    }

    /**
     * Passing null is the same as unsetId, since id's presence is simply being non-null.
     */
    public UserWebPosition setId(String id) {
        this.id = id;
        return this;
    }

    public void unsetId() {
        this.id = null;
    }

    /** Returns true if field id is set (has been assigned a value) and false otherwise */
    public boolean isIdSet() {
        return this.id != null;
    }

    public PoseEstimate getUserPose() {
        return this.userPose;
    }

    /**
     * Stores the caller's object itself, so later changes to that object show through this
     * instance.
     */
    public UserWebPosition setUserPose(PoseEstimate userPose) {
        this.userPose = userPose;
        return this;
    }

    public void unsetUserPose() {
        this.userPose = null;
    }

    /** Returns true if field userPose is set (has been assigned a value) and false otherwise */
    public boolean isUserPoseSet() {
        return this.userPose != null;
    }

    public String getDeprecatedFloorId() {
        return this.deprecatedFloorId;
    }

    public UserWebPosition setDeprecatedFloorId(String DEPRECATED_floorId) {
        this.deprecatedFloorId = DEPRECATED_floorId;
        return this;
    }

    public void unsetDeprecatedFloorId() {
        this.deprecatedFloorId = null;
    }

    /** Returns true if field deprecatedFloorId is set (has been assigned a value) and false otherwise */
    public boolean isDeprecatedFloorIdSet() {
        return this.deprecatedFloorId != null;
    }

    public String getDeprecatedLocation() {
        return this.deprecatedLocation;
    }

    public UserWebPosition setDeprecatedLocation(String DEPRECATED_location) {
        this.deprecatedLocation = DEPRECATED_location;
        return this;
    }

    public void unsetDeprecatedLocation() {
        this.deprecatedLocation = null;
    }

    /** Returns true if field deprecatedLocation is set (has been assigned a value) and false otherwise */
    public boolean isDeprecatedLocationSet() {
        return this.deprecatedLocation != null;
    }

    public Point2D getDeprecatedPosition() {
        return this.deprecatedPosition;
    }

    /**
     * Like setUserPose, keeps the caller's Point2D object rather than a copy.
     */
    public UserWebPosition setDeprecatedPosition(Point2D DEPRECATED_position) {
        this.deprecatedPosition = DEPRECATED_position;
        return this;
    }

    public void unsetDeprecatedPosition() {
        this.deprecatedPosition = null;
    }

    /** Returns true if field deprecatedPosition is set (has been assigned a value) and false otherwise */
    public boolean isDeprecatedPositionSet() {
        return this.deprecatedPosition != null;
    }

    /**
     * Returns false both when the flag was set to false and when it was never set;
     * isDeprecatedCallingForHelpSet tells the two cases apart.
     */
    public boolean isDeprecatedCallingForHelp() {
        return this.deprecatedCallingForHelp;
    }

    public UserWebPosition setDeprecatedCallingForHelp(boolean DEPRECATED_callingForHelp) {
        this.deprecatedCallingForHelp = DEPRECATED_callingForHelp;
        setDeprecatedCallingForHelpSet(true);
        return this;
    }

    /**
     * Clears only the bit; the stored boolean remains, but write and toString stop emitting it.
     */
    public void unsetDeprecatedCallingForHelp() {
        __isset_bit_vector.clear(1);
    }

    /** Returns true if field deprecatedCallingForHelp is set (has been assigned a value) and false otherwise */
    public boolean isDeprecatedCallingForHelpSet() {
        return __isset_bit_vector.get(1);
    }

    public void setDeprecatedCallingForHelpSet(boolean value) {
        __isset_bit_vector.set(1, value);
    }

    /**
     * Generic setter keyed by _Fields. A null value unsets the field and any other value is cast
     * to the field's type, so a wrong type such as a Long for COLOR throws ClassCastException; a
     * null field makes the switch throw NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case COLOR:
                if (value == null) {
                    unsetColor();
                } else {
                    // Unboxes the Integer and goes through setColor so the bit is set along with
                    // the value.
                    setColor((Integer)value);
                }
                break;

            case ID:
                if (value == null) {
                    unsetId();
                } else {
                    setId((String)value);
                }
                break;

            case USER_POSE:
                if (value == null) {
                    unsetUserPose();
                } else {
                    setUserPose((PoseEstimate)value);
                }
                break;

            case DEPRECATED_FLOOR_ID:
                if (value == null) {
                    unsetDeprecatedFloorId();
                } else {
                    setDeprecatedFloorId((String)value);
                }
                break;

            case DEPRECATED_LOCATION:
                if (value == null) {
                    unsetDeprecatedLocation();
                } else {
                    setDeprecatedLocation((String)value);
                }
                break;

            case DEPRECATED_POSITION:
                if (value == null) {
                    unsetDeprecatedPosition();
                } else {
                    setDeprecatedPosition((Point2D)value);
                }
                break;

            case DEPRECATED_CALLING_FOR_HELP:
                if (value == null) {
                    unsetDeprecatedCallingForHelp();
                } else {
                    // Goes through the setter rather than assigning the field, so the set bit
                    // follows the value.
                    setDeprecatedCallingForHelp((Boolean)value);
                }
                break;

        }
    }

    /**
     * Boxes the two primitives, so an unset color comes back as 0 and an unset flag as false,
     * never null; the reference fields come back null when unset.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case COLOR:
                return Integer.valueOf(getColor());

            case ID:
                return getId();

            case USER_POSE:
                return getUserPose();

            case DEPRECATED_FLOOR_ID:
                return getDeprecatedFloorId();

            case DEPRECATED_LOCATION:
                return getDeprecatedLocation();

            case DEPRECATED_POSITION:
                return getDeprecatedPosition();

            case DEPRECATED_CALLING_FOR_HELP:
                return Boolean.valueOf(isDeprecatedCallingForHelp());

        }
        // Reached only if a constant is added to _Fields without a matching case above.
        throw new IllegalStateException();
    }

    /** Returns true if the given field is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // A null field is rejected before the switch, which would otherwise throw
        // NullPointerException.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case COLOR:
                return isColorSet();
            case ID:
                return isIdSet();
            case USER_POSE:
                return isUserPoseSet();
            case DEPRECATED_FLOOR_ID:
                return isDeprecatedFloorIdSet();
            case DEPRECATED_LOCATION:
                return isDeprecatedLocationSet();
            case DEPRECATED_POSITION:
                return isDeprecatedPositionSet();
            case DEPRECATED_CALLING_FOR_HELP:
                return isDeprecatedCallingForHelpSet();
        }
        throw new IllegalStateException();
    }

    /**
     * Anything that is not a UserWebPosition, including null, is unequal; a UserWebPosition
     * argument goes to the typed overload.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof UserWebPosition)
            return this.equals((UserWebPosition)that);
        return false;
    }

    /**
     * Compares field by field: for each field both sides must agree on whether it is set, and when
     * both are set the values must be equal. Color is the exception, treated as always present.
     */
    public boolean equals(UserWebPosition that) {
        if (that == null)
            return false;

        // Both flags are fixed true, so color's bit is ignored and only the numbers count; for
        // example, an instance with color 0 and its bit clear equals one with color 0 and its bit
        // set.
        boolean this_present_color = true;
        boolean that_present_color = true;
        if (this_present_color || that_present_color) {
            if (!(this_present_color && that_present_color))
                return false;
            if (this.color != that.color)
                return false;
        }

        // For reference fields presence means non-null; one null and one non-null is unequal, and
        // both null skips the value check, which keeps the equals calls below from ever running on
        // null.
        boolean this_present_id = true && this.isIdSet();
        boolean that_present_id = true && that.isIdSet();
        if (this_present_id || that_present_id) {
            if (!(this_present_id && that_present_id))
                return false;
            if (!this.id.equals(that.id))
                return false;
        }

        boolean this_present_userPose = true && this.isUserPoseSet();
        boolean that_present_userPose = true && that.isUserPoseSet();
        if (this_present_userPose || that_present_userPose) {
            if (!(this_present_userPose && that_present_userPose))
                return false;
            if (!this.userPose.equals(that.userPose))
                return false;
        }

        boolean this_present_DEPRECATED_floorId = true && this.isDeprecatedFloorIdSet();
        boolean that_present_DEPRECATED_floorId = true && that.isDeprecatedFloorIdSet();
        if (this_present_DEPRECATED_floorId || that_present_DEPRECATED_floorId) {
            if (!(this_present_DEPRECATED_floorId && that_present_DEPRECATED_floorId))
                return false;
            if (!this.deprecatedFloorId.equals(that.deprecatedFloorId))
                return false;
        }

        boolean this_present_DEPRECATED_location = true && this.isDeprecatedLocationSet();
        boolean that_present_DEPRECATED_location = true && that.isDeprecatedLocationSet();
        if (this_present_DEPRECATED_location || that_present_DEPRECATED_location) {
            if (!(this_present_DEPRECATED_location && that_present_DEPRECATED_location))
                return false;
            if (!this.deprecatedLocation.equals(that.deprecatedLocation))
                return false;
        }

        boolean this_present_DEPRECATED_position = true && this.isDeprecatedPositionSet();
        boolean that_present_DEPRECATED_position = true && that.isDeprecatedPositionSet();
        if (this_present_DEPRECATED_position || that_present_DEPRECATED_position) {
            if (!(this_present_DEPRECATED_position && that_present_DEPRECATED_position))
                return false;
            if (!this.deprecatedPosition.equals(that.deprecatedPosition))
                return false;
        }

        // The help flag uses its bit, so two instances whose flags are both false are still
        // unequal if only one has the bit set.
        boolean this_present_DEPRECATED_callingForHelp = true && this.isDeprecatedCallingForHelpSet();
        boolean that_present_DEPRECATED_callingForHelp = true && that.isDeprecatedCallingForHelpSet();
        if (this_present_DEPRECATED_callingForHelp || that_present_DEPRECATED_callingForHelp) {
            if (!(this_present_DEPRECATED_callingForHelp && that_present_DEPRECATED_callingForHelp))
                return false;
            if (this.deprecatedCallingForHelp != that.deprecatedCallingForHelp)
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Orders by class name when classes differ, otherwise field by field in the order color, id,
     * userPose, floorId, location, position, help flag, and the first difference decides. For each
     * field the set state is compared before the value, and Boolean ordering puts unset before
     * set, so when colors tie an instance without an id sorts ahead of one with an id.
     */
    public int compareTo(UserWebPosition other) {
        // Uses getClass rather than instanceof, so instances of different classes are ordered by
        // class name instead of by fields; a null other throws NullPointerException here.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        UserWebPosition typedOther = (UserWebPosition)other;

        // Example: this has its color bit set and other does not; Boolean true compared with false
        // gives 1, so this sorts after other without the numbers being looked at.
        lastComparison = Boolean.valueOf(isColorSet()).compareTo(typedOther.isColorSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isColorSet()) {
            // Values are compared only when both sides are set, because the step above has already
            // returned if only one is.
            lastComparison = TBaseHelper.compareTo(this.color, typedOther.color);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isIdSet()).compareTo(typedOther.isIdSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isIdSet()) {
            lastComparison = TBaseHelper.compareTo(this.id, typedOther.id);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isUserPoseSet()).compareTo(typedOther.isUserPoseSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isUserPoseSet()) {
            lastComparison = TBaseHelper.compareTo(this.userPose, typedOther.userPose);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isDeprecatedFloorIdSet()).compareTo(typedOther.isDeprecatedFloorIdSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isDeprecatedFloorIdSet()) {
            lastComparison = TBaseHelper.compareTo(this.deprecatedFloorId, typedOther.deprecatedFloorId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isDeprecatedLocationSet()).compareTo(typedOther.isDeprecatedLocationSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isDeprecatedLocationSet()) {
            lastComparison = TBaseHelper.compareTo(this.deprecatedLocation, typedOther.deprecatedLocation);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isDeprecatedPositionSet()).compareTo(typedOther.isDeprecatedPositionSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isDeprecatedPositionSet()) {
            lastComparison = TBaseHelper.compareTo(this.deprecatedPosition, typedOther.deprecatedPosition);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isDeprecatedCallingForHelpSet()).compareTo(typedOther.isDeprecatedCallingForHelpSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isDeprecatedCallingForHelpSet()) {
            lastComparison = TBaseHelper.compareTo(this.deprecatedCallingForHelp, typedOther.deprecatedCallingForHelp);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Delegates to the enum, so unknown ids give null here too.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields in whatever order the stream sends them until a STOP marker. Fields absent from
     * the stream keep their previous values, so reading into a used instance can mix old and new
     * data; calling clear first gives a clean result.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true)
        {
            field = iprot.readFieldBegin();
            // STOP marks the end of this struct's fields; apart from an exception from the
            // protocol, this is the loop's only exit.
            if (field.type == TType.STOP) { 
                break;
            }
            // Dispatches on the numeric id, not the name, which is why an id must never be reused
            // for a different field.
            switch (field.id) {
                case 3: // COLOR
                    // A known id arriving with an unexpected wire type is skipped rather than
                    // failing, leaving the field unchanged.
                    if (field.type == TType.I32) {
                        this.color = iprot.readI32();
                        // Primitive reads must set the bit by hand, because assigning the field
                        // does not.
                        setColorSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4: // ID
                    if (field.type == TType.STRING) {
                        this.id = iprot.readString();
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 8: // USER_POSE
                    if (field.type == TType.STRUCT) {
                        // A new PoseEstimate is built and fills itself from the same stream,
                        // consuming the nested struct up to its own end.
                        this.userPose = new PoseEstimate();
                        this.userPose.read(iprot);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7: // DEPRECATED_FLOOR_ID
                    if (field.type == TType.STRING) {
                        this.deprecatedFloorId = iprot.readString();
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5: // DEPRECATED_LOCATION
                    if (field.type == TType.STRING) {
                        this.deprecatedLocation = iprot.readString();
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 1: // DEPRECATED_POSITION
                    if (field.type == TType.STRUCT) {
                        this.deprecatedPosition = new Point2D();
                        this.deprecatedPosition.read(iprot);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6: // DEPRECATED_CALLING_FOR_HELP
                    if (field.type == TType.BOOL) {
                        this.deprecatedCallingForHelp = iprot.readBool();
                        setDeprecatedCallingForHelpSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                // Ids this class does not know are skipped whole, so the stream stays aligned on
                // the next field header and records carrying extra fields still read.
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Closes the field opened by readFieldBegin at the top of the loop, keeping each begin
            // paired with an end.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // validate has no checks, so a record containing none of the fields still reads without
        // error.
        validate();
    }

    /**
     * Writes fields in ascending id order, 1, 3, 4, 5, 6, 7, 8, then a STOP marker. Reference
     * fields are written only when non-null and the help flag only when its bit is set, while
     * color is always written.
     */
    public void write(TProtocol oprot) throws TException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (this.deprecatedPosition != null) {
            if (isDeprecatedPositionSet()) {
                oprot.writeFieldBegin(DEPRECATED_POSITION_FIELD_DESC);
                this.deprecatedPosition.write(oprot);
                oprot.writeFieldEnd();
            }
        }
        // Color has no presence check, so an unset color goes out as its stored value, 0 for a new
        // instance, and a reader then marks it as set.
        oprot.writeFieldBegin(COLOR_FIELD_DESC);
        oprot.writeI32(this.color);
        oprot.writeFieldEnd();
        if (this.id != null) {
            oprot.writeFieldBegin(ID_FIELD_DESC);
            oprot.writeString(this.id);
            oprot.writeFieldEnd();
        }
        if (this.deprecatedLocation != null) {
            if (isDeprecatedLocationSet()) {
                oprot.writeFieldBegin(DEPRECATED_LOCATION_FIELD_DESC);
                oprot.writeString(this.deprecatedLocation);
                oprot.writeFieldEnd();
            }
        }
        // The flag's only presence record is the bit, so the bit is tested instead of a null
        // check.
        if (isDeprecatedCallingForHelpSet()) {
            oprot.writeFieldBegin(DEPRECATED_CALLING_FOR_HELP_FIELD_DESC);
            oprot.writeBool(this.deprecatedCallingForHelp);
            oprot.writeFieldEnd();
        }
        if (this.deprecatedFloorId != null) {
            if (isDeprecatedFloorIdSet()) {
                oprot.writeFieldBegin(DEPRECATED_FLOOR_ID_FIELD_DESC);
                oprot.writeString(this.deprecatedFloorId);
                oprot.writeFieldEnd();
            }
        }
        if (this.userPose != null) {
            oprot.writeFieldBegin(USER_POSE_FIELD_DESC);
            this.userPose.write(oprot);
            oprot.writeFieldEnd();
        }
        // The STOP marker ends the struct; read's loop depends on it to finish.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Always lists color, id and userPose, then each deprecated field only when set; a fresh
     * instance prints UserWebPosition(color:0, id:null, userPose:null).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("UserWebPosition(");
        boolean first = true;

        sb.append("color:");
        sb.append(this.color);
        // first is already false after color, so every later field is preceded by a comma and a
        // space.
        first = false;
        if (!first) sb.append(", ");
        sb.append("id:");
        if (this.id == null) {
            sb.append("null");
        } else {
            sb.append(this.id);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("userPose:");
        if (this.userPose == null) {
            sb.append("null");
        } else {
            sb.append(this.userPose);
        }
        first = false;
        if (isDeprecatedFloorIdSet()) {
            if (!first) sb.append(", ");
            sb.append("DEPRECATED_floorId:");
            if (this.deprecatedFloorId == null) {
                sb.append("null");
            } else {
                sb.append(this.deprecatedFloorId);
            }
            first = false;
        }
        if (isDeprecatedLocationSet()) {
            if (!first) sb.append(", ");
            sb.append("DEPRECATED_location:");
            if (this.deprecatedLocation == null) {
                sb.append("null");
            } else {
                sb.append(this.deprecatedLocation);
            }
            first = false;
        }
        if (isDeprecatedPositionSet()) {
            if (!first) sb.append(", ");
            sb.append("DEPRECATED_position:");
            if (this.deprecatedPosition == null) {
                sb.append("null");
            } else {
                sb.append(this.deprecatedPosition);
            }
            first = false;
        }
        if (isDeprecatedCallingForHelpSet()) {
            if (!first) sb.append(", ");
            sb.append("DEPRECATED_callingForHelp:");
            sb.append(this.deprecatedCallingForHelp);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has no checks, so every state passes, including a fully cleared instance; read calls it
     * after parsing and write before emitting anything.
     */
    public void validate() throws TException {
    }

}
