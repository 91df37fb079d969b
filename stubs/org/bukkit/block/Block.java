// Stand-in for the Bukkit server (stubs/): a block in the world.
package org.bukkit.block;

public interface Block {
    @Deprecated
    int getTypeId();
}
