/*
 * Debug commands for driving fake players. The 'bot' command creates bots linked to a real user or
 * the console and keeps them by name. It lets the caller grant them permissions, inspect and click
 * their inventory views, and run SupportChat commands as them. 'botscript' reads a script file
 * asynchronously and feeds each line to parseLine, with {$} replaced by the caller's name. Bots
 * are seen only through their linked user, who receives every bot message tagged with the bot's
 * name.
 */
package de.pelnotro.supportchat.impl.bungeecord.ant;

import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.Time;
import de.pelnotro.supportchat.command.Command;
import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.debug.Debugger;
import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.InventoryView;
import de.pelnotro.supportchat.inventory.Item;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class AntDebugger extends Debugger {
	
	private SupportChat base;
	/**
	 * Bots are keyed by the name given as the first argument; relinking replaces the entry.
	 */
	private Map<String, BotUser> bots;
	/**
	 * Static and filled once, when the first bot is constructed, from the SupportChat of the
	 * debugger that created that bot; later bots reuse it.
	 */
	private static Map<String, Command> SUPPORTCHAT_COMMANDS;
	
	public AntDebugger(SupportChat base) {
		this.base = base;
		this.bots = new HashMap<>();
		
		// In every branch args[0] is the bot name and args[1] the action, so 'bot b1 setperm x
		// true' acts on bot b1.
		setCommand("bot", "Creates and maintains debugging bots which can imitate real players", (user, args) -> {
			if(args.length == 0) {
				user.sendMessage("§dPlease use 'bot <name>'.");
				return;
			}
			if(args.length == 1) {
				user.sendMessage("§dAvailable parameters: linkto <user>, setperm <permission> true|false, showview, inspect <slot>, click <slot>, sudo <command>, delete");
				return;
			}
			if(args[1].equals("linkto") && (args.length >= 3)) {
				// 'c' in any letter case picks the console; other names must match a user's name
				// exactly.
				User target = args[2].equalsIgnoreCase("c") ? base.getConsole() : base.getUsers().stream().filter(u -> u.getName().equals(args[2])).findAny().orElse(null);
				if(target == null) {
					user.sendMessage("§dUser " + args[2] + " not found. Use 'c' for console.");
					return;
				}
				String tname = target.getName();
				// A new BotUser replaces any old one, so relinking drops the bot's permissions and
				// its open view.
				user.sendMessage("§d" + ((bots.put(args[0], new BotUser(args[0], target)) != null) ? "Bot is now linked to " + tname : "Bot created and linked to " + tname));
				return;
			}
			// Handled before the lookup below, so deleting an unknown bot gets its own message
			// instead of the "does not exist" reply.
			if(args[1].equals("delete")) {
				user.sendMessage("§d" + ((bots.remove(args[0]) != null) ? "Bot removed." : "Bot did not exist and therefor nothing happened."));
				return;
			}
			BotUser target = bots.get(args[0]);
			if(target == null) {
				user.sendMessage("§dBot '" + args[0] + "' does not exist. Use 'bot " + args[0] + " linkto <user>' first.");
				return;
			}
			if(args[1].equals("setperm") && (args.length >= 4)) {
				// Only the exact words true or false are accepted, since matches tests the whole
				// argument.
				if(!args[3].matches("(true)|(false)")) {
					user.sendMessage("§dPlease use ...setperm " + args[2] + " true|false");
					return;
				}
				if(args[3].equals("true")) {
					// A bot holds only the permissions granted here; hasPermission checks nothing
					// else.
					target.permissions.add(args[2]);
					user.sendMessage("§dPermission '" + args[2] + "' granted.");
					return;
				} else {
					target.permissions.remove(args[2]);
					user.sendMessage("§dPermission '" + args[2] + "' revoked.");
					return;
				}
			}
			if(args[1].equals("showview")) {
				target.showView();
				return;
			}
			if(args[1].equals("inspect") && (args.length >= 3)) {
				target.inspect(args[2]);
				return;
			}
			boolean delayed = false;
			// Because of short-circuiting, delayed is only assigned when the action is not plain
			// click, so it is true just for clickd. The delayed variant runs the click after 15
			// seconds through the plugin scheduler.
			if((args[1].equals("click") || (delayed = args[1].equals("clickd"))) && (args.length >= 3)) {
				Runnable task = () -> target.click(args[2]);
				if(delayed) {
					base.getImpl().getPluginScheduler().delayed(task, new Time(15l, TimeUnit.SECONDS));
				} else {
					task.run();
				}
				return;
			}
			if((args[1].equals("sudo") || (delayed = args[1].equals("sudod"))) && (args.length >= 3)) {
				// Everything after the action is rejoined with spaces; e.g. 'bot b1 sudo support
				// hi' gives 'support hi', which sudo splits again.
				String[] commandArgs = new String[args.length - 2];
				System.arraycopy(args, 2, commandArgs, 0, commandArgs.length);
				Runnable task = () -> target.sudo(String.join(" ", commandArgs));
				if(delayed) {
					base.getImpl().getPluginScheduler().delayed(task, new Time(15l, TimeUnit.SECONDS));
				} else {
					task.run();
				}
				return;
			}
			user.sendMessage("§dParameter not found. Available parameters: linkto <user>, setperm <permission> true|false, showview, inspect <slot>, click <slot>, sudo <command>, delete");
		});
		setCommand("botscript", "Allows loading scripts to automate the interaction with bots.", (user, args) -> {
			if(args.length == 0) {
				user.sendMessage("§dPlease specify the name of the file (plugins/SupportChat/debug/{name}.bsc)");
				return;
			}
			// The path is relative to the working directory; e.g. 'botscript test' reads
			// plugins/SupportChat/debug/test.bsc.
			File target = new File("plugins/SupportChat/debug/" + args[0] + ".bsc");
			if(!target.exists()) {
				user.sendMessage("§dFile not found.");
				return;
			}
			// The file is read off the calling thread. On failure the error is sent to the user
			// and null is returned, which the next stage treats as nothing to run.
			CompletableFuture.supplyAsync(() -> {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(target), StandardCharsets.UTF_8));
					ArrayList<String> content = new ArrayList<>();
					String next;
					while((next = reader.readLine()) != null) {
						content.add(next);
					}
					reader.close();
					return content;
				} catch(Exception e) {
					user.sendMessage("§dReading failed: §c" + e.getClass().getName() + ": " + e.getMessage());
				}
				return null;
			}).thenAccept(content -> {
				if(content == null) {
					return;
				}
				content.forEach(e -> {
					// Lines run in file order; when parseLine returns false, the line is reported
					// as written, before the {$} substitution.
					if(!parseLine(user, e.replace("{$}", user.getName()))) {
						user.sendMessage("§dInvalid line: " + e);
					}
				});
			});
		});
	}
	
	private class BotUser implements User {
		
		private String name;
		private User linked;
		private Set<String> permissions;
		private BotView currentView;
		private final UUID uuid = UUID.randomUUID();
		
		/**
		 * Commands are keyed by their own name, which is what sudo looks up.
		 */
		private void putCommand(Command command) {
			SUPPORTCHAT_COMMANDS.put(command.getName(), command);
		}
		
		private BotUser(String name, User linked) {
			if(SUPPORTCHAT_COMMANDS == null) {
				SUPPORTCHAT_COMMANDS = new HashMap<>();
				
				putCommand(base.getCommandEnd());
				putCommand(base.getCommandLeaveconversation());
				putCommand(base.getCommandLogin());
				putCommand(base.getCommandLoginlist());
				putCommand(base.getCommandLogout());
				putCommand(base.getCommandRequests());
				putCommand(base.getCommandSupport());
				putCommand(base.getCommandSupportchat());
				putCommand(base.getCommandSupportleave());
			}
			
			this.name = name;
			this.linked = linked;
			this.permissions = new HashSet<>();
		}
		
		@Override
		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}
		
		@Override
		public void sendMessage(String message) {
			// Bots have no client, so their output goes to the linked user, tagged with the bot's
			// name.
			linked.sendMessage("§a<" + name + "> " + message);
		}
		
		@Override
		public String getName() {
			return name;
		}
		
		@Override
		public void createView(int id, ChestInventory inventory) {
			// Opening a new view closes the old one first, so the linked user sees 'View closed.'
			// before 'View created.'.
			if(currentView != null) {
				closeView(true);
			}
			currentView = new BotView(id, this, inventory);
			sendMessage("View created.");
		}
		
		@Override
		public InventoryView getCurrentView() {
			return currentView;
		}
		
		@Override
		public void closeView(boolean forced) {
			// The forced flag makes no difference; the view is simply dropped.
			currentView = null;
			sendMessage("View closed.");
		}
		
		@Override
		public UUID getUUID() {
			// Chosen once at random, so the bot keeps a stable identity.
			return uuid;
		}
		
		private void click(String slot) {
			if(currentView == null) {
				sendMessage("§7§oNo open view.");
				return;
			}
			// A minus sign is allowed here; values outside the short range, such as "40000", are
			// refused as well.
			if(!slot.matches("-?\\d+")) {
				sendMessage("§7§oInvalid format '" + slot + "'");
				return;
			}
			try {
				// The bot itself is reported as the clicking user, so event handlers treat it like
				// a player.
				base.getEvents().evtOnInventoryClick(this, Short.parseShort(slot));
			} catch(NumberFormatException e) {
				sendMessage("§7§oInvalid format '" + slot + "'");
			}
		}
		
		private void inspect(String slot) {
			if(currentView == null) {
				sendMessage("§7§oNo open view.");
				return;
			}
			// Unlike click, no minus sign is allowed, so negative slots never reach the array.
			if(!slot.matches("\\d+")) {
				sendMessage("§7§oInvalid format '" + slot + "'");
				return;
			}
			int s = Integer.parseInt(slot);
			Item[] items = currentView.getInventory().cloneItems();
			// E.g. slot 54 in a 54-slot view is refused, since valid indices run from 0 to 53.
			if(s >= items.length) {
				sendMessage("§7§oIndex out of bounds '" + s + "'");
				return;
			}
			Item i = items[s];
			if(i == null) {
				sendMessage("§e==> Item Info (null) <==");
				return;
			}
			sendMessage("§e==> Item Info");
			sendMessage("§7Type: " + i.getType());
			sendMessage("§7Count: " + i.getCount());
			sendMessage("§eTitle: " + i.getTitle());
			sendMessage("§eLore: " + i.getLore());
			sendMessage("§e<==");
		}
		
		private void showView() {
			if(currentView == null) {
				sendMessage("§7§oNo open view.");
				return;
			}
			sendMessage("");
			ChestInventory inv = currentView.getInventory();
			sendMessage("§7View ID: §e" + currentView.getId());
			sendMessage("§7View title: " + inv.getTitle());
			sendMessage("");
			Item[] items = inv.cloneItems();
			// Prints one line per row of nine slots, using index row*9+column, so row 1 column 2
			// is slot 11. Empty slots show x; others show the upper-cased first letter of their
			// type. Relies on the items array holding at least rows*9 entries.
			for(int i = 0; i < inv.getRows(); i++) {
				StringJoiner sj = new StringJoiner(" ");
				for(int j = 0; j < 9; j++) {
					Item current = items[i * 9 + j];
					sj.add("[" + (current == null ? "x" : Character.toUpperCase(current.getType().charAt(0))) + "]");
				}
				sendMessage(sj.toString());
			}
		}
		
		private void sudo(String command) {
			// The first word names the command and the rest become its arguments; a bare name gets
			// an empty array. E.g. 'support hi there' runs support with [hi, there].
			String[] split = command.split(" ");
			Command target = SUPPORTCHAT_COMMANDS.get(split[0]);
			if(target == null) {
				sendMessage("§cCommand not found.");
				return;
			}
			boolean hasArgs = split.length > 1;
			String[] args = new String[hasArgs ? split.length - 1 : 0];
			if(hasArgs) {
				System.arraycopy(split, 1, args, 0, args.length);
			}
			// The bot is passed as the executing user, so its granted permissions and open view
			// apply.
			sendMessage("§7Command execution " + ((target.execute(this, args)) ? "§asuccessful" : "§cfailed"));
		}
		
	}
	
	/**
	 * View changes of a bot are only reported as text to its linked user.
	 */
	private static class BotView extends InventoryView {
		
		private BotUser user;
		
		private BotView(int id, BotUser user, ChestInventory inventory) {
			super(id, user, inventory);
			this.user = user;
		}
		
		@Override
		public void updateView() {
			user.sendMessage("§7View updated.");
		}
		
	}
	
}
