/*
 * Keeps support state in step with connections. On join, a player with sc.login is logged in
 * automatically when autoLoginOnJoin is on. On quit, the player is logged out, their pending
 * request item is dropped, and any conversation they take part in is ended, whether they are its
 * key or its value.
 */
package de.pelnotro.supportchat.listeners;

import de.pelnotro.supportchat.Config;
import de.pelnotro.supportchat.command.ForAll;
import de.pelnotro.supportchat.management.SupportChat;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ConnectionListener implements Listener {

    private SupportChat sc = ForAll.sc;
    private Config con = ForAll.con;

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (con.autoLoginOnJoin) {
            if (p.hasPermission("sc.login")) {
                sc.login(p);
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        if (sc.isLoggedIn(p)) {
            sc.logout(p);
        }
        // Removing the request item keeps a player who has left from still showing in the requests
        // inventory.
        if (sc.content.containsKey(p)) {
            sc.content.remove(p);
        }
        if (sc.isInConversation(p)) {
            // A key player has exactly one partner, so a single endConversation call is enough.
            if (sc.conversation.containsKey(p)) {
                Player player = sc.conversation.get(p);
                sc.endConversation(p, player);
            } else if (sc.conversation.containsValue(p)) {
                // Only the keys mapped to the quitter are ended, over a copy of the keys, since
                // ending removes entries.
                for (Player key : new ArrayList<>(sc.conversation.keySet())) {
                    if (sc.conversation.get(key) == p) {
                        sc.endConversation(key, p);
                    }
                }
            }
        }
    }
    
}
