// Stand-in for the Bukkit API, not the real one: a flat YAML config read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keys are flat here, so a dotted path names one literal key, unlike Bukkit, where dots separate
 * nested sections; setDefaults also takes a YAML stream, not a Configuration.
 */
public class FileConfiguration {
	final Map<String, Object> values = new LinkedHashMap<>();
	final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions(this);

	public FileConfigurationOptions options() {
		return options;
	}

	/** The value in the file, else the default, else null. */
	public String getString(String path) {
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}

	public void setDefaults(InputStream in) {
		read(in, defaults);
	}

	public void load(File file) throws IOException {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			read(in, values);
		}
	}

	public void save(File file) throws IOException {
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(dumper).dump(values, out);
		}
	}

	private static void read(InputStream in, Map<String, Object> into) {
		Map<String, Object> map = new Yaml().load(in);
		if (map != null) {
			into.putAll(map);
		}
	}
}
