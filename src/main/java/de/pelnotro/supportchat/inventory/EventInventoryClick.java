/*
 * Callback that receives the view, the clicked slot index and that slot's item, and returns a
 * boolean.
 */
package de.pelnotro.supportchat.inventory;

public interface EventInventoryClick {

    public boolean handle(InventoryView view, int slot, Item item);
}
