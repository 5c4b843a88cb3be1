// Stand-in for the Bukkit API, not the real one: only what EasyTPA calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
