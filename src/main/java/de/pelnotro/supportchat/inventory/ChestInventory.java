/*
 * Holds a chest-style window of rows × 9 item slots, a title and one click callback. Slots are
 * read and written by index, copied out with cloneItems, or replaced all at once with
 * overrideItems.
 */
package de.pelnotro.supportchat.inventory;

public class ChestInventory {

    private final int rows;
    private final Item[] items;
    private String title;

    private EventInventoryClick event;

    public ChestInventory(int rows, String title) {
        // Only 1 to 6 rows are accepted, which gives 9 to 54 slots.
        if (rows < 1 || rows > 6) {
            throw new IllegalArgumentException("invalid number of rows for generic chest window");
        }
        this.rows = rows;
        this.items = new Item[rows * 9];
        this.title = title;
    }

    public int getRows() {
        return rows;
    }

    public String getTitle() {
        return title;
    }

    public void setItem(int index, Item item) {
        // Out-of-range indexes are clamped instead of rejected: with 3 rows (27 slots), index -4
        // writes slot 0 and index 40 writes slot 26.
        if (index < 0) {
            index = 0;
        } else if (index >= items.length) {
            index = items.length - 1;
        }
        items[index] = item;
    }

    public Item itemAt(int at) {
        return at < 0 || at >= items.length ? null : items[at];
    }

    public Item[] cloneItems() {
        return items.clone();
    }

    public void onClick(EventInventoryClick event) {
        this.event = event;
    }

    public EventInventoryClick getEvent() {
        return event;
    }

    public void overrideItems(Item[] newItems) {
        // The slot count stays fixed, so extra entries in newItems are ignored and slots past its
        // end are set to null.
        for (int i = 0; i < items.length; i++) {
            items[i] = i >= newItems.length ? null : newItems[i];
        }
    }

    @Override
    public String toString() {
        return "ChestInventory[title=" + this.title + ",size=" + this.items.length + "]";
    }
}
