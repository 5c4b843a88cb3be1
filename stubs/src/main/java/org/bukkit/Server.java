// Stand-in for the Bukkit API, not the real one: only what EasyTPA and the stand-in server call.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public interface Server {
	Player getPlayer(String name);

	ConsoleCommandSender getConsoleSender();
}
