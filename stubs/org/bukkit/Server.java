// Stand-in for the Bukkit server (stubs/): the server as the plug-in sees it.
package org.bukkit;

import org.bukkit.entity.Player;

public interface Server {
    Player getPlayer(String name);
}
