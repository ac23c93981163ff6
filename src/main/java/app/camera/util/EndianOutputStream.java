/*
 * Wraps an OutputStream and writes 8-, 16- and 32-bit values as bytes in the order held in
 * byteOrder. That order is big-endian unless the two-argument constructor supplies another. The
 * unsigned writers check their argument's upper bound and then hand off to writeShort or writeInt,
 * which split the value into bytes. Both constructors set variant, but every switch on it runs the
 * same code in each branch, so output depends only on byteOrder. Byte arrays go to the wrapped
 * stream unchanged.
 */
package app.camera.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public final class EndianOutputStream extends FilterOutputStream {
    /**
     * Public and mutable, so reassigning it between calls changes the byte order of every later
     * writeShort and writeInt; only LITTLE_ENDIAN and BIG_ENDIAN produce output there.
     */
    public java.nio.ByteOrder byteOrder;
    public final java.io.OutputStream stream;

    public final int variant;
    public EndianOutputStream(java.io.OutputStream out) {
        super(out);
        this.variant = 0;
        this.stream = out;
        this.byteOrder = java.nio.ByteOrder.BIG_ENDIAN;
    }

    public EndianOutputStream(java.io.OutputStream out, java.nio.ByteOrder byteOrder) {
        super(out);
        this.variant = 1;
        this.stream = out;
        this.byteOrder = byteOrder;
    }

    /**
     * Hands the whole array to the wrapped stream in one call instead of FilterOutputStream's
     * default path, which writes one byte at a time through write(int).
     */
    @Override
    public final void write(byte[] b) throws IOException {
        switch (variant) {
            case 0:
                stream.write(b);
                return;
            default:
                stream.write(b);
                return;
        }
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        switch (variant) {
            case 0:
                stream.write(b, off, len);
                return;
            default:
                stream.write(b, off, len);
                return;
        }
    }

    /**
     * OutputStream.write(int) keeps only the low 8 bits, so 0x1FF is written as 0xFF.
     */
    public void writeByte(int val) throws IOException {
        stream.write(val);
    }

    public void writeUnsignedShort(int val) throws IOException {
        long l = val;
        // Values above 0xFFFF are rejected; 0x1234 passes and, in big-endian order, comes out as
        // 0x12 then 0x34.
        if (l <= 0xFFFFL) {
            this.writeShort((short) val);
        } else {
            throw new IllegalArgumentException("val is larger than the maximum value of a 16-bit unsigned integer");
        }
    }

    public final void writeShort(short val) throws IOException {
        switch (variant) {
            case 0:
                // The short is sign-extended to int before shifting, and the 0xFF mask drops those
                // extra bits: (short)0xABCD becomes 0xFFFFABCD, and >>> 8 then masking gives 0xAB.
                if (byteOrder == java.nio.ByteOrder.LITTLE_ENDIAN) {
                    stream.write(val & 0xFF);
                    stream.write((val >>> 8) & 0xFF);
                } else if (byteOrder == java.nio.ByteOrder.BIG_ENDIAN) {
                    stream.write((val >>> 8) & 0xFF);
                    stream.write(val & 0xFF);
                }
                return;
            default:
                if (byteOrder == java.nio.ByteOrder.LITTLE_ENDIAN) {
                    stream.write(val & 0xFF);
                    stream.write((val >>> 8) & 0xFF);
                } else if (byteOrder == java.nio.ByteOrder.BIG_ENDIAN) {
                    stream.write((val >>> 8) & 0xFF);
                    stream.write(val & 0xFF);
                }
                return;
        }
    }

    public final void writeInt(int val) throws IOException {
        switch (variant) {
            case 0:
                // Low byte first here, high byte first below: 0x01020304 is written 04 03 02 01
                // little-endian and 01 02 03 04 big-endian.
                if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                    stream.write(val & 0xFF);
                    stream.write((val >>> 8) & 0xFF);
                    stream.write((val >>> 16) & 0xFF);
                    stream.write((val >>> 24) & 0xFF);
                } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
                    stream.write((val >>> 24) & 0xFF);
                    stream.write((val >>> 16) & 0xFF);
                    stream.write((val >>> 8) & 0xFF);
                    stream.write(val & 0xFF);
                }
                return;
            default:
                if (byteOrder == java.nio.ByteOrder.LITTLE_ENDIAN) {
                    stream.write(val & 0xFF);
                    stream.write((val >>> 8) & 0xFF);
                    stream.write((val >>> 16) & 0xFF);
                    stream.write((val >>> 24) & 0xFF);
                } else if (byteOrder == java.nio.ByteOrder.BIG_ENDIAN) {
                    stream.write((val >>> 24) & 0xFF);
                    stream.write((val >>> 16) & 0xFF);
                    stream.write((val >>> 8) & 0xFF);
                    stream.write(val & 0xFF);
                }
                return;
        }
    }

    public void writeUnsignedInt(long val) throws IOException {
        if (val <= 0xFFFFFFFFL) {
            // The cast keeps the low 32 bits, so 0xFFFFFFFFL becomes -1 and is still written as
            // four 0xFF bytes.
            this.writeInt((int) val);
        } else {
            throw new IllegalArgumentException("val is larger than the maximum value of a 32-bit unsigned integer");
        }
    }
}
