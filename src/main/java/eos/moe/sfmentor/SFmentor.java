/*
 * Plugin entry point that wires up the mentor command, tab completion and listeners, and awards
 * points between players linked as master and disciple. Each event handler reads its on/off switch
 * from DataUtils.getConfig() at the time of the event. It fetches PlayerData through a cache keyed
 * by player name, and nearHasPlayer requires the partner to be within Config.distance. Points go
 * through PlayerData.addPoint, which saves at once. The fishing and mining handlers keep
 * per-player timestamps in maps to enforce a cooldown. Join drops a player's cached entry and quit
 * saves it and then drops it, so a returning player's data is read from disk again.
 */
package eos.moe.sfmentor;

import eos.moe.sfmentor.utils.DataUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SFmentor extends JavaPlugin implements Listener {
    /**
     * Loaded records keyed by exact player name; an entry stays until that player joins or quits.
     */
    private HashMap<String, PlayerData> playerCache = new HashMap<>();

    /**
     * Player name to the time in milliseconds of the last catch that counted, used as the start of
     * the fishing cooldown.
     */
    public HashMap<String, Long> fishcooldown = new HashMap<>();

    public HashMap<String, Long> minecooldown = new HashMap<>();

    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "SFmentorReloaded" + ChatColor.BLUE + "Enabled");
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Author: ExampleAuthor#0000" + ChatColor.WHITE + " | " + ChatColor.RED + "Version." + getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");

        // Hands the data folder to DataUtils before Config.init and DataUtils.getConfig run below.
        DataUtils.setDataFolder(this);
        this.saveDefaultConfig();
        Config.init();

        Bukkit.getPluginCommand("mentor").setExecutor(new MainCommand(this));
        Bukkit.getPluginCommand("mentor").setTabCompleter(this);
        Bukkit.getPluginManager().registerEvents(new ListenerGui(this), this);
        Bukkit.getPluginManager().registerEvents(this, this);

        YamlConfiguration config = DataUtils.getConfig();

        // Outdated config: keep a copy as Oldconfig.yml and write out the default one
        if (!config.getString("config-version").equals("1.0.4")) {
            File oldConfig = new File(getDataFolder(), "Oldconfig.yml");
            // An earlier backup is deleted first because Files.copy without options throws if the
            // target already exists.
            if (oldConfig.exists()) {
                oldConfig.delete();
            }
            try {
                Files.copy(new File(getDataFolder(), "config.yml").toPath(), oldConfig.toPath());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // saveDefaultConfig never overwrites an existing file, so config.yml is deleted first
            // to let the bundled default be written. reloadConfig then loads that default into the
            // plugin's own config.
            File configFile = new File(getDataFolder(), "config.yml");
            configFile.delete();
            this.saveDefaultConfig();
            this.reloadConfig();
        }
    }

    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "SFmentorReloaded" + ChatColor.RED + "Disabled");
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Author: ExampleAuthor#0000" + ChatColor.WHITE + " | " + ChatColor.RED + "Version." + getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");

    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String alias, String[] args) {
        // Suggestions are given for the first argument only; returning null for later arguments
        // lets Bukkit fall back to suggesting online player names.
        if (args.length == 1) {
            YamlConfiguration config = DataUtils.getConfig();
            List<String> completions = new ArrayList<>();
            completions.add("reload");
            completions.add("add");
            completions.add("lift");
            completions.add("gui");
            completions.add("accept");
            completions.add("deny");
            completions.add("gift");
            completions.add("version");
            // The tp entry is offered only when EnableTp is true, so completion follows the live
            // config.
            if (config.getBoolean("EnableTp")) {
                completions.add("tp");
            }
            // Sorted so that tp lands in its alphabetical place whether or not it was added.
            Collections.sort(completions);
            return completions;
        }
        return null;
    }

    public PlayerData getPlayerData(Player player) {
        return this.getPlayerData(player.getName());
    }

    /**
     * Loads from disk on the first request for a name and returns that same instance afterwards,
     * so a change made through one caller is seen by every other caller.
     */
    public PlayerData getPlayerData(String player) {
        if (!this.playerCache.containsKey(player)) {
            this.playerCache.put(player, new PlayerData(player));
        }
        return this.playerCache.get(player);
    }

    @EventHandler
    public void death(EntityDeathEvent e) {
        YamlConfiguration config = DataUtils.getConfig();
        if (config.getBoolean("EnableKillMobIntimacy")) {
            if (!(e.getEntity() instanceof Player)) {
                if (e.getEntity().getKiller() != null) {
                    Player player = e.getEntity().getKiller();
                    PlayerData playerData = this.getPlayerData(player);
                    if (playerData.getMaster() != null && this.nearHasPlayer(player, playerData.getMaster())) {
                        playerData.addPoint();
                    } else {
                        for (String disciple : playerData.getDiscipleList()) {
                            if (this.nearHasPlayer(player, disciple)) {
                                // nearHasPlayer just matched an online entity with this exact
                                // name, so this lookup finds a player in range.
                                this.getPlayerData(Bukkit.getPlayer(disciple)).addPoint();
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void Fish(PlayerFishEvent e) {
        YamlConfiguration config = DataUtils.getConfig();
        int fishtime = 10;
        Player player = e.getPlayer();
        PlayerData playerData = this.getPlayerData(player);
        // Only a caught fish counts, not a cast or a reel without a catch.
        if (config.getBoolean("EnableFishingIntimacy") && e.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
            if (fishcooldown.containsKey(player.getName())) {
                // Both times are cut to whole seconds before subtracting. Example: a last catch at
                // 100900 ms and now 110200 ms give 100 + 10 - 110 = 0, so this catch counts
                // although only 9.3 seconds have passed.
                long secondsLeft = ((fishcooldown.get(player.getName()) / 1000) + fishtime) - (System.currentTimeMillis() / 1000);
                if (secondsLeft <= 0) {
                    // The timestamp is reset only once the window has passed, so catches made
                    // during the cooldown do not extend it.
                    fishcooldown.put(player.getName(), System.currentTimeMillis());
                    if (playerData.getMaster() != null && this.nearHasPlayer(player, playerData.getMaster()) && Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType().getId() == 346 && player.getItemInHand().getType().getId() == 346) {
                        playerData.addPoint();
                    }
                    for (String disciple : playerData.getDiscipleList()) {
                        if (this.nearHasPlayer(player, disciple) && Bukkit.getPlayer(disciple).getItemInHand().getType().getId() == 346 && player.getItemInHand().getType().getId() == 346) {
                            this.getPlayerData(Bukkit.getPlayer(disciple)).addPoint();
                        }
                    }
                }
            } else {
                // With no earlier timestamp for this name the catch counts at once, and the same
                // checks run as after a passed window.
                fishcooldown.put(player.getName(), System.currentTimeMillis());
                if (playerData.getMaster() != null && this.nearHasPlayer(player, playerData.getMaster()) && Bukkit.getServer().getPlayer(playerData.getMaster()).getItemInHand().getType().getId() == 346 && player.getItemInHand().getType().getId() == 346) {
                    playerData.addPoint();
                }
                for (String disciple : playerData.getDiscipleList()) {
                    if (this.nearHasPlayer(player, disciple) && Bukkit.getPlayer(disciple).getItemInHand().getType().getId() == 346 && player.getItemInHand().getType().getId() == 346) {
                        this.getPlayerData(Bukkit.getPlayer(disciple)).addPoint();
                    }
                }
            }
        }
    }

    @EventHandler
    public void Exp(PlayerExpChangeEvent e) {
        YamlConfiguration config = DataUtils.getConfig();
        Player player = e.getPlayer();
        PlayerData playerData = this.getPlayerData(player);
        if (config.getBoolean("EnableExpShare")) {
            if (playerData.getMaster() != null) {
                Player master = Bukkit.getServer().getPlayer(playerData.getMaster());
                // The master may be offline
                if (master != null) {
                    master.giveExp(e.getAmount() * config.getInt("MasterExp"));
                    master.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.GetExp").replace("%p%", player.getName()).replace("%a%", String.valueOf(e.getAmount() * config.getInt("MasterExp")))));
                }
            }
        }
    }

    @EventHandler
    public void Break(BlockBreakEvent e) {
        int minetime = 5;
        YamlConfiguration config = DataUtils.getConfig();
        Player player = e.getPlayer();
        PlayerData playerData = this.getPlayerData(player);
        if (config.getBoolean("EnableMiningIntimacy")) {
            if (minecooldown.containsKey(player.getName())) {
                // Example: a last counted break at 50000 ms and now 54999 ms give 50 + 5 - 54 = 1,
                // so this break is ignored.
                long secondsLeft = ((minecooldown.get(player.getName()) / 1000) + minetime) - (System.currentTimeMillis() / 1000);
                if (secondsLeft <= 0) {
                    minecooldown.put(player.getName(), System.currentTimeMillis());
                    if (playerData.getMaster() != null && this.nearHasPlayer(player, playerData.getMaster()) && (e.getBlock().getTypeId() == 4 || e.getBlock().getTypeId() == 263 || e.getBlock().getTypeId() == 15 || e.getBlock().getTypeId() == 14 || e.getBlock().getTypeId() == 388 || e.getBlock().getTypeId() == 264 || e.getBlock().getTypeId() == 311 || e.getBlock().getTypeId() == 351) && (Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getTypeId() == 257 || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getTypeId() == 274 || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getTypeId() == 270 || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getTypeId() == 285)) {
                        playerData.addPoint();
                    }
                    for (String disciple : playerData.getDiscipleList()) {
                        if (this.nearHasPlayer(player, disciple) && (e.getBlock().getTypeId() == 4 || e.getBlock().getTypeId() == 263 || e.getBlock().getTypeId() == 15 || e.getBlock().getTypeId() == 14 || e.getBlock().getTypeId() == 388 || e.getBlock().getTypeId() == 264 || e.getBlock().getTypeId() == 311 || e.getBlock().getTypeId() == 351) && (Bukkit.getPlayer(disciple).getItemInHand().getTypeId() == 257 || Bukkit.getPlayer(disciple).getItemInHand().getTypeId() == 274 || Bukkit.getPlayer(disciple).getItemInHand().getTypeId() == 270 || Bukkit.getPlayer(disciple).getItemInHand().getTypeId() == 285)) {
                            this.getPlayerData(Bukkit.getPlayer(disciple)).addPoint();
                        }
                    }
                }
            } else {
                minecooldown.put(player.getName(), System.currentTimeMillis());
                if (playerData.getMaster() != null && this.nearHasPlayer(player, playerData.getMaster()) && (e.getBlock().getTypeId() == 4 || e.getBlock().getTypeId() == 263 || e.getBlock().getTypeId() == 15 || e.getBlock().getTypeId() == 14 || e.getBlock().getTypeId() == 388 || e.getBlock().getTypeId() == 264 || e.getBlock().getTypeId() == 311 || e.getBlock().getTypeId() == 351) && (Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getTypeId() == 257 || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getTypeId() == 274 || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getTypeId() == 270 || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getTypeId() == 285)) {
                    playerData.addPoint();
                }
                for (String disciple : playerData.getDiscipleList()) {
                    if (this.nearHasPlayer(player, disciple) && (e.getBlock().getTypeId() == 4 || e.getBlock().getTypeId() == 263 || e.getBlock().getTypeId() == 15 || e.getBlock().getTypeId() == 14 || e.getBlock().getTypeId() == 388 || e.getBlock().getTypeId() == 264 || e.getBlock().getTypeId() == 311 || e.getBlock().getTypeId() == 351) && (Bukkit.getPlayer(disciple).getItemInHand().getTypeId() == 257 || Bukkit.getPlayer(disciple).getItemInHand().getTypeId() == 274 || Bukkit.getPlayer(disciple).getItemInHand().getTypeId() == 270 || Bukkit.getPlayer(disciple).getItemInHand().getTypeId() == 285)) {
                        this.getPlayerData(Bukkit.getPlayer(disciple)).addPoint();
                    }
                }
            }
        }
    }

    @EventHandler
    public void join(PlayerJoinEvent e) {
        // Dropping a stale entry on join makes the next lookup reload the file, which picks up
        // changes written while the player was away.
        this.playerCache.remove(e.getPlayer().getName());
    }

    @EventHandler
    public void quit(PlayerQuitEvent e) {
        // Saved before removal so that the in-memory state reaches disk; the next access reads it
        // back.
        this.getPlayerData(e.getPlayer()).save();
        this.playerCache.remove(e.getPlayer().getName());
    }

    public boolean nearHasPlayer(Player player, String other) {
        // Returns true when a player entity named exactly other lies within Config.distance of
        // player on each axis, which is a box rather than a sphere. A player never counts as near
        // themselves, because getNearbyEntities leaves out the entity it is called on.
        List<Entity> entities = player.getNearbyEntities(Config.distance, Config.distance, Config.distance);
        for (Entity entity : entities) {
            if (entity instanceof Player && entity.getName().equals(other))
                return true;
        }
        return false;
    }
}
