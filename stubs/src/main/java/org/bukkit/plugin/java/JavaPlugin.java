// Stand-in for the Bukkit API, not the real one: only what EasyTPA and the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server after construction, before onEnable. */
	public final void initialize(File dataFolder) {
		this.dataFolder = dataFolder;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads config.yml from the data folder, with the plug-in's own config.yml as defaults. */
	public void reloadConfig() {
		config = new FileConfiguration();
		File file = new File(dataFolder, "config.yml");
		try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if (defaults != null) {
				config.setDefaults(defaults);
			}
			if (file.exists()) {
				config.load(file);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
