// Stand-in for the Bukkit API, not the real one: only what EasyTPA calls.
package org.bukkit.entity;

public interface Entity {
	boolean teleport(Entity destination);
}
