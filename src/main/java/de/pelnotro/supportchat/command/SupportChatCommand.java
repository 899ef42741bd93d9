/*
 * Runs the plugin's player commands: filing a support request, opening the requests inventory,
 * ending a conversation, staff login and logout, listing logged-in staff, showing the FAQ, and a
 * reload command. Each command name has its own branch, which checks a permission, then the
 * argument count, and otherwise sends a syntax or no-permission message. All state is read from
 * and changed through the shared SupportChat and Config objects. The only path that returns true
 * is a logged-in player trying to file a request.
 */
package de.pelnotro.supportchat.command;

import de.pelnotro.supportchat.Config;
import de.pelnotro.supportchat.management.SupportChat;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SupportChatCommand implements CommandExecutor {

	/**
	 * Both fields copy ForAll's static values when the executor is constructed, so ForAll must be
	 * set up before that, or these fields stay null.
	 */
	private SupportChat sc = ForAll.sc;
	private Config con = ForAll.con;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;

			if(cmd.getName().equalsIgnoreCase("support")) {
				if(p.hasPermission("sc.support")) {
					// Exactly one argument, the reason keyword, is accepted; a reason of two or
					// more words falls through to the syntax message.
					if(args.length == 1) {
						// A logged-in staff member cannot file a request of their own.
						if(sc.isLoggedIn(p)) {
							p.sendMessage(con.prefix + con.cantReqWhenLogged);
							return true;
						}
						// The request is queued before the conversation check, so that early return
						// keeps it queued but notifies no one.
						sc.addPlayerToQueue(p, args[0]);
						if (sc.isLoggedIn(p)) {
							return false;
						}
						// A requester who is already in a conversation keeps the queued request
						// but causes no broadcast.
						if (sc.isInConversation(p)) {
							return false;
						}
						// Counts the staff who were notified. For example, with
						// onlyNotifyWhenLogged true and two holders of sc.requests of whom one is
						// logged in, count ends at 1.
						int count = 0;
						for(Player all : Bukkit.getOnlinePlayers()) {
						// The config flag is checked for each player: when it is on, only
						// logged-in holders of sc.requests are alerted; when it is off, every
						// holder is.
						if (con.onlyNotifyWhenLogged) {
							if(all.hasPermission("sc.requests") && sc.isLoggedIn(all)) {
								all.sendMessage(con.prefix + con.newRequest);
								// Sound.valueOf throws IllegalArgumentException if the configured
								// name matches no Sound constant. Volume and pitch are both 5.
								all.playSound(all.getLocation(), Sound.valueOf(con.sound_new_request), 5, 5);
									count += 1;
								}
								continue;
							} else {
								if (all.hasPermission("sc.requests")) {
									all.sendMessage(con.prefix + con.newRequest);
									all.playSound(all.getLocation(), Sound.valueOf(con.sound_new_request), 5, 5);
								        count += 1;
								    }
								}
	                		}
	                		// If no one was alerted, the requester is told no staff are online,
	                		// but the request stays queued.
	                		if(count == 0) {
	                			p.sendMessage(con.prefix + con.nobodyOnline);
	                			return false;
	                		}
									return false;
					}
					p.sendMessage(con.prefix + con.syntax("/support <Grund (1 Stichwort)>"));
				} else {
					p.sendMessage(con.prefix + con.noPermission);
				}
			} else if(cmd.getName().equalsIgnoreCase("requests")) {
				if(p.hasPermission("sc.requests")) {
					if(args.length == 0) {
						if (con.onlyNotifyWhenLogged) {
				// With the flag on, only logged-in staff may open the requests inventory; with it
				// off, anyone with sc.requests may.
				if (sc.isLoggedIn(p)) {
					sc.openRequestsInventory(p);
				} else {
						p.sendMessage(con.prefix + con.onlyWhenLogged);
					    }
					} else if (!con.onlyNotifyWhenLogged) {
						sc.openRequestsInventory(p);
					} else {
						p.sendMessage("§cError in config. Please check config.yml for solutions!");
					}
				} else {
						p.sendMessage(con.prefix + con.syntax("/requests oder /req"));
					}
				} else {
					p.sendMessage(con.prefix + con.noPermission);
				}
			} else if(cmd.getName().equalsIgnoreCase("ende")) {
				if(p.hasPermission("sc.end")) {
					if (args.length == 0) {
						if (sc.isInConversation(p)) {
					// Only the player stored as a key in conversation can end it. A player found
					// only among the values is told they are not the leader.
					if (sc.conversation.containsKey(p)) {
					    sc.endConversation(p, sc.conversation.get(p));
							} else if (sc.conversation.containsValue(p)) {
								p.sendMessage(con.prefix + con.youNotLeader);
							}
					    } else {
						p.sendMessage(con.prefix + con.notInConversation);
					    }
	                } else {
		                	p.sendMessage(con.prefix + con.syntax("/ende"));	
				}
			    } else {
					p.sendMessage(con.prefix + con.noPermission);
				}			
			} else if(cmd.getName().equalsIgnoreCase("login")) {
				if (p.hasPermission("sc.login")) {
		            if (args.length == 0) {
		        	// Login only takes effect when onlyNotifyWhenLogged is on; otherwise the
		        	// player is told login is disabled.
		        	if (con.onlyNotifyWhenLogged) {
			if (!sc.isLoggedIn(p)) {
			    sc.login(p);
				return false;
			        } else {
			                p.sendMessage(con.prefix + con.alreadyLoggedIn);
		                }
				} else {
				    p.sendMessage(con.prefix + "§cLogin deaktiviert!");
				}
			} else {
		    	p.sendMessage(con.prefix + con.syntax("/login"));
			} 
			} else {
			p.sendMessage(con.prefix + con.noPermission);
			} 
			} else if(cmd.getName().equalsIgnoreCase("logout")) {
				if (p.hasPermission("sc.login")) {
		            if (args.length == 0) {
		      // Logout does not check the config flag, so a logged-in player can always log out.
		      if (sc.isLoggedIn(p)) {
		      	  sc.logout(p);
			      return false;
			  } else {
			      p.sendMessage(con.prefix + con.notLoggedIn);
			}
		} else {
		    p.sendMessage(con.prefix + con.syntax("/logout"));
		}
		} else {
		p.sendMessage(con.prefix + con.noPermission);
		}
				} else if (cmd.getName().equalsIgnoreCase("loglist")) {
				if (p.hasPermission("sc.loglist")) {
		            if (args.length == 0) {
				    p.sendMessage(con.prefix + con.logList);
				    String tmp = "";
				    // Builds a comma-separated list of names. The last entry of sc.logged, matched
				    // by identity, gets a trailing space instead of a comma. For example, [A, B]
				    // gives "A, B ".
				    for (Player all : sc.logged) {
				if (sc.isLoggedIn(all)) {
						int size = sc.logged.size();
				    if (sc.logged.get(size - 1) == all) {
				        tmp = tmp + all.getName() + " ";
				    } else {
				    tmp = tmp + all.getName() + ", ";
				}
				         }  	  
			}
						    p.sendMessage("§a" + tmp);
				return false;
					} else {
		    p.sendMessage(con.prefix + con.syntax("/loglist"));
		}
			} else {
			p.sendMessage(con.prefix + con.noPermission);
			}
					} else if (cmd.getName().equalsIgnoreCase("faq")) {
					if (p.hasPermission("sc.addon.faq")) {
					    if (args.length == 0) {
							// Each FAQ line has & replaced with § so that colour codes written in
							// the config render in chat.
							for (int i = 0; i < con.faq_list.size(); i++) {
											p.sendMessage(con.faq_list.get(i).replaceAll("&", "§"));
									}
						return false;
								} else {
				p.sendMessage(con.prefix + con.syntax("/faq"));
				}
			} else {
			p.sendMessage(con.prefix + con.noPermission);
			} 
		} else if (cmd.getName().equalsIgnoreCase("screloadconfig")) {
		    if (p.hasPermission("sc.reload")) {
			if (args.length == 0) {
					    p.sendMessage("§cNicht vorhandene Funktion");
			} else {
			p.sendMessage(con.prefix + con.syntax("/screloadconfig, /scrl, /scrlc, /scrlcfg, /src, /scr"));
			}
		} else {
		p.sendMessage(con.prefix + con.noPermission);
		}
		}
		} else {
			// The prefix here is hard-coded rather than taken from con.prefix, and the command
			// name is not checked for console senders.
			sender.sendMessage("§7[§6SupportChat§7]§r §cOnly Players can execute this command!");
		}
		return false;
	}

}
