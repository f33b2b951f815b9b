/*
 * Holds two optional maps from string keys to 64-bit integers and moves them through Apache Thrift
 * protocols, where a null map means the field is unset. read walks the incoming fields until a
 * STOP marker and fills each map by its field id. write emits only the non-null maps followed by a
 * stop marker, so an unset map is simply absent on the wire. The nested field enum ties ids 1 and
 * 2 to names, and setFieldValue, getFieldValue and isSet dispatch on it to the per-field
 * accessors. Equality and ordering both treat set and unset maps as distinct states.
 */
package com.daltato.geometry;

import java.io.Serializable;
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
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class VersionData implements Serializable, Cloneable, TBase<VersionData,VersionData.VersionDataField> {
    /**
     * Struct and field descriptors are constants passed to the protocol in write; the ids 1 and 2
     * must match the cases in read and findByThriftId.
     */
    private static final TStruct STRUCT_DESC = new TStruct("VersionData");
    private static final TField VERSION_MAP_DESC = new TField("versionMap",TType.MAP, (short)1);
    private static final TField SIZE_MAP_DESC = new TField("sizeMap",TType.MAP, (short)2);
    /**
     * Both maps are public and may be assigned directly; null is the only state isSet treats as
     * unset, so an empty map still counts as set and is written as a zero-length map.
     */
    public Map<String,Long> versionMap;
    public Map<String,Long> sizeMap;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum VersionDataField implements TFieldIdEnum {

        VERSION_MAP((short)1, "versionMap"),
        SIZE_MAP((short)2, "sizeMap");

        /**
         * Filled once at class initialisation from every constant, keyed by field name.
         */
        private static final Map<String,VersionDataField> byName = new HashMap<String,VersionDataField>();

        static {
            for (VersionDataField field : EnumSet.allOf(VersionDataField.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the field constant that matches fieldId, or null if its not found.
         */
        public static VersionDataField findByThriftId(int fieldId) {
            // Ids other than 1 and 2 return null, which fieldForId passes on for unknown ids.
            switch(fieldId) {
                case 1: // VERSION_MAP
                return VERSION_MAP;
                case 2: // SIZE_MAP
                return SIZE_MAP;
                default:
                return null;
            }
        }



        private final short thriftId;
        private final String fieldName;

        VersionDataField(short thriftId, String fieldName) {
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
     * Read-only view built once and registered with Thrift's metadata table keyed by this class,
     * so Thrift code that looks up fields by class can find both map types.
     */
    public static final Map<VersionDataField, FieldMetaData> FIELD_META_DATA;

    static {
        Map<VersionDataField, FieldMetaData> tmpMap = new EnumMap<VersionDataField, FieldMetaData>(VersionDataField.class);
        tmpMap.put(VersionDataField.VERSION_MAP, new FieldMetaData("versionMap", TFieldRequirementType.DEFAULT, 
            new MapMetaData(TType.MAP, 
                new FieldValueMetaData(TType.STRING), 
                new FieldValueMetaData(TType.I64))));
        tmpMap.put(VersionDataField.SIZE_MAP, new FieldMetaData("sizeMap", TFieldRequirementType.DEFAULT, 
            new MapMetaData(TType.MAP, 
                new FieldValueMetaData(TType.STRING), 
                new FieldValueMetaData(TType.I64))));
        FIELD_META_DATA = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(VersionData.class, FIELD_META_DATA);
    }

    public VersionData() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public VersionData(VersionData other) {
        // Each set map is rebuilt as a new HashMap, so later puts on either object don't affect
        // the other; String keys and Long values are immutable, so sharing them is enough for an
        // independent copy. An unset map stays null in the copy.
        if (other.isSetVersionMap()) {
            Map<String,Long> __this__versionMap = new HashMap<String,Long>();
            for (Map.Entry<String,Long> other_element : other.versionMap.entrySet()) {

                String other_element_key = other_element.getKey();
                Long other_element_value = other_element.getValue();

                String __this__versionMap_copy_key = other_element_key;

                Long __this__versionMap_copy_value = other_element_value;

                __this__versionMap.put(__this__versionMap_copy_key, __this__versionMap_copy_value);
            }
            this.versionMap = __this__versionMap;
        }
        if (other.isSetSizeMap()) {
            Map<String,Long> __this__sizeMap = new HashMap<String,Long>();
            for (Map.Entry<String,Long> other_element : other.sizeMap.entrySet()) {

                String other_element_key = other_element.getKey();
                Long other_element_value = other_element.getValue();

                String __this__sizeMap_copy_key = other_element_key;

                Long __this__sizeMap_copy_value = other_element_value;

                __this__sizeMap.put(__this__sizeMap_copy_key, __this__sizeMap_copy_value);
            }
            this.sizeMap = __this__sizeMap;
        }
    }

    public VersionData deepCopy() {
        return new VersionData(this);
    }

    public void clear() {
        this.versionMap = null;
        this.sizeMap = null;
    }

    public Map<String,Long> getVersionMap() {
        return this.versionMap;
    }

    /**
     * Stores the caller's map by reference without copying, and returns this so setters can be
     * chained.
     */
    public VersionData setVersionMap(Map<String,Long> versionMap) {
        this.versionMap = versionMap;
        return this;
    }

    public void unsetVersionMap() {
        this.versionMap = null;
    }

    /** Returns true if field versionMap is set (has been assigned a value) and false otherwise */
    public boolean isSetVersionMap() {
        return this.versionMap != null;
    }

    public Map<String,Long> getSizeMap() {
        return this.sizeMap;
    }

    public VersionData setSizeMap(Map<String,Long> sizeMap) {
        this.sizeMap = sizeMap;
        return this;
    }

    public void unsetSizeMap() {
        this.sizeMap = null;
    }

    /** Returns true if field sizeMap is set (has been assigned a value) and false otherwise */
    public boolean isSetSizeMap() {
        return this.sizeMap != null;
    }

    public void setFieldValue(VersionDataField field, Object __value) {
        switch (field) {
        case VERSION_MAP:
        // A null value clears the field; a non-null value is cast unchecked, so a map with the
        // wrong element types is accepted here and only fails when its entries are later used as
        // String and Long.
        if (__value == null) {
           unsetVersionMap();
        } else {
            setVersionMap((Map<String,Long>)__value);
        }
        break;

        case SIZE_MAP:
        if (__value == null) {
           unsetSizeMap();
        } else {
            setSizeMap((Map<String,Long>)__value);
        }
        break;

        }
    }

    public Object getFieldValue(VersionDataField field) {
        // A null field throws NullPointerException from the switch; every current constant
        // returns, so the trailing throw is reached only for a constant with no case.
        switch (field) {
        case VERSION_MAP:
        return getVersionMap();

        case SIZE_MAP:
        return getSizeMap();

        }
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(VersionDataField field) {
        // Unlike getFieldValue, a null field is rejected with an explicit
        // IllegalArgumentException.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case VERSION_MAP:
        return isSetVersionMap();
        case SIZE_MAP:
        return isSetSizeMap();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof VersionData)
            return this.isEqualTo((VersionData)that);
        return false;
    }

    public boolean isEqualTo(VersionData that) {
        if (that == null)
            return false;

        boolean this_present_versionMap = true && this.isSetVersionMap();
        boolean that_present_versionMap = true && that.isSetVersionMap();
        // A map present on only one side makes the objects unequal, so an empty map and null
        // differ; when both are present the maps' own equals compares entries, and when both are
        // absent the field is skipped.
        if (this_present_versionMap || that_present_versionMap) {
            if (!(this_present_versionMap && that_present_versionMap))
                return false;
            if (!this.versionMap.equals(that.versionMap))
                return false;
        }

        boolean this_present_sizeMap = true && this.isSetSizeMap();
        boolean that_present_sizeMap = true && that.isSetSizeMap();
        if (this_present_sizeMap || that_present_sizeMap) {
            if (!(this_present_sizeMap && that_present_sizeMap))
                return false;
            if (!this.sizeMap.equals(that.sizeMap))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
            return 0;
    }

    @Override
    public int compareTo(VersionData other) {
        // Objects of different runtime classes are ordered by class name before any field is
        // looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        VersionData typedOther = (VersionData)other;

        // Boolean ordering puts false before true, so an object with versionMap unset sorts before
        // one with it set; map contents are compared only when both are set, and sizeMap decides
        // only when versionMap ties.
        lastComparison = Boolean.valueOf(isSetVersionMap()).compareTo(typedOther.isSetVersionMap());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVersionMap()) {
            lastComparison = TBaseHelper.compareTo(this.versionMap, typedOther.versionMap);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSizeMap()).compareTo(typedOther.isSetSizeMap());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSizeMap()) {
            lastComparison = TBaseHelper.compareTo(this.sizeMap, typedOther.sizeMap);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public VersionDataField fieldForId(int fieldId) {
        return VersionDataField.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        TField __field;
        // Fields may arrive in any order; the loop stops at the first STOP field, and a field id
        // seen twice replaces the map read earlier.
        iprot.readStructBegin();
        while (true)
        {
            __field = iprot.readFieldBegin();
            if (__field.type == TType.STOP) { 
                break;
            }
            switch (__field.id) {
                case 1: // VERSION_MAP
                // A field with the right id but a non-map type is skipped rather than failing,
                // leaving the previous value of versionMap in place.
                if (__field.type == TType.MAP) {
                    {
                        TMap _map0 = iprot.readMapBegin();
                        // Capacity is twice the announced entry count, e.g. 10 entries give an
                        // initial capacity of 20, which stays above the count divided by HashMap's
                        // default 0.75 load factor, so filling never resizes.
                        this.versionMap = new HashMap<String,Long>(2*_map0.size);
                        for (int _i1 = 0; _i1 < _map0.size; ++_i1)
                        {
                            String _key2;
                            long _val3;
                            _key2 = iprot.readString();
                            _val3 = iprot.readI64();
                            // The primitive long is autoboxed to Long; a repeated key keeps the
                            // last value.
                            this.versionMap.put(_key2, _val3);
                        }
                        iprot.readMapEnd();
                    }
                } else { 
                    TProtocolUtil.skip(iprot, __field.type);
                }
                break;
                case 2: // SIZE_MAP
                if (__field.type == TType.MAP) {
                    {
                        TMap _map4 = iprot.readMapBegin();
                        this.sizeMap = new HashMap<String,Long>(2*_map4.size);
                        for (int _i5 = 0; _i5 < _map4.size; ++_i5)
                        {
                            String _key6;
                            long _val7;
                            _key6 = iprot.readString();
                            _val7 = iprot.readI64();
                            this.sizeMap.put(_key6, _val7);
                        }
                        iprot.readMapEnd();
                    }
                } else { 
                    TProtocolUtil.skip(iprot, __field.type);
                }
                break;
                // Unknown ids are skipped whole so data written with extra fields can still be
                // read.
                default:
                // Unknown field id
                    TProtocolUtil.skip(iprot, __field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // Called only after the whole struct is consumed; it checks nothing since neither field is
        // required.
        validate();
    }

    public void write(TProtocol oprot) throws TException {
        // Validation runs before any bytes are written, so a failure leaves the output untouched.
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (this.versionMap != null) {
            oprot.writeFieldBegin(VERSION_MAP_DESC);
            {
                oprot.writeMapBegin(new TMap(TType.STRING, TType.I64, this.versionMap.size()));
                // Entries go out in the map's own iteration order; each value is unboxed for
                // writeI64, so map values must be non-null.
                for (Map.Entry<String, Long> _iter8 : this.versionMap.entrySet())                 {
                    oprot.writeString(_iter8.getKey());
                    oprot.writeI64(_iter8.getValue());
                }
                oprot.writeMapEnd();
            }
            oprot.writeFieldEnd();
        }
        if (this.sizeMap != null) {
            oprot.writeFieldBegin(SIZE_MAP_DESC);
            {
                oprot.writeMapBegin(new TMap(TType.STRING, TType.I64, this.sizeMap.size()));
                for (Map.Entry<String, Long> _iter9 : this.sizeMap.entrySet())                 {
                    oprot.writeString(_iter9.getKey());
                    oprot.writeI64(_iter9.getValue());
                }
                oprot.writeMapEnd();
            }
            oprot.writeFieldEnd();
        }
        // The stop marker is what ends the field loop in read.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        // Prints both fields as name:value with null for unset maps, using each map's own
        // toString, e.g. VersionData(versionMap:{a=1}, sizeMap:null).
        StringBuilder sb = new StringBuilder("VersionData(");
        boolean first = true;

        sb.append("versionMap:");
        if (this.versionMap == null) {
            sb.append("null");
        } else {
            sb.append(this.versionMap);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("sizeMap:");
        if (this.sizeMap == null) {
            sb.append("null");
        } else {
            sb.append(this.sizeMap);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
        // no required fields to check
    }
}
