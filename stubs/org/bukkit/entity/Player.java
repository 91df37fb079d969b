// Stand-in for the Bukkit server (stubs/): a player on the server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    int getLevel();

    void giveExp(int amount);

    boolean isOnline();
}
