/* Stand-in for the Spigot API's org.bukkit.command.SimpleCommandMap: registers commands and runs typed lines. */
package org.bukkit.command;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleCommandMap {
    private final Map<String, Command> known = new ConcurrentHashMap<>();

    /**
     * Registers the command under its name and under {@code fallbackPrefix:name}; an existing name
     * keeps its command, as on a server.
     */
    public boolean register(String fallbackPrefix, Command command) {
        String label = command.getName().toLowerCase();
        known.put(fallbackPrefix.toLowerCase() + ":" + label, command);
        return known.putIfAbsent(label, command) == null;
    }

    public Command getCommand(String label) {
        return known.get(label.toLowerCase());
    }

    /**
     * Runs a line without its slash; {@code false} if no command has its label.
     */
    public boolean dispatch(CommandSender sender, String line) {
        String[] split = line.trim().split(" +");
        Command command = getCommand(split[0]);
        if (command == null)
            return false;
        // Exceptions from execute pass through here; Bukkit wraps them in CommandException.
        command.execute(sender, split[0], line.trim().contains(" ") ? Arrays.copyOfRange(split, 1, split.length) : new String[0]);
        return true;
    }
}
