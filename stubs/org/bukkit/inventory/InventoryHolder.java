// Stand-in for the Bukkit server (stubs/): whatever an inventory belongs to.
package org.bukkit.inventory;

/**
 * Empty here; Bukkit's InventoryHolder declares getInventory.
 */
public interface InventoryHolder {
}
