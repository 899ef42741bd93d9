/*
 * Encodes values into a growing byte array in the layout InputBuffer reads back, writing each
 * multi-byte value high byte first. The composite writers are built on the primitive ones. A
 * string is its char count as an int followed by two bytes per char. A list is its size followed
 * by its strings. An inventory is its rows, title and slot count, then one item per slot.
 */
package de.pelnotro.supportchat.messaging.io;

import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.Item;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Writes big-endian primitives, strings, items and inventories into a byte array.
 */
public class OutputBuffer extends ByteArrayOutputStream {
    public OutputBuffer() {
    }

    public OutputBuffer(int size) {
        super(size);
    }

    private void write0(int b) {
        // Only the low eight bits are kept, so shifted values and negative bytes both come out as
        // 0..255. For example, writeInt(0x01020304) emits 01 02 03 04.
        this.write(b & 0xFF);
    }

    public void writeByte(byte b) {
        this.write0(b);
    }

    public void writeShort(short s) {
        this.write0(s >>> 8);
        this.write0(s);
    }

    public void writeInt(int i) {
        this.write0(i >>> 24);
        this.write0(i >>> 16);
        this.write0(i >>> 8);
        this.write0(i);
    }

    public void writeLong(long l) {
        this.write0((int) (l >>> 56));
        this.write0((int) (l >>> 48));
        this.write0((int) (l >>> 40));
        this.write0((int) (l >>> 32));
        this.write0((int) (l >>> 24));
        this.write0((int) (l >>> 16));
        this.write0((int) (l >>> 8));
        this.write0((int) (l));
    }

    public void writeBoolean(boolean b) {
        this.write(b ? 1 : 0);
    }

    public void writeChar(char c) {
        this.write0(c >>> 8);
        this.write0(c);
    }

    public void writeFloat(float f) {
        // Raw bits keep the exact pattern, NaN payloads included, so readFloat restores the same
        // bits.
        this.writeInt(Float.floatToRawIntBits(f));
    }

    public void writeDouble(double d) {
        this.writeLong(Double.doubleToRawLongBits(d));
    }

    public void writeString(String s) {
        Objects.requireNonNull(s, "s");
        char[] content = s.toCharArray();
        // The count is in UTF-16 code units, not bytes: "ab" becomes 00 00 00 02 00 61 00 62.
        this.writeInt(content.length);
        int i = 0;
        while (i < content.length) {
            this.writeChar(content[i++]);
        }
    }

    public void writeStringList(List<String> list) {
        Objects.requireNonNull(list, "list");
        this.writeInt(list.size());
        list.forEach(this::writeString);
    }

    public void writeUUID(UUID uuid) {
        Objects.requireNonNull(uuid, "uuid");
        this.writeLong(uuid.getMostSignificantBits());
        this.writeLong(uuid.getLeastSignificantBits());
    }

    public void writeItem(Item item) {
        // A missing item, or one with no type, is written as a single false byte, which readItem
        // turns back into null. A present item with a null title or lore throws from the non-null
        // checks in writeString and writeStringList.
        if (item == null || item.getType() == null) {
            this.writeBoolean(false);
            return;
        }

        this.writeBoolean(true);
        this.writeString(item.getType());
        this.writeInt(item.getCount());
        this.writeString(item.getTitle());
        this.writeStringList(item.getLore());
    }

    public void writeInventory(ChestInventory inventory) {
        Objects.requireNonNull(inventory, "inventory");
        this.writeInt(inventory.getRows());
        this.writeString(inventory.getTitle());
        Item[] items = inventory.cloneItems();
        this.writeInt(items.length);
        Arrays.stream(items).forEach(this::writeItem);
    }
}
