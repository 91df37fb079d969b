// Stand-in for the Bukkit server (stubs/): a plain server that loads the plug-in that plugin.yml
// on the classpath names, keeps the online players, hands events to @EventHandler methods, runs
// scheduled tasks by ticks and reads console lines (the README lists them). What is sent to a
// player prints as "[Name] text", to the console as "[console] text", and what the server itself
// reports as "* text"; colour codes are left out.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final File folder;
    private final PrintStream out;
    private final ConsoleCommandSender console = new Console();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private JavaPlugin plugin;
    private long tick;

    /** A server working in folder: the plug-in's data folder is folder/plugins/NAME/. */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    /** Starts the server in the working folder and runs each line of standard input. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
        server.stop();
    }

    /** Reads plugin.yml from the classpath, creates the plug-in's main class and enables it. */
    public void start() throws Exception {
        Bukkit.setServer(this);
        YamlConfiguration yml = new YamlConfiguration();
        yml.load(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        for (String command : yml.getConfigurationSection("commands").getKeys(false)) {
            commands.put(command, new PluginCommand(yml.getString("commands." + command + ".usage")));
        }
        plugin = (JavaPlugin) Class.forName(yml.getString("main")).getDeclaredConstructor().newInstance();
        String name = yml.getString("name");
        plugin.init(new PluginDescriptionFile(name, yml.getString("version")), new File(new File(folder, "plugins"), name));
        enablePlugin(plugin);
    }

    public void stop() {
        disablePlugin(plugin);
    }

    /** Runs one console line. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].startsWith("/")) {
                dispatchCommand(console, line.trim().substring(1));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                dispatchCommand(player(words[0]), line.substring(line.indexOf('/') + 1));
            } else if (!words[0].isEmpty()) {
                runServerLine(words);
            }
        } catch (RuntimeException ex) {
            report("cannot run \"" + line + "\": " + ex);
        }
    }

    private void runServerLine(String[] words) {
        switch (words[0]) {
            case "join":
                StandInPlayer joined = new StandInPlayer(this, words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
                players.put(words[1].toLowerCase(Locale.ROOT), joined);
                callEvent(new PlayerJoinEvent(joined));
                break;
            case "quit":
                StandInPlayer quitting = player(words[1]);
                callEvent(new PlayerQuitEvent(quitting));
                players.remove(words[1].toLowerCase(Locale.ROOT));
                quitting.online = false;
                break;
            case "op":
                player(words[1]).op = true;
                break;
            case "perm":
                player(words[1]).addPermission(words[2]);
                break;
            case "level":
                player(words[1]).level = Integer.parseInt(words[2]);
                break;
            case "move":
                StandInPlayer moving = player(words[1]);
                moving.x = Double.parseDouble(words[2]);
                moving.y = Double.parseDouble(words[3]);
                moving.z = Double.parseDouble(words[4]);
                break;
            case "hold":
                player(words[1]).setItemInHand(new ItemStack(material(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1, (short) 0));
                break;
            case "tab":
                String label = words[2].substring(1);
                List<String> completions = commands.get(label).tabComplete(player(words[1]), label, Arrays.copyOfRange(words, 3, words.length));
                if (completions == null) {
                    completions = new ArrayList<>();
                    for (StandInPlayer online : getOnlinePlayers()) {
                        completions.add(online.getName());
                    }
                }
                report(String.join(" ", completions));
                break;
            case "click":
                player(words[1]).click(Integer.parseInt(words[2]), words.length > 3 ? ClickType.valueOf(words[3].toUpperCase(Locale.ROOT)) : ClickType.LEFT);
                break;
            case "kill":
                StandInPlayer killer = player(words[1]);
                callEvent(new EntityDeathEvent(new StandInEntity(this, "Zombie", killer)));
                break;
            case "fish":
                callEvent(new PlayerFishEvent(player(words[1]), PlayerFishEvent.State.valueOf(words.length > 2 ? words[2].toUpperCase(Locale.ROOT) : "CAUGHT_FISH")));
                break;
            case "break":
                Material block = material(words[2]);
                callEvent(new BlockBreakEvent(block::getId, player(words[1])));
                break;
            case "exp":
                PlayerExpChangeEvent event = new PlayerExpChangeEvent(player(words[1]), Integer.parseInt(words[2]));
                callEvent(event);
                event.getPlayer().giveExp(event.getAmount());
                break;
            case "wait":
                for (long end = tick + Long.parseLong(words[1]); tick < end; ) {
                    tick++;
                    List<Task> due = new ArrayList<>();
                    tasks.removeIf(task -> task.due <= tick && due.add(task));
                    due.forEach(task -> task.runnable.run());
                }
                break;
            case "info":
                StandInPlayer shown = player(words[1]);
                report(shown.info());
                shown.getInventory().describe().forEach(this::report);
                break;
            default:
                report("unknown line: " + String.join(" ", words));
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase(Locale.ROOT));
    }

    /** The online player of that name, whatever its case, or null. */
    @Override
    public StandInPlayer getPlayer(String name) {
        // Only a name equal but for case is found here, where Bukkit's getPlayer(String) also
        // takes an online player whose name starts with the given text.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public Collection<StandInPlayer> getOnlinePlayers() {
        // The live values of the player map, which can be changed through it, where Bukkit's
        // getOnlinePlayers gives an unmodifiable view.
        return players.values();
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public StandInInventory createInventory(int size, String title) {
        return new StandInInventory(size, title);
    }

    /** Runs a plug-in's command; any other command is the server's own and prints as run. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        // Only the names under commands in plugin.yml are known here, where Bukkit also accepts
        // the aliases plugin.yml lists for them.
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            report("server runs: " + commandLine);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        // True even for a command no plug-in has, where Bukkit's dispatchCommand returns false for
        // an unknown command.
        return true;
    }

    void print(String who, String text) {
        out.println("[" + who + "] " + strip(text));
    }

    void report(String text) {
        out.println("* " + strip(text));
    }

    private static String strip(String text) {
        return text.replaceAll(ChatColor.COLOR_CHAR + ".", "");
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException for a listener of a plug-in that is not
        // enabled, while this stub takes any listener.
        listeners.put(listener, plugin);
    }

    /** Hands the event to each @EventHandler method of a registered listener that takes it. */
    public void callEvent(Object event) {
        // Handlers run in the order their listeners were registered, and the priority and
        // ignoreCancelled of @EventHandler are not read; Bukkit orders handlers by priority and
        // skips ignoreCancelled handlers for a cancelled event. Only public methods are seen,
        // while Bukkit also finds a listener's private handlers.
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException ex) {
                        report("could not pass " + event.getClass().getSimpleName() + " to " + method + ": " + ex.getCause());
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugin.getDescription().getName().equals(name) ? plugin : null;
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        // Calls onEnable every time, even on a plug-in already enabled, where Bukkit acts only on
        // a disabled plug-in; disablePlugin below likewise skips Bukkit's check that the plug-in
        // is enabled.
        plugin.onEnable();
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        plugin.onDisable();
        listeners.values().removeIf(plugin::equals);
        tasks.removeIf(task -> task.plugin == plugin);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(plugin, task, tick + Math.max(1, delay));
        tasks.add(scheduled);
        return scheduled;
    }

    private class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long due;

        Task(Plugin plugin, Runnable runnable, long due) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
        }

        @Override
        public void cancel() {
            tasks.remove(this);
        }
    }

    private class Console implements ConsoleCommandSender {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print("console", message);
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            // True for every node, where Bukkit's console, though op, is denied a registered
            // permission whose default is false.
            return true;
        }
    }
}
