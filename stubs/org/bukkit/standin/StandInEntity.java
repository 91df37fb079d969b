// Stand-in for the Bukkit server (stubs/): a mob or player at a place in the one world.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class StandInEntity implements LivingEntity {
    final StandInServer server;
    private final String name;
    private final Player killer;
    private final Set<String> permissions = new HashSet<>();
    boolean op;
    double x, y, z;

    public StandInEntity(StandInServer server, String name, Player killer) {
        this.server = server;
        this.name = name;
        this.killer = killer;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /** An op has every permission; the others have the nodes given to them, in any case. */
    @Override
    public boolean hasPermission(String name) {
        return op || permissions.contains(name.toLowerCase(Locale.ROOT));
    }

    void addPermission(String name) {
        permissions.add(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    /** The online players, other than this one, in the box of x, y and z blocks around it. */
    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        // Only online players are found, where Bukkit also returns mobs and other entities.
        List<Entity> near = new ArrayList<>();
        for (StandInPlayer other : server.getOnlinePlayers()) {
            if (other != this && Math.abs(other.x - this.x) <= x && Math.abs(other.y - this.y) <= y
                    && Math.abs(other.z - this.z) <= z) {
                near.add(other);
            }
        }
        return near;
    }

    @Override
    public boolean teleport(Entity destination) {
        StandInEntity to = (StandInEntity) destination;
        x = to.x;
        y = to.y;
        z = to.z;
        return true;
    }
}
