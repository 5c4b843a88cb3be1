// Stand-in for a Bukkit server, not a real one: loads one plug-in from its plugin.yml and lets the
// console and the named players type its commands, one line each: <sender> <command> [args...].
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
	private final PrintStream out;
	private final String[] playerNames;
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final Map<String, String> commands = new HashMap<>();
	private final Console console = new Console();
	private JavaPlugin plugin;

	/** Arguments: the plug-in's jar or classes folder, then the names of the players online. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out, Arrays.copyOfRange(args, 1, args.length));
		server.load(new File(args[0]), new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.type(line);
		}
	}

	public StandInServer(PrintStream out, String... playerNames) {
		this.out = out;
		this.playerNames = playerNames;
	}

	/** Loads the plug-in as a server does, giving it the data folder plugins/<name>/ below serverFolder. */
	@SuppressWarnings("unchecked")
	public void load(File pluginFile, File serverFolder) throws Exception {
		Bukkit.setServer(this);
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Set<String> permissions = new HashSet<>();
		((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Collections.emptyMap())).forEach((name, permission) -> {
			// Only default: true grants a permission here; Bukkit also gives op-default
			// permissions, the default when none is given, to server operators.
			if (Boolean.TRUE.equals(permission.get("default"))) {
				permissions.add(name);
			}
		});
		for (String name : playerNames) {
			players.put(name.toLowerCase(), new StandInPlayer(name, permissions));
		}
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) -> {
			commands.put(name.toLowerCase(), name);
			for (Object alias : (List<Object>) command.getOrDefault("aliases", Collections.emptyList())) {
				commands.put(alias.toString().toLowerCase(), name);
			}
		});
		plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.initialize(new File(serverFolder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	/** Runs one typed line: <sender> <command> [args...], the sender a player's name or console. */
	public void type(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length < 2) {
			out.println("Type: <sender> <command> [args...]");
			return;
		}
		CommandSender sender = words[0].equalsIgnoreCase("console") ? console : getPlayer(words[0]);
		String label = words[1].startsWith("/") ? words[1].substring(1) : words[1];
		String name = commands.get(label.toLowerCase());
		if (sender == null) {
			out.println("Unknown sender: " + words[0]);
		} else if (name == null) {
			out.println("Unknown command: " + label);
		} else {
			// The boolean result is ignored here, whereas Bukkit, on false, sends the command's
			// usage text from plugin.yml to the sender.
			plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(words, 2, words.length));
		}
	}

	@Override
	public StandInPlayer getPlayer(String name) {
		// Only an exact name, ignoring case, matches here; CraftBukkit's getPlayer also matches a
		// player by name prefix.
		return players.get(name.toLowerCase());
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	private abstract class Sender implements CommandSender {
		@Override
		public void sendMessage(String message) {
			out.println("[" + getName() + "] " + message);
		}

		@Override
		public Server getServer() {
			return StandInServer.this;
		}
	}

	private class Console extends Sender implements ConsoleCommandSender {
		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "console";
		}
	}

	public class StandInPlayer extends Sender implements Player {
		private final String name;
		public final Set<String> permissions;
		/** Where the player stands: the name of the player whose starting place it is. */
		public String place;

		StandInPlayer(String name, Set<String> permissions) {
			this.name = name;
			this.permissions = new HashSet<>(permissions);
			this.place = name;
		}

		@Override
		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean teleport(Entity destination) {
			StandInPlayer to = (StandInPlayer) destination;
			place = to.place;
			out.println(name + " teleported to " + to.name);
			return true;
		}
	}
}
