// Stand-in for the Bukkit server (stubs/): a player casts or reels in a fishing rod.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerFishEvent extends PlayerEvent {
    public PlayerFishEvent(Player player) {
        super(player);
    }
}
