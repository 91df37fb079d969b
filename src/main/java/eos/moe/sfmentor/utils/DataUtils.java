/*
 * Reads and writes YAML files under the plugin's data folder: one config.yml and one file per
 * player name in a Player subfolder. setDataFolder must run before the other methods, because
 * every path is built from the static dataFolder it sets, and it also creates the Player
 * directory. Each read and write goes through loadFileOrCreate, so a missing file is created empty
 * and loads as an empty configuration. Read and write errors are printed and swallowed rather than
 * thrown.
 */
package eos.moe.sfmentor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A simple tool class to read and write config and player data files
 *
 */
public class DataUtils {

    public static File dataFolder;

    public static void setDataFolder(JavaPlugin plugin) {
        dataFolder = plugin.getDataFolder();
        new File(dataFolder, "Player").mkdirs();
    }

    /**
     * The file is created only if absent. If creation fails, the stack trace is printed and the
     * File is still returned, so the caller's later load or save throws and that caller catches
     * it.
     */
    public static File loadFileOrCreate(String path) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    //Read config
    public static YamlConfiguration getConfig() {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(new InputStreamReader(new FileInputStream(loadFileOrCreate(dataFolder.getAbsolutePath() + File.separator + "config.yml")), StandardCharsets.UTF_8));
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        return config;
    }

    //Read player data file
    public static YamlConfiguration getPlayerConfig(String player) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // The player string is used unchanged as the file name, so "Steve" maps to
            // Player/Steve.yml; pass the same string to savePlayerConfig to write back to the same
            // file.
            config.load(new InputStreamReader(new FileInputStream(loadFileOrCreate(dataFolder.getAbsolutePath() + File.separator + "Player" + File.separator + player + ".yml")), StandardCharsets.UTF_8));
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        return config;
    }

    //Save player data
    public static void savePlayerConfig(String player, YamlConfiguration config) {
        try {
            config.save(loadFileOrCreate(dataFolder.getAbsolutePath() + File.separator + "Player" + File.separator + player + ".yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
