/*
 * Builds the fixed menu items once from the configured messages at construction, so their titles
 * match the messages at that moment. Per-request items and paging items are built on demand from
 * the same message source. A request item shows the requester's name, and its type and colour
 * prefix depend on the request state.
 */
package de.pelnotro.supportchat.inventory;

import de.pelnotro.supportchat.EnumConstants;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.Time;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.Request;

import java.util.Optional;

public final class ItemConstants {

    public final Item GRAY_STAINED_GLASS_PANE;
    public final Item COMPASS;
    public final Item RED_STAINED_GLASS_PANE;
    public final Item MUSIC_DISC_13;
    public final Item GREEN_STAINED_GLASS_PANE;
    public final Item BARRIER;

    /**
     * Kept so that items built after construction can fetch their messages again.
     */
    private SupportChat base;

    public ItemConstants(SupportChat base) {
        this.base = base;

        CMessages mess = base.getMessages();

        this.GRAY_STAINED_GLASS_PANE = Item.builderFor("gray_stained_glass_pane")
                .setTitle(" ")
                .build();
        this.COMPASS = Item.builderFor("compass")
                .setTitle(mess.inventoryRefresh())
                .build();
        this.GREEN_STAINED_GLASS_PANE = Item.builderFor("green_stained_glass_pane")
                .setTitle(mess.inventoryAccept())
                .build();
        this.BARRIER = Item.builderFor("barrier")
                .setTitle(mess.inventoryBack())
                .build();
        this.MUSIC_DISC_13 = Item.builderFor("music_disc_13")
                .setTitle(mess.inventoryListen())
                .build();
        this.RED_STAINED_GLASS_PANE = Item.builderFor("red_stained_glass_pane")
                .setTitle(mess.inventoryDeny())
                .build();
    }

    public Item gunpowderOrGlowstoneDust(Request r) {
        // Pending requests become glowstone_dust with a "§c" prefix, and every other state becomes
        // gunpowder with "§e". Both then get "§l" before the requester's name.
        boolean isPending = r.getState() == EnumConstants.RequestState.PENDING;
        Item.Builder builder = Item.builderFor(isPending ? "glowstone_dust" : "gunpowder")
                .setTitle((isPending ? "§c" : "§e") + "§l" + r.getRequester().getName());

        CMessages m = this.base.getMessages();

        // The reason lore line is added only when a reason exists, so the timestamp line ends up
        // first or second.
        Optional.ofNullable(r.getReason()).ifPresent(reason -> builder.addLoreLines(m.inventoryReason(reason)));
        builder.addLoreLines(m.inventoryTimestamp(Time.formatTimestamp(r.getTimestamp())));
        return builder.build();
    }

    public Item map(boolean next, int page) {
        CMessages mess = base.getMessages();
        // The page number is turned into text for the message: page 3 gives "3", which goes to
        // inventoryNext or inventoryPrevious depending on next.
        String p = page + "";
        return Item.builderFor("map")
                .setTitle(next ? mess.inventoryNext(p) : mess.inventoryPrevious(p))
                .build();
    }
}
