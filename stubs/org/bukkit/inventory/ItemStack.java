// Stand-in for the Bukkit server (stubs/): a stack of items, with its name and lore.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private final int amount;
    private final short damage;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public Material getType() {
        return type;
    }

    @Deprecated
    public int getTypeId() {
        return type.getId();
    }

    public int getAmount() {
        return amount;
    }

    /** A copy: changes show on the item only after setItemMeta. */
    public ItemMeta getItemMeta() {
        // Gives a meta even for an item of AIR, where Bukkit's getItemMeta gives null for AIR.
        return meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // A null argument throws here, where Bukkit's setItemMeta clears the item's meta, and this
        // stub never answers false for meta the type cannot take.
        meta = ((Meta) itemMeta).copy();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, damage);
        copy.meta = meta.copy();
        return copy;
    }

    private static class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        Meta copy() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.lore = getLore();
            return copy;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }
    }
}
