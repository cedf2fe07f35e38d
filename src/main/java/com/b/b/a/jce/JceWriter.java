/*
 * Serializes a tree of JceField values into the JceOutput buffer by recursive dispatch on each
 * field's runtime class. Scalars map to the inherited typed write calls, while lists, maps and
 * structs write a header and then recurse into their children, so nested containers come out
 * depth-first in array order.
 */
package com.b.b.a.jce;

import com.serial.protocol.codec.JceException;
import com.serial.protocol.codec.JceOutput;

import java.nio.ByteBuffer;

public final class JceWriter extends JceOutput {
    public JceWriter(ByteBuffer bb_) {
        super(bb_);
    }

    public JceWriter(int bufSize) {
        super(bufSize);
    }

    public JceWriter() {
        super();
    }

    /**
     * The tag comes from getType() of the field itself, so children inside containers keep their
     * own tags; a null field fails here with NullPointerException and an unlisted subclass ends in
     * JceException.
     */
    public void writeField(JceField field) {
        int tag = field.getType();
        // Tested first, a JceZero is written as the int 0 under its tag.
        if (field instanceof JceZero) {
            writeInt(0, tag);
        } else if (field instanceof JceInt) {
            writeInt(((JceInt) field).getValue(), tag);
        } else if (field instanceof JceShort) {
            writeShort(((JceShort) field).getValue(), tag);
        } else if (field instanceof JceByte) {
            writeByte(((JceByte) field).getValue(), tag);
        } else if (field instanceof JceString) {
            writeString(((JceString) field).getValue(), tag);
        } else if (field instanceof JceBytes) {
            writeBytes(((JceBytes) field).getValue(), tag);
        } else if (field instanceof JceList) {
            JceList jceList = (JceList) field;
            reserve(8);
            // list header
            writeHead((byte) 9, tag);
            // The element count follows the header as an int under tag 0, then each item, so a
            // two-item list is header, count 2, item, item.
            writeInt(jceList.size(), 0);
            JceField[] objects = jceList.getItems();
            int len = objects.length;
            int i = 0;
            while (i < len) {
                writeField(objects[i]);
                i++;
            }
        } else if (field instanceof JceMap) {
            JceMap jceMap = (JceMap) field;
            reserve(8);
            // map header
            writeHead((byte) 8, tag);
            int size = jceMap.size();
            writeInt(size, 0);
            // Pairs are interleaved, key i then value i, with size() bounding both lookups.
            for (int i2 = 0; i2 < size; i2++) {
                writeField(jceMap.getKey(i2));
                writeField(jceMap.getValue(i2));
            }
        } else if (field instanceof JceStruct) {
            JceStruct jceStruct = (JceStruct) field;
            reserve(2);
            // struct begin
            writeHead((byte) 10, tag);
            JceField[] objects = jceStruct.getFields();
            for (JceField object : objects) {
                writeField(object);
            }
            // The end marker always uses tag 0, whatever tag the struct began with.
            reserve(2);
            // struct end
            writeHead((byte) 11, 0);
        } else if (field instanceof JceLong) {
            writeLong(((JceLong) field).getValue(), tag);
        } else if (field instanceof JceFloat) {
            writeFloat(((JceFloat) field).getValue(), tag);
        } else if (field instanceof JceDouble) {
            writeDouble(((JceDouble) field).getValue(), tag);
        } else {
            throw new JceException("unknow JceField type: " + field.getClass().getName());
        }
    }
}
