// Stand-in for the Bukkit server (stubs/): an entity that lives and can be killed.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    /** The player who killed this entity, or null. */
    Player getKiller();
}
