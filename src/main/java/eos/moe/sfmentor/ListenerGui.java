/*
 * Handles clicks in the mentor menu. A click counts only when the view title matches the
 * configured Title, and every such click is cancelled. In the 27-slot menu, the slot marked 1
 * opens a 54-slot list of the clicker's disciples as named skulls showing their intimacy. A right
 * click on the slot marked 2 runs the graduation checks. On success it sends both messages, runs
 * the reward commands as console, and unlinks master and disciple through the PlayerData objects
 * that main supplies.
 */
package eos.moe.sfmentor;

import eos.moe.sfmentor.utils.DataUtils;
import eos.moe.sfmentor.utils.InventoryBuilder;
import eos.moe.sfmentor.utils.ItemUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ListenerGui implements Listener {
	YamlConfiguration config = DataUtils.getConfig();
	private SFmentor main;
	
	public ListenerGui(SFmentor main) {
		super();
		this.main = main;
	}

	@EventHandler
	public void click(InventoryClickEvent e) {
		// The layout gives raw slot 12 (row 2, column 4) type "1" and raw slot 14 (row 2, column
		// 6) type "2". Every other slot is "0".
		InventoryBuilder invBuilder = new InventoryBuilder().load(e.getInventory(),
				"0 0 0 0 0 0 0 0 0",
				"0 0 0 1 0 2 0 0 0",
				"0 0 0 0 0 0 0 0 0");
		if (!e.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', config.getString("Title")))) return;
		Player player = (Player) e.getWhoClicked();
		System.out.println(e.getWhoClicked().getKiller());
		// Cancelling stops the player from taking or moving the menu items.
		e.setCancelled(true);
		// The disciple list shares this title but has 54 slots, so its clicks are cancelled and
		// nothing more.
		if (e.getInventory().getSize() != 27) return;
		PlayerData playerData = main.getPlayerData(player);
		if ("1".equals(invBuilder.getSlotType(e.getRawSlot()))) {
			Inventory inventory = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', config.getString("Title")));
			for (String p: playerData.getDiscipleList()) {
				PlayerData data = main.getPlayerData(p);
				ItemStack skull = new ItemStack(Material.SKULL_ITEM);
				ItemUtils.setItemName(skull,"§a"+ p);
				ItemUtils.addItemLore(skull, "§m", ChatColor.translateAlternateColorCodes('&', config.getString("Intimacy")), "§a" + data.getPoint());
				inventory.addItem(skull);
				// Stops once all 54 slots are full, so at most 54 disciples are shown.
				if (inventory.firstEmpty() == -1) break;
			}
			player.openInventory(inventory);
		} else if ("2".equals(invBuilder.getSlotType(e.getRawSlot())) && e.getClick() == ClickType.RIGHT) {
			// Checks run in order: no master, level below graduationLevel, master offline, then
			// points below the config value graduationGradution. Only the first failing check
			// sends a message.
			if (playerData.getMaster() == null) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.NotHaveMaster")));
			} else if (player.getLevel() < Config.graduationLevel) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						config.getString("messages.LevelNotEnough").replace("%lv%", String.valueOf(Config.graduationLevel))));
			} else if (Bukkit.getPlayer(playerData.getMaster()) == null) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.MasterNotOnlie")));
			} else if (playerData.getPoint() < config.getInt("graduationGradution")) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.IntimacyNotEnough")));
			} else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.GradutionSuccess")));
				Bukkit.getPlayer(playerData.getMaster()).sendMessage(
						ChatColor.translateAlternateColorCodes('&', config.getString("messages.ApprenticeOver").replace("%p%", player.getName())));
				List<String> commands = Config.getReward(playerData.getPoint());
				for (String cmd : commands) {
					// Each command has %disciple% and %master% replaced by the two player names
					// before it runs.
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replaceAll("%disciple%", player.getName()).replaceAll("%master%", playerData.getMaster()));
				}

				// The master's record is looked up by name and drops this disciple. The disciple's
				// own link is then cleared.
				main.getPlayerData(playerData.getMaster()).removeDisciple(player.getName());
				playerData.setMaster(null);
			}
		}
	}
}
