// Stand-in for the Bukkit server (stubs/): a human with an inventory.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    PlayerInventory getInventory();

    /** The held item; an AIR stack when the hand is empty. */
    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    InventoryView openInventory(Inventory inventory);
}
