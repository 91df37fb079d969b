// Stand-in for the Bukkit server (stubs/): an item's name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
    /** Null when the item has no name of its own. */
    String getDisplayName();

    void setDisplayName(String name);

    /** A copy of the lore, or null when there is none. */
    List<String> getLore();

    void setLore(List<String> lore);
}
