// Stand-in for the Bukkit API, not the real one: only what EasyTPA calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private final FileConfiguration config;

	FileConfigurationOptions(FileConfiguration config) {
		this.config = config;
	}

	/** With true, copies every default key that the live config lacks into it. */
	public FileConfigurationOptions copyDefaults(boolean value) {
		if (value) {
			config.defaults.forEach(config.values::putIfAbsent);
		}
		return this;
	}
}
