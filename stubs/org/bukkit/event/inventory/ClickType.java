// Stand-in for the Bukkit server (stubs/): which button clicked a slot.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT
}
