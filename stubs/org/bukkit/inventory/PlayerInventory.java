// Stand-in for the Bukkit server (stubs/): the inventory a player carries.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
