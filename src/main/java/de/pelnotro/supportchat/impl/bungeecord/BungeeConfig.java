/*
 * Wraps a BungeeCord Configuration as a YamlAdapter and passes reads, writes and key listing
 * straight to it. Sections come back as new adapters over the sub-configuration that share the
 * same launcher. Saving goes through that launcher's provider.
 */
package de.pelnotro.supportchat.impl.bungeecord;

import de.pelnotro.supportchat.configuration.YamlAdapter;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import net.md_5.bungee.config.Configuration;

public class BungeeConfig implements YamlAdapter {
	
	private Configuration base;
	private BungeeLauncher plugin;
	
	public BungeeConfig(Configuration base, BungeeLauncher plugin) {
		this.base = base;
		this.plugin = plugin;
	}
	
	@Override
	public void set(String path, Object value) {
		base.set(path, value);
	}
	
	@Override
	public Object get(String path, Object def) {
		return base.get(path, def);
	}
	
	@Override
	public Collection<String> getKeys() {
		return base.getKeys();
	}
	
	@Override
	public YamlAdapter getSection(String path) {
		return new BungeeConfig(base.getSection(path), plugin);
	}
	
	@Override
	public void save(File to) throws IOException {
		// Needs the launcher to be enabled first, because its provider is only set in onEnable.
		plugin.getProvider().save(base, to);
	}
	
}
