/*
 * Helpers that read and edit an ItemStack's display name and lore through its ItemMeta; null
 * inputs yield an empty value or leave the item unchanged. The setters translate & to the section
 * sign before writing. replaceLore and addItemLore read the current lore, change it, and write it
 * back through setItemLore. It also maps sword materials to fixed damage values and treats null or
 * AIR stacks as empty.
 */
package eos.moe.sfmentor.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

    public static List<String> getItemLore(ItemStack itemStack) {
        // When the stack, its meta, or its lore is null, a new empty ArrayList is returned
        // instead.
        return itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().getLore() != null ? itemStack.getItemMeta().getLore() : new ArrayList<>();
    }

    public static String getItemName(ItemStack itemStack) {
        return itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().getDisplayName() != null ? itemStack.getItemMeta().getDisplayName() : "";
    }

    public static ItemStack setItemLore(ItemStack itemStack, List<String> lore) {
        if (itemStack != null && lore != null) {
            ItemMeta meta = itemStack.getItemMeta();
            // Rewrites the passed list in place, so the caller's list is changed too. Null lines
            // stay null.
            lore.replaceAll(key -> key == null ? key : key.replaceAll("&", "§"));
            meta.setLore(lore);
            itemStack.setItemMeta(meta);
        }
        return itemStack;
    }

    public static ItemStack setItemLore(ItemStack itemStack, String... lines) {
        return setItemLore(itemStack, Arrays.asList(lines));
    }

    public static ItemStack replaceLore(ItemStack itemStack, String src, String dest) {
        List<String> lore = getItemLore(itemStack);
        // src is a regular expression, as String.replaceAll requires, so characters such as . or [
        // must be escaped to match literally; setItemLore then also converts & in the result.
        lore.replaceAll(k -> k == null ? k : k.replaceAll(src, dest));
        setItemLore(itemStack, lore);
        return itemStack;
    }

    public static ItemStack addItemLore(ItemStack itemStack, String... lines) {
        return addItemLore(itemStack, Arrays.asList(lines));
    }

    public static ItemStack addItemLore(ItemStack itemStack, List<String> lines) {
        List<String> lore = getItemLore(itemStack);
        // The added lines go through setItemLore, so & in them is converted as well.
        lore.addAll(lines);
        return setItemLore(itemStack, lore);
    }

    public static ItemStack setItemName(ItemStack itemStack, String displayName) {
        if (itemStack != null && displayName != null) {
            ItemMeta meta = itemStack.getItemMeta();
            meta.setDisplayName(displayName.replaceAll("&", "§"));
            itemStack.setItemMeta(meta);
        }
        return itemStack;
    }

    public static boolean containsLore(ItemStack itemStack, String lore) {
        List<String> lores = getItemLore(itemStack);
        return lores.contains(lore);
    }

    public static double getItemDamage(ItemStack itemStack) {
        if (itemStack != null) {
            // Each sword material has a fixed value, for example DIAMOND_SWORD gives 7.0; any
            // other material, and a null stack, fall through to 1.0.
            if (itemStack.getType() == Material.WOOD_SWORD) return 4.0;
            else if (itemStack.getType() == Material.STONE_SWORD) return 5.0;
            else if (itemStack.getType() == Material.IRON_SWORD) return 6.0;
            else if (itemStack.getType() == Material.GOLD_SWORD) return 4.0;
            else if (itemStack.getType() == Material.DIAMOND_SWORD) return 7.0;
        }
        return 1.0;
    }

    public static boolean itemIsNull(ItemStack itemStack) {
        return itemStack == null || itemStack.getType().equals(Material.AIR);
    }
}
