/*
 * Turns chat from players in a support conversation into private messages between the
 * participants. A key player's message goes to its mapped partner, while a value player's message
 * goes to every key mapped to it. In both cases the public chat event is cancelled and the sender
 * sees their own message echoed back. HIGHEST priority makes this listener decide after
 * lower-priority chat listeners.
 */
package de.pelnotro.supportchat.listeners;

import de.pelnotro.supportchat.Config;
import de.pelnotro.supportchat.command.ForAll;
import de.pelnotro.supportchat.management.SupportChat;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    private SupportChat sc = ForAll.sc;
    private Config con = ForAll.con;

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        if (sc.conversation.containsKey(p)) {
            e.setCancelled(true);
            String msg = e.getMessage();
            sc.conversation.get(p).sendMessage(con.prefix + "§6" + p.getName() + ": §b" + msg);
            p.sendMessage(con.prefix + "§6Du: §b" + msg);
            return;
        }
        if (sc.conversation.containsValue(p)) {
            e.setCancelled(true);
            String msg = e.getMessage();
            p.sendMessage(con.prefix + "§6Du: §b" + msg);
            // A value player can be mapped from more than one key, so each matching key receives
            // the message.
            for (Player key : sc.conversation.keySet()) {
                if (sc.conversation.get(key) == p) {
                    key.sendMessage(con.prefix + "§6" + p.getName() + ": §b" + msg);
                }
            }
            return;
        }
    }
}
