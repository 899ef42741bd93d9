package de.pelnotro.supportchat.impl.bungeecord.ant;

import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.InventoryView;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreUpdate;

/**
 * This class is an extended version of an {@linkplain InventoryView} to communicate with the server
 * about GUI interactions.
 */
public class AntView extends InventoryView {

    private AntUser user;

    /**
     * Constructs an {@linkplain AntView}.
     * @param id the id of this view
     * @param user the user that own this view
     * @param inventory the inventory namely the GUI
     */
    public AntView(int id, AntUser user, ChestInventory inventory) {
        super(id, user, inventory);
        this.user = user;
    }

    @Override
    public void updateView() {
        // Checks only that the user has some view open, not that it is this one. Once closeView
        // has cleared it, updates are dropped without a message.
        if (this.user.getCurrentView() != null)
            user.base.getCodec().sendMessage(new MessageCoreUpdate(this.user.getUUID()), this.user.getSender());
    }
}
