/*
 * Reads level limits, distance and intimacy reward tiers from the YAML returned by
 * DataUtils.getConfig into static fields, then picks the reward command list for a given intimacy
 * point total. init must run before getReward, because rewards stays null until it does.
 */
package eos.moe.sfmentor;

import eos.moe.sfmentor.utils.DataUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	public static int
	apprenticeshipLevel, //拜师等级
	graduationLevel, //出师等级
	apprenticeLevel, //收徒等级
	distance; //距离
	public static LinkedHashMap<Integer, List<String>> rewards;
	
	public static void init() {
		YamlConfiguration config = DataUtils.getConfig();
		apprenticeshipLevel = config.getInt("apprenticeshipLevel");
		graduationLevel = config.getInt("graduationLevel");
		apprenticeLevel = config.getInt("apprenticeLevel");
		distance = config.getInt("distance");
		rewards = new LinkedHashMap<>();
		ConfigurationSection section = config.getConfigurationSection("rewards");
		for (String key : section.getKeys(false)) {
			// Each tier key is parsed as an integer threshold. The LinkedHashMap keeps the tiers
			// in the order they appear in the file.
			rewards.put(Integer.parseInt(key), section.getStringList(key));
		}
	}
	
	public static List<String> getReward(int point) {
		List<String> reward = new ArrayList<>();
		// The last tier in file order whose threshold is at or below point wins. With tiers 10 and
		// 50 in that order, 30 points gives the list for 10. 5 points matches nothing and gives an
		// empty list.
		for (Map.Entry<Integer,List<String>> entry : rewards.entrySet()) {
			if (point >= entry.getKey()) {
				reward = entry.getValue();
			}
		}
		return reward;
	}
}
