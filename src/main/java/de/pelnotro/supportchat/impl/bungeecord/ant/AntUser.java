package de.pelnotro.supportchat.impl.bungeecord.ant;

import de.pelnotro.supportchat.impl.bungeecord.BungeeUser;
import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.InventoryView;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreOpen;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreTerminate;

import java.util.UUID;
import java.util.function.BiConsumer;

import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * This class is an extended {@linkplain BungeeUser} that does not interact with the server in any way but with the
 * proxy who is responsible to communicate with the server.
 * <p>
 * This is possible because all message are transported to the server and handled by the parts where the
 * server is responsible. So it is not needed for the proxy to compute that.
 */
public class AntUser extends BungeeUser {

    private ProxiedPlayer user;
    protected AntImpl base;

    private InventoryView current;

    /**
     * Constructs {@linkplain AntUser} based on given {@linkplain ProxiedPlayer}.
     * @param user the proxy user
     * @param base the base that is working for this user
     */
    public AntUser(ProxiedPlayer user, AntImpl base) {
        super(user);
        this.user = user;
        this.base = base;
    }

    /**
     * Returns the {@linkplain ProxiedPlayer user}.
     * @return the bungee user
     */
    public ProxiedPlayer getProxyUser() {
        return this.user;
    }

    @Override
    public void createView(int id, ChestInventory inventory) {
        // The view is kept here so getCurrentView works, while the backend server draws it. The id
        // is narrowed to a byte, so ids outside -128..127 wrap, e.g. 200 is sent as -56.
        this.current = new AntView(id, this, inventory);
        base.getCodec().sendMessage(new MessageCoreOpen(getUUID(), (byte) id, inventory), getSender());
    }

    @Override
    public InventoryView getCurrentView() {
        return this.current;
    }

    @Override
    public void closeView(boolean forced) {
        // A non-forced close only drops the local view. Only a forced close tells the server to
        // terminate it.
        this.current = null;
        if (forced)
            base.getCodec().sendMessage(new MessageCoreTerminate(getUUID()), getSender());
    }

    @Override
    public UUID getUUID() {
        return this.user.getUniqueId();
    }

    /**
     * Returns the bi-consumer of this instance that is used to send a message to the server that this user
     * is currently connected with.
     * @return the identified sender of this instance
     */
    public BiConsumer<String, byte[]> getSender() {
        // The current server is looked up when this method runs and bound into the reference. The
        // returned consumer keeps sending to that server even if the player moves later.
        return user.getServer().getInfo()::sendData;
    }
}
