// Stand-in for the Bukkit server (stubs/): the static gate to the one running stand-in server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.standin.StandInServer;

public final class Bukkit {
    private static StandInServer server;

    public static void setServer(StandInServer server) {
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static PluginCommand getPluginCommand(String name) {
        return server.getPluginCommand(name);
    }

    public static PluginManager getPluginManager() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }

    /**
     * The holder is not passed on, unlike Bukkit, where the new inventory's getHolder returns it.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return server.createInventory(size, title);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }
}
