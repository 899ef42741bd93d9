package de.pelnotro.supportchat.impl.spigot;

import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.impl.Bootstrap;
import de.pelnotro.supportchat.impl.EnvironmentInfo;

import java.io.File;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class of the Spigot implementation of Support Chat.
 */
public class SpigotLauncher extends JavaPlugin {

    private SpigotScheduler scheduler;
    private Runnable destructor;

    @Override
    public void onEnable() {
        // Created before boot so that getScheduler is already non-null while Bootstrap runs.
        scheduler = new SpigotScheduler(this);
        // boot returns the teardown to run on disable and logs through this plugin's logger.
        this.destructor = Bootstrap.boot(this, EnvironmentInfo.Goal.SPIGOT, getLogger()::log);
    }

    @Override
    public void onDisable() {
        // destructor is null if onEnable never finished; disabling then does nothing.
        Optional.ofNullable(destructor).ifPresent(Runnable::run);
    }

    /**
     * Constructs a {@linkplain SpigotConfig} based on a {@linkplain YamlConfiguration}
     * loaded from the given file.
     * @param configuration the configuration file to be adapted
     * @return the constructed adapter
     */
    public SpigotConfig constructConfigurationAdapter(File configuration) {
        return new SpigotConfig(YamlConfiguration.loadConfiguration(Objects.requireNonNull(configuration, "configuration")));
    }

    /**
     * Returns the {@linkplain SpigotScheduler} of this implementation.
     * @return the scheduler
     */
    public SpigotScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Returns the {@linkplain SpigotConsole console} if the given {@linkplain UUID} represents the console
     * or a {@linkplain SpigotUser} based on the UUID else.
     * If no user could be found based on the UUID this will throw an exception.
     * @param uid the UUID to be searched for
     * @return a user based on UUID
     * @throws NoSuchElementException if the user could not be found
     */
    public User constructUser(UUID uid) {
        Objects.requireNonNull(uid, "uid");
        // The console UID is answered before the lookup, because no player has it.
        if (uid.equals(SupportChat.CONSOLE_UID))
            return SpigotConsole.getConsole();

        // A new SpigotUser is built on every call. A player not online throws
        // NoSuchElementException.
        return Optional.ofNullable(getServer().getPlayer(uid))
                .map(SpigotUser::new)
                .orElseThrow(NoSuchElementException::new);
    }
}
