// Stand-in for the Bukkit server (stubs/): a player is about to gain experience.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerExpChangeEvent extends PlayerEvent {
    /**
     * Fixed once made, whereas Bukkit's event also has setAmount for listeners.
     */
    private final int amount;

    public PlayerExpChangeEvent(Player player, int amount) {
        super(player);
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
