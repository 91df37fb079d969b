// Stand-in for the Bukkit server (stubs/): a task the scheduler holds.
package org.bukkit.scheduler;

public interface BukkitTask {
    /** The task will not run. */
    void cancel();
}
