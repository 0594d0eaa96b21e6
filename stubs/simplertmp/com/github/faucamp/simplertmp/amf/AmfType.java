// Stand-in for SimpleRtmp (not served): AmfType, with only the members the app calls.
package com.github.faucamp.simplertmp.amf;

/**
 * Stand-in for SimpleRtmp's AmfType (not served by any registry; see README): the AMF0 type
 * markers that start each encoded value.
 */
public enum AmfType {
    NUMBER(0x00), BOOLEAN(0x01), STRING(0x02), OBJECT(0x03), NULL(0x05), UNDEFINED(0x06), ECMA_MAP(0x08), STRICT_ARRAY(0x0A);

    private final byte value;

    AmfType(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
