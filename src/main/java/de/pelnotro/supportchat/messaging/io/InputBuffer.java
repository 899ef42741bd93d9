/*
 * Decodes the byte layout that OutputBuffer writes, moving the inherited ByteArrayInputStream
 * position forward one byte per read() and building multi-byte values high byte first. Strings,
 * string lists, items and inventories are assembled from the primitive reads, so fields must be
 * read in the same order they were written. Each read first checks how many bytes remain and
 * throws IndexOutOfBoundsException, rather than mixing read()'s -1 into a value.
 */
package de.pelnotro.supportchat.messaging.io;

import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.Item;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Reads big-endian primitives, strings, items and inventories from a byte array.
 */
public class InputBuffer extends ByteArrayInputStream {
    public InputBuffer(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    public InputBuffer(byte[] buf) {
        super(buf);
    }

    public void checkSize(int n) {
        if (this.available() < n) {
            throw new IndexOutOfBoundsException("pos + " + n + " exceeds buffer capacity");
        }
    }

    /**
     * Dividing instead of multiplying count by bytesPerElement keeps a huge count such as 2^30 at
     * 2 bytes each from overflowing int and slipping past the check. Negative counts are rejected
     * as well.
     */
    private void checkCount(int count, int bytesPerElement) {
        if (count < 0 || count > this.available() / bytesPerElement) {
            throw new IndexOutOfBoundsException("pos + " + count + " * " + bytesPerElement + " exceeds buffer capacity");
        }
    }

    public byte readByte() {
        checkSize(1);
        return (byte) this.read();
    }

    public short readShort() {
        checkSize(2);
        // Java evaluates these operands left to right, so the first byte read becomes the high
        // byte: bytes 0x12 0x34 give 0x1234.
        return (short) ((this.read() << 8) | this.read());
    }

    public int readInt() {
        checkSize(4);
        return (this.read() << 24) | (this.read() << 16) | (this.read() << 8) | this.read();
    }

    public long readLong() {
        checkSize(8);
        return ((long) this.read() << 56) | ((long) this.read() << 48) | ((long) this.read() << 40) | ((long) this.read() << 32) | ((long) this.read() << 24) | ((long) this.read() << 16) | ((long) this.read() << 8) | this.read();
    }

    public boolean readBoolean() {
        checkSize(1);
        return this.read() != 0;
    }

    public char readChar() {
        checkSize(2);
        return (char) ((this.read() << 8) | this.read());
    }

    public float readFloat() {
        return Float.intBitsToFloat(this.readInt());
    }

    public double readDouble() {
        return Double.longBitsToDouble(this.readLong());
    }

    public String readString() {
        int length = this.readInt();
        // each char takes two bytes
        checkCount(length, 2);
        // The length was checked above before this allocation, so a corrupt length fails at once
        // instead of allocating a huge array.
        char[] content = new char[length];
        int i = 0;
        while (i < content.length) {
            content[i++] = this.readChar();
        }
        return new String(content);
    }

    public List<String> readStringList() {
        int size = this.readInt();
        // each string takes at least four bytes for its length
        checkCount(size, 4);
        String[] strings = new String[size];
        int i = 0;
        while (i < size) {
            strings[i++] = this.readString();
        }
        return Arrays.asList(strings);
    }

    public UUID readUUID() {
        // Checking all 16 bytes first means the first long is not consumed when the second one
        // would fail.
        checkSize(16);
        return new UUID(this.readLong(), this.readLong());
    }

    public Item readItem() {
        if (!this.readBoolean()) {
            return null;
        }
        // Arguments are evaluated left to right, which matches the written order of type, count,
        // title and lore.
        return new Item(this.readString(), this.readInt(), this.readString(), this.readStringList());
    }

    public ChestInventory readInventory() {
        ChestInventory inv = new ChestInventory(this.readInt(), this.readString());
        int length = this.readInt();
        int i = 0;
        while (i < length) {
            inv.setItem(i++, this.readItem());
        }
        return inv;
    }
}
