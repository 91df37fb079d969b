// Stand-in for the Bukkit server (stubs/): anything in the world; each can be sent messages
// and run commands.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    /** The other entities within x, y and z blocks of this one. */
    List<Entity> getNearbyEntities(double x, double y, double z);

    boolean teleport(Entity destination);
}
