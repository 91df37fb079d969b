// Stand-in for the Bukkit server (stubs/): a player casts or reels in a fishing rod.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerFishEvent extends PlayerEvent {
    /** What happened with the rod: a cast, or a catch. */
    public enum State {
        /**
         * Only two states here; Bukkit also has CAUGHT_ENTITY, IN_GROUND and FAILED_ATTEMPT, among
         * others.
         */
        FISHING, CAUGHT_FISH
    }

    private final State state;

    public PlayerFishEvent(Player player, State state) {
        super(player);
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
