// Stand-in for the Bukkit server (stubs/): a plug-in as the server sees it.
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
