/*
 * Loads config.yml from the plugin's data folder, copying the bundled default on first run, then
 * registers a ping listener and a command built from its PING and COMMAND sections. Because load
 * first unregisters everything this plugin registered, calling it again applies an edited file
 * without leaving the old handlers active.
 */
package fr.Solsatro.Leydsin.CustomBungee;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;

import fr.Solsatro.Leydsin.CustomBungee.listener.PingListener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin{
	/**
	 * Set in onEnable, so it is null until the proxy enables the plugin.
	 */
	private static Main instance;

	public static Main getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
		load();
	}

	public void load() {
		try {
			File file = new File(getDataFolder(), "config.yml");
			if(!file.exists()) {
				getDataFolder().mkdirs();
				Files.copy(getResourceAsStream("config.yml"), file.toPath());
			}
			Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
			PluginManager manager = getProxy().getPluginManager();
			manager.unregisterListeners(this);
			manager.unregisterCommands(this);
			manager.registerListener(this, new PingListener(config.getSection("PING")));
			manager.registerCommand(this, new CustomBungeeCommand(config.getSection("COMMAND")));
		}catch(IOException e) {
			// An IOException comes only from the copy or the read, which run before unregistering,
			// so a failed load keeps any listener and command already registered.
			getLogger().log(Level.SEVERE, "Could not load config.yml", e);
		}
	}
}
