// Stand-in for the Bukkit server (stubs/): a row of item slots.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /** Puts each item in the first empty slot; returns the ones that found no room by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /** The first empty slot, or -1 when the inventory is full. */
    int firstEmpty();

    String getTitle();
}
