// Stand-in for the Bukkit server (stubs/): the inventories of the stand-in server.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInInventory implements PlayerInventory {
    private final ItemStack[] slots;
    private final String title;

    public StandInInventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // Unlike Bukkit, which first tops up partial stacks of a similar item and splits an amount
        // over the maximum stack size, each argument here goes whole into one empty slot or is
        // returned whole.
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = firstEmpty();
            if (free < 0) {
                left.put(i, items[i]);
            } else {
                slots[free] = items[i];
            }
        }
        return left;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null || slots[i].getType() == Material.AIR) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /** One line a filled slot: the slot, the item, its amount, name and lore. */
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) {
            ItemStack item = slots[i];
            if (item != null && item.getType() != Material.AIR) {
                lines.add("slot " + i + ": " + describe(item));
            }
        }
        return lines;
    }

    static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return item.getType() + (item.getAmount() == 1 ? "" : " x" + item.getAmount())
                + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
                + (meta.getLore() == null ? "" : " " + meta.getLore());
    }
}
