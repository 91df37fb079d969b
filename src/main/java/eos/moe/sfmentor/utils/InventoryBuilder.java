/*
 * Builds chest-style inventories from a text layout in which each string is one row of
 * space-separated type tokens, and remembers which token each slot got. A load overload must be
 * called first, because it resets the slot map and sets the inventory that every other method
 * reads. After that, items can be placed or fetched by slot number or by token, and build or
 * openInventory hands out the result. Each row maps to nine slots, so token n of row i lands at
 * slot i*9+n.
 */
package eos.moe.sfmentor.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A quick utils to build Inventories
 *
 */
public class InventoryBuilder {

    private Inventory inventory;
    private HashMap<Integer, String> typeMap;

    public InventoryBuilder load(String title, String... style) {
        return load(title, Arrays.asList(style));
    }

    public InventoryBuilder load(Inventory inventory, String... style) {
        return load(inventory, Arrays.asList(style));
    }

    public InventoryBuilder load(String title, List<String> style) {
        typeMap = new HashMap<>();
        // The size is the row count times nine, and every & in the title becomes the section sign
        // used for color codes.
        inventory = Bukkit.createInventory(null, style.size() * 9, title.replaceAll("&", "§"));
        for (int i = 0; i < style.size(); i++) {
            String[] sp = style.get(i).split(" ");
            for (int n = 0; n < sp.length; n++) {
                // A row with more than nine tokens spills into the next row's slot numbers; for
                // example, the tenth token of row 0 maps to slot 9.
                typeMap.put(i * 9 + n, sp[n]);
            }
        }
        return this;
    }

    public InventoryBuilder load(Inventory inventory, List<String> style) {
        typeMap = new HashMap<>();
        // Reuses an existing inventory, so its size is not checked against the layout.
        this.inventory = inventory;
        for (int i = 0; i < style.size(); i++) {
            String[] sp = style.get(i).split(" ");
            for (int n = 0; n < sp.length; n++) {
                typeMap.put(i * 9 + n, sp[n]);
            }
        }
        return this;
    }

    public InventoryBuilder set(int slot, ItemStack itemStack) {
        inventory.setItem(slot, itemStack);
        return this;
    }

    /**
     * Puts the same item into every slot whose token equals type; a type that appears nowhere
     * changes nothing.
     */
    public InventoryBuilder set(String type, ItemStack itemStack) {
        typeMap.forEach((key, value) -> {
            if (type.equals(value)) {
                inventory.setItem(key, itemStack);
            }
        });
        return this;
    }

    public InventoryBuilder add(ItemStack itemStack) {
        inventory.addItem(itemStack);
        return this;
    }

    public ItemStack get(int slot) {
        return inventory.getItem(slot);
    }

    public List<ItemStack> get(String type) {
        List<ItemStack> itemStacks = new ArrayList<>();
        // type may join several tokens with +, so "a+b" collects items from both the a and b
        // slots. Null and AIR slots are skipped, and within one token the order follows the
        // HashMap's iteration rather than a guaranteed slot order.
        for (String t : type.split("\\+")) {
            typeMap.forEach((key, value) -> {
                if (t.equals(value) && inventory.getItem(key) != null && inventory.getItem(key).getType() != Material.AIR) {
                    itemStacks.add(inventory.getItem(key));
                }
            });
        }
        return itemStacks;
    }

    public String getSlotType(int slot) {
        return typeMap.get(slot);
    }

    public Inventory build() {
        return inventory;
    }

    public void openInventory(HumanEntity humanEntity) {
        humanEntity.openInventory(inventory);
    }

    /**
     * Returns false and does nothing when the sender is not a human entity, such as the console.
     */
    public boolean openInventory(CommandSender sender) {
        if (sender instanceof HumanEntity) {
            ((HumanEntity) sender).openInventory(inventory);
            return true;
        }
        return false;
    }

    /**
     * Null until a load call has set the inventory.
     */
    public String getTitle() {
        return inventory == null ? null : inventory.getTitle();
    }
}
