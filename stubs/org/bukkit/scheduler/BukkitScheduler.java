// Stand-in for the Bukkit server (stubs/): runs tasks after a number of ticks (20 a second).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
