// Stand-in for the Bukkit server (stubs/): the legacy materials the plug-in and the console use.
package org.bukkit;

public enum Material {
    /**
     * Few of Bukkit's materials exist.
     */
    AIR(0), STONE(1), COBBLESTONE(4), GOLD_ORE(14), IRON_ORE(15), STAINED_GLASS_PANE(160),
    IRON_PICKAXE(257), IRON_SWORD(267), WOOD_SWORD(268), WOOD_PICKAXE(270), STONE_SWORD(272),
    STONE_PICKAXE(274), DIAMOND_SWORD(276), GOLD_SWORD(283), GOLD_PICKAXE(285), PAPER(339),
    BOOK(340), FISHING_ROD(346), SKULL_ITEM(397);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    @Deprecated
    public int getId() {
        return id;
    }
}
