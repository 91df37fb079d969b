// Stand-in for the Bukkit server (stubs/): a player of the stand-in server, set up and driven
// by console lines.
package org.bukkit.standin;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer extends StandInEntity implements Player {
    private final StandInInventory inventory = new StandInInventory(36, "Inventory");
    private InventoryView view;
    boolean online = true;
    int level;
    int exp;

    public StandInPlayer(StandInServer server, String name, int level) {
        super(server, name, null);
        this.level = level;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public int getLevel() {
        return level;
    }

    /** Adds experience, going up a level each time the amount that level needs is reached. */
    @Override
    public void giveExp(int amount) {
        exp += amount;
        for (int need = toNextLevel(); exp >= need; need = toNextLevel()) {
            exp -= need;
            level++;
        }
    }

    private int toNextLevel() {
        return level <= 15 ? 2 * level + 7 : level <= 30 ? 5 * level - 38 : 9 * level - 158;
    }

    @Override
    public StandInInventory getInventory() {
        return inventory;
    }

    /** The hand is the first slot of the inventory. */
    @Override
    public ItemStack getItemInHand() {
        // Always slot 0; in Bukkit the hand is the player's selected hotbar slot.
        ItemStack item = inventory.getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public void setItemInHand(ItemStack item) {
        inventory.setItem(0, item);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory);
        server.report(getName() + " opens \"" + inventory.getTitle() + "\"");
        ((StandInInventory) inventory).describe().forEach(server::report);
        return view;
    }

    /** Clicks a slot of the open inventory; unless a listener cancels it, the item is taken out. */
    void click(int slot, ClickType click) {
        if (view == null) {
            server.report(getName() + " has no inventory open");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(view, this, slot, click);
        server.callEvent(event);
        ItemStack item = view.getTopInventory().getItem(slot);
        if (!event.isCancelled() && item != null) {
            view.getTopInventory().setItem(slot, null);
            server.report(getName() + " takes " + StandInInventory.describe(item) + " from slot " + slot);
        }
    }

    String info() {
        return getName() + ": level " + level + ", exp " + exp + ", at " + x + " " + y + " " + z
                + ", hand " + StandInInventory.describe(getItemInHand());
    }
}
