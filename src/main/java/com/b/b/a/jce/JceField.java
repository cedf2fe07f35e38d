/*
 * Serves as the base of the value model that JceWriter encodes: every instance carries one int,
 * which the writer emits as the field's tag, and the static factories wrap a Java value and a tag
 * in the matching subclass. Zero fields are not allocated per call; fromTag hands out shared
 * instances from a table filled once when the class loads.
 */
package com.b.b.a.jce;

import com.serial.protocol.codec.JceException;

public class JceField {
    private int type;

    /**
     * Slot i holds the single JceZero built with i, so every caller of fromTag with the same tag
     * receives the same object.
     */
    private static JceZero[] cache = new JceZero[256];

    static {
        for (int i = 0; i < cache.length; ++i) {
            cache[i] = new JceZero(i);
        }
    }

    JceField(int type) {
        this.type = type;
    }

    /**
     * 类型.
     */
    public int getType() {
        return type;
    }

    /**
     * 生成字节类型
     */
    public static JceField ofByte(byte v, int tag) {
        return new JceByte(v, tag);
    }

    /**
     * 生成短类型
     */
    public static JceField ofShort(short v, int tag) {
        return new JceShort(v, tag);
    }

    /**
     * 生成int
     */
    public static JceField ofInt(int v, int tag) {
        return new JceInt(v, tag);
    }

    /**
     * 长值
     */
    public static JceField ofLong(long v, int tag) {
        return new JceLong(v, tag);
    }

    /**
     * float.
     */
    public static JceField ofFloat(float v, int tag) {
        return new JceFloat(v, tag);
    }

    /**
     * double
     */
    public static JceField ofDouble(double v, int tag) {
        return new JceDouble(v, tag);
    }

    public static JceField ofString(String v, int tag) {
        return new JceString(v, tag);
    }

    public static JceField ofBytes(byte[] bytes, int tag) {
        return new JceBytes(bytes, tag);
    }

    public static JceField ofList(JceField[] v, int tag) {
        return new JceList(v, tag);
    }

    public static JceField ofMap(JceField[] keys, JceField[] values, int tag) {
        return new JceMap(keys, values, tag);
    }

    public static JceField ofStruct(JceField[] fields, int tag) {
        return new JceStruct(fields, tag);
    }

    public static JceField fromTag(int tag) {
        // Only tags 0 through 254 pass; fromTag(5) returns cache[5] each time, while -1 or 255
        // throw JceException.
        if (tag < 0 || tag >= 255) {
            throw new JceException("invalid tag: " + tag);
        }
        return cache[tag];
    }
}
