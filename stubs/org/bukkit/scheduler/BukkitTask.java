// Stand-in for the Bukkit server (stubs/): a task the scheduler holds.
package org.bukkit.scheduler;

public interface BukkitTask {
}
