/*
 * Routes the plugin's main command to the annotated handler methods below, finding them by
 * reflection from the first argument, and prints a help list from the config when nothing matches.
 * The handlers run a master/apprentice workflow: add stores a pending request, the named player
 * answers with accept or deny within one minute, and lift followed by liftconfirm ends the link,
 * while gift and tp let a master act on a listed disciple. Pending requests, their expiry tasks
 * and teleport cooldowns live only in this instance's maps. Lasting links are read and written
 * through the PlayerData objects that SFmentor returns. Most player-facing text is read from the
 * YAML config with & colour codes translated.
 */
package eos.moe.sfmentor;

import eos.moe.sfmentor.utils.DataUtils;
import eos.moe.sfmentor.utils.InventoryBuilder;
import eos.moe.sfmentor.utils.ItemUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class MainCommand implements CommandExecutor
{
    /**
     * Maps a player's name to the System.currentTimeMillis value of their last teleport; within
     * this class entries are only put, never removed.
     */
    public HashMap<String, Long> cooldowns = new HashMap<String, Long>();
    private SFmentor main;
    /**
     * Fetched once, when this command object is built; every config lookup in the handlers goes
     * through this reference.
     */
    YamlConfiguration config = DataUtils.getConfig();
    /**
     * Maps requester name to requested master name. add refuses a second request from the same
     * requester and a request to a target who already has one, so each value occurs at most once
     * and the reverse lookups in accept and deny match a single entry.
     */
    private LinkedHashMap<String, String> requests = new LinkedHashMap<>();
    /**
     * Maps requester name to the expiry task scheduled with that request; accept and deny remove
     * the entry and cancel the task.
     */
    private HashMap<String, BukkitTask> timeouts = new HashMap<>();

    public MainCommand(final SFmentor main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, final Command command, final String label, final String[] args) {
        // With no arguments the dispatch is skipped and the help list is printed.
        if (args.length >= 1) {
            // Drops the subcommand word so each handler sees only its own parameters, e.g. "gift
            // Bob" reaches the handler as ["Bob"].
            final String[] args1 = new String[args.length - 1];
            System.arraycopy(args, 1, args1, 0, args1.length);
            for (final Method method : this.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(PlayerCommand.class)) {
                    final PlayerCommand sub = method.getAnnotation(PlayerCommand.class);
                    // The minimum argument count is the number of words in the usage text:
                    // "<徒弟名稱>" gives 1 and an empty arg gives 0; extra arguments are accepted.
                    int argsLength = sub.arg().isEmpty() ? 0 : sub.arg().split(" ").length;
                    for (final String subCmd : sub.cmd()) {
                        if (subCmd.equalsIgnoreCase(args[0])) {
                            if (args1.length >= argsLength) {
                                try {
                                    // Every handler here takes a Player first, so a console sender
                                    // always gets the PlayerOnly message with %c% set to the
                                    // subcommand and %l% to the label.
                                    if ((sender instanceof ConsoleCommandSender) &&  method.getGenericParameterTypes()[0].getTypeName().equals(Player.class.getTypeName())) {
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.PlayerOnly").replace("%c%" , args[0]).replace("%l%" , label)));
                                    }
                                    else if (sub.permission().equalsIgnoreCase("op") && !sender.isOp()) {
                                        // A permission of "op" limits the subcommand to operators;
                                        // any other non-empty node is checked next and is waived
                                        // for operators.
                                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.needOp")));
                                    }
                                    else if (!sub.permission().isEmpty() && !sender.isOp() && !sender.hasPermission(sub.permission())) {
                                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config .getString("messages.needPerm").replace("%perm%", sub.permission())));
                                    }
                                    else {
                                        // The checked reflection exceptions below are only printed
                                        // to the log; the sender gets no message in that case.
                                        method.invoke(this, sender, args1);
                                    }
                                }
                                catch (IllegalAccessException | InvocationTargetException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            else {
                                // Too few arguments: the sender gets an error plus a usage line
                                // built from the label, the subcommand and the annotation's arg
                                // text.
                                sender.sendMessage("§c【Error】指令[" + args[0] + "]參數數量不正確");
                                sender.sendMessage("§7【指令】§6/" + label + " " + args[0] + " " + sub.arg());
                            }
                            // Returning true marks the command as handled, so Bukkit sends no
                            // usage text of its own.
                            return true;
                        }
                    }
                }
            }
        }
			// Reached when there are no arguments or no alias matched args[0].
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("help.title")));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("help.add")));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("help.lift")));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("help.gui")));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("help.accept")));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("help.deny")));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("help.gift")));
			// The tp help line appears only while EnableTp is true and the sender holds either the
			// use or the tp node.
			if((config.getBoolean("EnableTp") && sender.hasPermission("SFmentorreloaded.use")) || (config.getBoolean("EnableTp") && sender.hasPermission("SFmentorreloaded.tp"))) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("help.tp")));
		}
			if(sender.hasPermission("SFmentorreloaded.reload") || sender.isOp()) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("help.reload")));
			}
			if(sender.hasPermission("SFmentorreloaded.version") || sender.isOp()) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("help.version")));
			}
        // Returning false makes Bukkit also send the usage message defined for this command.
        return false;
    }
    
    /**
     * Creates a pending request from this player to the named online player, after refusing
     * self-requests, players above the level cap, players who already have a master, offline or
     * under-levelled targets, targets already holding a request, and requesters who already have
     * one pending.
     */
    @PlayerCommand(cmd = {"add"}, arg = "<師傅名稱>")
    public void onAddCommand(final Player player, final String[] args) {	
        // Handlers accept either their own node or the shared use node; the trailing if after the
        // block is its exact negation, so a denied player gets one needPerm message.
        if (player.hasPermission("SFmentorreloaded.add")||player.hasPermission("SFmentorreloaded.use")){
		
		final PlayerData playerData = this.main.getPlayerData(player);
		// The self check compares names and is guarded by the null test because the online check
		// only comes later.
		if (Bukkit.getPlayer(args[0]) != null && (player.getName().equals(Bukkit.getPlayer(args[0]).getName()))) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.CantMasterSelf")));
            return;
        }
		// Config.apprenticeshipLevel is the highest level a player may have to take a master; a
		// level above it is refused.
		if((player.getLevel())>Config.apprenticeshipLevel){
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', config.getString("messages.LevelMax").replace("%lv%", String.valueOf(Config.apprenticeshipLevel))));
			return;
		}
		if (playerData.getMaster() != null) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					config.getString("messages.HaveMaster").replace("%p%", playerData.getMaster())));
            return;
        }
        if (Bukkit.getPlayer(args[0]) == null) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.TragetNotOnline")));
            return;
        }
		// Config.apprenticeLevel is the lowest level the requested master must have.
		if((Bukkit.getPlayer(args[0]).getLevel()) < Config.apprenticeLevel) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.TragetLvNotEnough")));
			return;
            }
        // A target may hold only one pending request at a time, from anyone.
        if (this.requests.containsValue(Bukkit.getPlayer(args[0]).getName())) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.HaveAnyOneFirst")));
            return;
        }
        // A requester must wait for an answer or the timeout before asking someone else.
        if (this.requests.containsKey(player.getName())) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.ChangeTooFast")));
            return;
        }
        // Stores the online player's own getName() rather than the typed argument, so later
        // containsValue lookups compare exact names.
        this.requests.put(player.getName(), Bukkit.getPlayer(args[0]).getName());
        // The request expires after 1200 ticks (one minute)
        this.timeouts.put(player.getName(), Bukkit.getScheduler().runTaskLater(this.main, () -> {
            // The task acts only if the request is still pending; it removes the request but
            // leaves the timeouts entry, which the next put for this name replaces.
            if (this.requests.containsKey(player.getName())) {
				// The target is looked up again by the typed name at expiry time and only messaged
				// if still online.
				final Player target = Bukkit.getPlayer(args[0]);
				if (target != null) {
					target.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.HaveMaster").replace("%p%", player.getName())));
				}
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.NotReplyMsg")));
                this.requests.remove(player.getName());
			}
        }, 1200L));
		Bukkit.getPlayer(args[0]).sendMessage(
				ChatColor.translateAlternateColorCodes('&', config.getString("messages.SendAsk").replace("%p%", player.getName())));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&',
				config.getString("messages.SnedToMaster").replace("%p%", Bukkit.getPlayer(args[0]).getName())));
		} if (!player.hasPermission("SFmentorreloaded.add")&&!player.hasPermission("SFmentorreloaded.use")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.needPerm").replace("%perm%", "SFmentorreloaded.add")));
		}
    }
    
    /**
     * Accepts the single pending request naming this player and records the link in both players'
     * PlayerData.
     */
    @PlayerCommand(cmd = {"accept"})
    public void onAcceptCommand(final Player player, final String[] args) {
        if (player.hasPermission("SFmentorreloaded.accept")||player.hasPermission("SFmentorreloaded.use")){
		
		if (!this.requests.containsValue(player.getName())) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.NoAsk")));
            return;
        }
        // get() cannot fail here because containsValue confirmed a matching entry just above.
        final String p = this.requests.entrySet().stream().filter(entry -> entry.getValue().equals(player.getName())).findFirst().get().getKey();
        // The request and its timeout task are removed before the online check, so an offline
        // requester still loses the pending entry.
        this.requests.remove(p);
        // The timeouts entry was put together with the request in add, and cancelling it keeps the
        // expiry message from firing later.
        this.timeouts.remove(p).cancel();
        final Player player2 = Bukkit.getPlayer(p);
        if (player2 == null || !player2.isOnline()) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.PlayerNotOnline").replace("%p%", p)));
            return;
        }
        // The link is written on both sides: the acceptor's disciple list gains the requester and
        // the requester's master becomes the acceptor.
        final PlayerData playerData = this.main.getPlayerData(player);
        playerData.addDisciple(p);
        final PlayerData playerData2 = this.main.getPlayerData(player2);
        playerData2.setMaster(player.getName());
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.ApprenticeshipAccept").replace("%p%", p)));
        player2.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.ApprenticeAccept").replace("%p%", player.getName())));
		} if (!player.hasPermission("SFmentorreloaded.accept")&&!player.hasPermission("SFmentorreloaded.use")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.needPerm").replace("%perm%", "SFmentorreloaded.accept")));
		}
    }
    
    /**
     * Opens a three-row inventory view showing the player's master and intimacy points.
     */
    @PlayerCommand(cmd = {"gui"})
    public void onGuiCommand(final Player player, final String[] args) {	
		if (player.hasPermission("SFmentorreloaded.gui")||player.hasPermission("SFmentorreloaded.use")){
		
		final PlayerData playerData = this.main.getPlayerData(player);
        final ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE,1, (short)7);
        // Named with only a formatting code, so the filler pane shows no readable name.
        ItemUtils.setItemName(pane, "§m");

        final ItemStack book = new ItemStack(Material.BOOK);
        ItemUtils.setItemName(book, ChatColor.translateAlternateColorCodes('&', config.getString("Look_apprenticeList")));
		
		final ItemStack info = new ItemStack(Material.PAPER);
		ItemUtils.setItemName(info, ChatColor.translateAlternateColorCodes('&', config.getString("MasterAndApprenticeInfo")));
		// The master line shows "None" while the player has no master.
		ItemUtils.addItemLore(info, "§m", ChatColor.translateAlternateColorCodes('&', config.getString("Apprentice")) + " " + (playerData.getMaster() == null ? "None" : (playerData.getMaster())));
		// Intimacy points are shown only while the player has a master, otherwise "None".
		ItemUtils.addItemLore(info, ChatColor.translateAlternateColorCodes('&', config.getString("Intimacy")) + " " + (playerData.getMaster() == null ? "None" : (playerData.getPoint())));
		ItemUtils.addItemLore(info, "§m", ChatColor.translateAlternateColorCodes('&', config.getString("Gradution")));
		
		// Each pattern row holds nine space-separated keys: 0 maps to the pane, 1 to the book in
		// the fourth column of the middle row and 2 to the info paper in the sixth.
		new InventoryBuilder().load(ChatColor.translateAlternateColorCodes('&', config.getString("Title")),
			"0 0 0 0 0 0 0 0 0",
			"0 0 0 1 0 2 0 0 0",
			"0 0 0 0 0 0 0 0 0")	
		.set("0", pane).set("1", book).set("2", info).openInventory(player);
		} if (!player.hasPermission("SFmentorreloaded.use")&&!player.hasPermission("SFmentorreloaded.gui")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.needPerm").replace("%perm%", "SFmentorreloaded.gui")));
		}
    }
    
    /**
     * Requires the reload node itself, not the shared use node. Reloads by disabling and then
     * re-enabling the plugin found by name, then confirms using this instance's config.
     */
    @PlayerCommand(cmd = {"reload"})
    public void onReloadCommand(final Player player, final String[] args) {
	if (player.hasPermission("SFmentorreloaded.reload")){
		final Plugin plugin = Bukkit.getPluginManager().getPlugin("SFmentorReloaded");
        Bukkit.getPluginManager().disablePlugin(plugin);
        Bukkit.getPluginManager().enablePlugin(plugin);
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.Reloaded")));
		} if (!player.hasPermission("SFmentorreloaded.reload")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.needPerm").replace("%perm%", "SFmentorreloaded.reload")));
		}
    }
    
    /**
     * Turns down the single pending request naming this player, with the same lookup and cleanup
     * as accept but no PlayerData change.
     */
    @PlayerCommand(cmd = {"deny"})
    public void onDenyCommand(final Player player, final String[] args) {
        if (player.hasPermission("SFmentorreloaded.deny")||player.hasPermission("SFmentorreloaded.use")){
		
		if (!this.requests.containsValue(player.getName())) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.NoAsk")));
            return;
        }
        final String p = this.requests.entrySet().stream().filter(entry -> entry.getValue().equals(player.getName())).findFirst().get().getKey();
        this.requests.remove(p);
        this.timeouts.remove(p).cancel();
        final Player player2 = Bukkit.getPlayer(p);
        // The request is already gone at this point, so an offline requester loses it without
        // being told.
        if (player2 == null || !player2.isOnline()) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.PlayerNotOnline").replace("%p%", p)));
            return;
        }
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.ApprenticeshipDeny").replace("%p%", p)));
        player2.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.ApprenticeDeny").replace("%p%", player.getName())));
		}  if (!player.hasPermission("SFmentorreloaded.deny")&&!player.hasPermission("SFmentorreloaded.use")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.needPerm").replace("%perm%", "SFmentorreloaded.deny")));
		}
    }
    
    /**
     * Checks that the player has a master and that the master is online, then only asks for
     * confirmation; nothing is changed until liftconfirm.
     */
    @PlayerCommand(cmd = {"lift"})
    public void onLiftCommand(final Player player, final String[] args) {
        if (player.hasPermission("SFmentorreloaded.lift")||player.hasPermission("SFmentorreloaded.use")){
		
		final PlayerData playerData = this.main.getPlayerData(player);
        if (playerData.getMaster() == null) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.NotMasterLift")));
            return;
        }
        if (Bukkit.getPlayer(playerData.getMaster()) == null) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.MasterNotOnlie")));
            return;
        }
		else
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.ConfirmLift")));
		} if (!player.hasPermission("SFmentorreloaded.lift")&&!player.hasPermission("SFmentorreloaded.use")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.needPerm").replace("%perm%", "SFmentorreloaded.lift")));
		}
    }
    
    /**
     * Ends the player's apprenticeship after the same checks as lift, telling both sides before
     * changing data.
     */
    @PlayerCommand(cmd = {"liftconfirm"})
    public void onLiftConfirmCommand(final Player player, final String[] args) {
        if (player.hasPermission("SFmentorreloaded.lift")||player.hasPermission("SFmentorreloaded.use")){
		
		final PlayerData playerData = this.main.getPlayerData(player);
        if (playerData.getMaster() == null) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.NotMasterLift")));
            return;
        }
        if (Bukkit.getPlayer(playerData.getMaster()) == null) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.MasterNotOnlie")));
            return;
        }
		// Both messages go out before setMaster(null) because the master's name is still read from
		// playerData to find and update the master.
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.LiftSuccess")));
		Bukkit.getPlayer(playerData.getMaster()).sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.ApprenticeLift").replace("%p%", player.getName())));
        // The master's side is updated through the name-based getPlayerData, removing this player
        // from their disciple list.
        this.main.getPlayerData(playerData.getMaster()).removeDisciple(player.getName());
        playerData.setMaster(null);
		// Intimacy points are reset to zero so a later master starts fresh.
		playerData.setPoint(0);
		} if (!player.hasPermission("SFmentorreloaded.lift")&&!player.hasPermission("SFmentorreloaded.use")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.needPerm").replace("%perm%", "SFmentorreloaded.lift")));
		}
    }
    
    /**
     * Moves the whole stack in the master's hand to a named online disciple, after checking the
     * hand is not empty and the disciple has a free slot.
     */
    @PlayerCommand(cmd = {"gift"}, arg = "<徒弟名稱>")
    public void onGiftCommand(final Player player, final String[] args) {
		final PlayerData playerData = this.main.getPlayerData(player);
		if (player.hasPermission("SFmentorreloaded.gift")||player.hasPermission("SFmentorreloaded.use")){
		if(Bukkit.getPlayer(args[0])!=null) {
			// Only names found in this player's disciple list can receive gifts.
			if (playerData.getDiscipleList().contains(Bukkit.getPlayer(args[0]).getName())) {
			final ItemStack item = player.getItemInHand();
			if (item == null || item.getType() == Material.AIR) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.CantGive").replace("%p%", Bukkit.getPlayer(args[0]).getName())));
				return;
			}
			// firstEmpty returns -1 when no slot is empty, so the gift is refused even if the
			// stack could merge into an existing one.
			if (Bukkit.getPlayer(args[0]).getInventory().firstEmpty() == -1) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.PackFull").replace("%p%", Bukkit.getPlayer(args[0]).getName())));
				return;
			}
			// A clone is given while the original stays in hand so its name, id and amount can
			// still be read; the hand is cleared only afterwards.
			Bukkit.getPlayer(args[0]).getInventory().addItem(item.clone());
			// The numeric id comes from the deprecated legacy getId and the display name from the
			// item meta, empty when the item has none.
			String s = ((ItemUtils.getItemName(player.getItemInHand())) + ChatColor.RESET + "(ID:" + (player.getItemInHand().getType().getId()) + ")");
			String amount = String.valueOf(player.getItemInHand().getAmount());
			player.setItemInHand(null);
			player.sendMessage(
						ChatColor.translateAlternateColorCodes('&', config.getString("messages.GaveGift").replace("%p%", Bukkit.getPlayer(args[0]).getName())
								.replace("%i%", s).replace("%a%", amount)));
			Bukkit.getPlayer(args[0]).sendMessage(ChatColor.translateAlternateColorCodes('&', config
						.getString("messages.GetGift").replace("%p%", player.getName()).replace("%i%", s).replace("%a%", amount)));
		}	if (Bukkit.getPlayer(args[0]) == player) {
				// These checks also run after the main block, so naming oneself gives CantGiveSelf
				// and naming a non-disciple gives NotYourStudent.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.CantGiveSelf")));
		}	else if (!playerData.getDiscipleList().contains(Bukkit.getPlayer(args[0]).getName())) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.NotYourStudent").replace("%p%", Bukkit.getPlayer(args[0]).getName())));
		}
		} if(Bukkit.getPlayer(args[0]) == null) {
			// An offline or unknown name is reported with the text exactly as typed.
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.UnknownPlayer").replace("%p%", args[0])));
		}
		} if (!player.hasPermission("SFmentorreloaded.gift")&&!player.hasPermission("SFmentorreloaded.use")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.needPerm").replace("%perm%", "SFmentorreloaded.gift")));
		}
    }
    
    /**
     * Teleports the master to a named online disciple, limited by the EnableTp switch and a
     * per-player cooldown of TpCooldown seconds.
     */
    @PlayerCommand(cmd = { "tp" }, arg = "<徒弟名稱>")
	public void onTpCommand(final Player player, final String[] args) {
		final PlayerData playerData = this.main.getPlayerData(player);
		if ((player.hasPermission("SFmentorreloaded.tp") && config.getBoolean("EnableTp")) || (player.hasPermission("SFmentorreloaded.use") && config.getBoolean("EnableTp"))) {
			if(Bukkit.getPlayer(args[0]) != null){
			if (playerData.getDiscipleList().contains(Bukkit.getPlayer(args[0]).getName())) {
				int cooldownTime = config.getInt("TpCooldown");
							
			if (this.cooldowns.containsKey(player.getName())) {   
				// Both times are cut to whole seconds before subtracting: a last tp at 100500 ms,
				// a cooldown of 30 and now at 120900 ms give 100 + 30 - 120 = 10 seconds left; 0
				// or below allows the teleport.
				long secondsLeft = ((this.cooldowns.get(player.getName())/1000)+cooldownTime) - (System.currentTimeMillis()/1000);   
				if(secondsLeft>0) 
				{        			
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.CooldownIng").replace("%s%", String.valueOf(secondsLeft))));      	 
				}
	     		else { 
					// The new time is stored before teleporting, so the next attempt measures from
					// this one.
					this.cooldowns.put(player.getName(), System.currentTimeMillis());
	   				player.teleport(Bukkit.getPlayer(args[0]));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.TPSuccess").replace("%p%", Bukkit.getPlayer(args[0]).getName())));
					Bukkit.getPlayer(args[0]).sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.Tped")));	
					}	
			}         
			else 
		    {    
			// A player with no cooldown entry teleports at once and starts the cooldown.
			this.cooldowns.put(player.getName(), System.currentTimeMillis());
				player.teleport(Bukkit.getPlayer(args[0]));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.TPSuccess").replace("%p%", Bukkit.getPlayer(args[0]).getName())));
				Bukkit.getPlayer(args[0]).sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.Tped")));	
			}       
		}	if (Bukkit.getPlayer(args[0]) == player) {
	   		player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.CantTpSelf").replace("%perm%", "SFmentorreloaded.tp")));
		}	else if (!playerData.getDiscipleList().contains(Bukkit.getPlayer(args[0]).getName())) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.NotYourStudent").replace("%p%", Bukkit.getPlayer(args[0]).getName())));
		}
		}
	}	if (!config.getBoolean("EnableTp")) {
	player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.NotEnable")));
		}	if (!player.hasPermission("SFmentorreloaded.tp")&&!(player.hasPermission("SFmentorreloaded.use") && config.getBoolean("EnableTp"))) {
	player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.needPerm").replace("%perm%", "SFmentorreloaded.tp")));
}
}
		

	
	/**
	 * Shows the server implementation's package name and the config-version value to holders of
	 * the version node or operators; others get no message.
	 */
	@PlayerCommand(cmd = { "version" })
	public void onVersionCommand(final Player player, final String[] args) {
		this.main.getPlayerData(player);
		if (player.hasPermission("SFmentorreloaded.version")||player.isOp()){
		player.sendMessage(ChatColor.GREEN + "[System] Server-Version" + Bukkit.getServer().getClass().getPackage().getName());
		player.sendMessage(ChatColor.GREEN + "Plugin Version: " + config.getString("config-version"));
		} 
    }
    /**
     * Runtime retention is required so onCommand can read the annotation through reflection.
     */
    @Target({ ElementType.METHOD })
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PlayerCommand {
        // Subcommand aliases, matched against the first argument ignoring case.
        String[] cmd();
        
        // Usage text shown on a wrong argument count; its word count is the minimum number of
        // arguments.
        String arg() default "";
        
        // Empty means no check in onCommand, "op" means operators only, and any other value is a
        // permission node that operators bypass.
        String permission() default "";
    }
}
