/*
 * Binds a numeric id and a user to a ChestInventory. Subclasses supply updateView to redraw it,
 * and toString includes the user and the inventory's own toString.
 */
package de.pelnotro.supportchat.inventory;

import de.pelnotro.supportchat.core.User;

public abstract class InventoryView {

    private int id;
    private User user;
    private ChestInventory inventory;

    public InventoryView(int id, User user, ChestInventory inventory) {
        this.id = id;
        this.user = user;
        this.inventory = inventory;
    }

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public ChestInventory getInventory() {
        return inventory;
    }

    public abstract void updateView();

    @Override
    public String toString() {
        return "InventoryView[id=" + this.id + ",user=" + this.user + ",appearance=" + this.inventory + "]";
    }
}
