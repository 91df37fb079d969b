// Stand-in for the Bukkit server (stubs/): registers listeners and turns plug-ins on and off.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    /** The plug-in of that name, or null. */
    Plugin getPlugin(String name);

    /** Calls onDisable, then drops the plug-in's listeners and scheduled tasks. */
    void disablePlugin(Plugin plugin);

    void enablePlugin(Plugin plugin);
}
