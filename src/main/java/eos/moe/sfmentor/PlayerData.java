/*
 * Holds one player's mentor record, with a disciple name list, a master name and an integer point
 * count, read from that player's file through DataUtils. Each mutator changes the field and then
 * calls save, which rewrites the whole file at once.
 */
package eos.moe.sfmentor;

import eos.moe.sfmentor.utils.DataUtils;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerData {
    private List<String> discipleList;
    private String master;
    private int point;
    private String player;

    public PlayerData(Player player) {
        this(player.getName());
    }

    /**
     * Bukkit's YAML getters fill in missing keys: an absent master stays null, the points default
     * to 0 and the disciple list comes back empty.
     */
    public PlayerData(String player) {
        YamlConfiguration config = DataUtils.getPlayerConfig(player);
        this.player = player;
        this.discipleList = config.getStringList("disciple");
        this.master = config.getString("master");
        this.point = config.getInt("point");
    }

    public void save() {
        // Starts from a fresh YamlConfiguration, so any key other than these three is dropped from
        // the file on save.
        YamlConfiguration config = new YamlConfiguration();
        config.set("disciple", this.discipleList);
        config.set("master", this.master);
        config.set("point", this.point);
        DataUtils.savePlayerConfig(player, config);
    }

    /**
     * Hands out the live list, so changes made directly on it are only written at the next save.
     */
    public List<String> getDiscipleList() {
        return this.discipleList;
    }

    public void addDisciple(String player) {
        this.discipleList.add(player);
        this.save();
    }

    public void removeDisciple(String player) {
        // List.remove(Object) takes out only the first matching name, so a duplicate entry would
        // survive one call.
        this.discipleList.remove(player);
        this.save();
    }

    public String getMaster() {
        return this.master;
    }

    public void setMaster(String master) {
        this.master = master;
        this.save();
    }

    public int getPoint() {
        return this.point;
    }

    public void addPoint() {
        this.point++;
        this.save();
    }

    public void setPoint(int point) {
        this.point = point;
        this.save();
    }
}
