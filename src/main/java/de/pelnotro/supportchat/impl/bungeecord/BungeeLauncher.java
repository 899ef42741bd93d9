/*
 * BungeeCord entry point. On enable it sets up the scheduler and the YAML configuration provider,
 * then hands itself to Bootstrap and keeps the returned Runnable to run on disable. Config files
 * are loaded into BungeeConfig adapters through the same provider, and BungeeConfig also uses it
 * to save.
 */
package de.pelnotro.supportchat.impl.bungeecord;

import de.pelnotro.supportchat.impl.Bootstrap;
import de.pelnotro.supportchat.impl.EnvironmentInfo;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.Optional;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeLauncher extends Plugin {
	
	private BungeeScheduler scheduler;
	private ConfigurationProvider provider;
	private Runnable destructor;
	
	@Override
	public void onEnable() {
		scheduler = new BungeeScheduler(this);
		provider = ConfigurationProvider.getProvider(YamlConfiguration.class);
		// The scheduler and provider are assigned before boot, so code reached through boot with
		// this launcher can already use the getters.
		destructor = Bootstrap.boot(this, EnvironmentInfo.Goal.BUNGEECORD, getProxy().getLogger()::log);
	}
	
	@Override
	public void onDisable() {
		// Nothing runs when boot gave no destructor or when enable never ran.
		Optional.ofNullable(destructor).ifPresent(Runnable::run);
	}
	
	/**
	 * Returns the config provider. Used to load and save config files
	 * 
	 * @return The current config provider singleton
	 */
	public ConfigurationProvider getProvider() {
		return provider;
	}
	
	/**
	 * Returns the scheduler of the plugin
	 * 
	 * @return The plugin's scheduler
	 */
	public BungeeScheduler getScheduler() {
		return scheduler;
	}
	
	public BungeeConfig constructConfigurationAdapter(File configuration) {
		Objects.requireNonNull(configuration, "configuration");
		
		Configuration config;
		
		try {
			config = provider.load(configuration);
		} catch(IOException e) {
			e.printStackTrace();
			config = new Configuration();
		}
		
		return new BungeeConfig(config, this);
	}
	
}
