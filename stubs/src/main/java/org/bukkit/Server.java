// Stand-in for Bukkit's Server and a Minecraft server: loads plugins, then reads console lines in place of players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final HashMap<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
    private final HashMap<String, Player> players = new HashMap<String, Player>();
    private final World world = new World();

    public static void main(String[] args) throws Exception {
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        Server server = new Server(new File("."), jars == null ? new File[0] : jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            server.console(line);
        }
        server.stop();
    }

    // Loads every plugin from its own plugin.yml, then enables them in turn.
    public Server(File folder, File... jars) throws Exception {
        for (File jar : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
            Map<String, Object> yml;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                yml = new Yaml().load(in);
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
            plugin.init(this, new File(folder, "plugins/" + yml.get("name")));
            pluginManager.plugins.put((String) yml.get("name"), plugin);
            if (yml.get("commands") instanceof Map<?, ?> declared) {
                for (Object command : declared.keySet()) {
                    commands.put(command.toString().toLowerCase(), plugin);
                }
            }
        }
        // Plugins are enabled in load order with no depend or softdepend sorting, unlike Bukkit.
        for (JavaPlugin plugin : pluginManager.plugins.values()) {
            plugin.onEnable();
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public void console(String line) {
        String[] a = line.split(" ", line.startsWith("setblock") ? 7 : 0);
        try {
            switch (a[0]) {
                case "join" -> {
                    players.put(a[1], new Player(a[1], new Location(world, 0.5, 65, 0.5)));
                    pluginManager.callEvent(new PlayerJoinEvent(getPlayer(a[1])));
                }
                case "op" -> getPlayer(a[1]).setOp(true);
                case "hold" -> getPlayer(a[1]).getInventory().setItemInHand(new ItemStack(Integer.parseInt(a[2])));
                case "setblock" -> {
                    Block b = blockAt(a);
                    b.setTypeId(Integer.parseInt(a[4]));
                    b.setData(a.length > 5 ? Byte.parseByte(a[5]) : 0);
                    if (a.length > 6) {
                        Sign sign = (Sign) b.getState();
                        String[] text = a[6].split("\\|", -1);
                        for (int i = 0; i < 4; i++) {
                            sign.setLine(i, text[i]);
                        }
                        sign.update();
                    }
                }
                case "block" -> {
                    Block b = blockAt(a);
                    String text = b.getState() instanceof Sign sign ? " " + String.join("|", sign.getLines()) : "";
                    System.out.println(a[1] + " " + a[2] + " " + a[3] + " " + b.getTypeId() + ":" + b.getData() + text);
                }
                case "move" -> {
                    Player p = getPlayer(a[1]);
                    p.teleport(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
                    // Fired after the player is already moved, so nothing can cancel the move as
                    // Bukkit allows.
                    pluginManager.callEvent(new PlayerMoveEvent(p));
                }
                case "cmd" -> {
                    JavaPlugin plugin = commands.get(a[2].toLowerCase());
                    if (plugin == null) {
                        System.out.println("Unknown command");
                    } else {
                        // The result of onCommand is dropped; Bukkit sends the command's usage
                        // text when it returns false.
                        plugin.onCommand(getPlayer(a[1]), new Command(), a[2], Arrays.copyOfRange(a, 3, a.length));
                    }
                }
                case "quit" -> {
                    pluginManager.callEvent(new PlayerQuitEvent(getPlayer(a[1])));
                    players.remove(a[1]);
                }
                default -> System.out.println("Unknown console line: " + line);
            }
        } catch (RuntimeException e) {
            System.out.println("Error: " + e);
        }
    }

    private Block blockAt(String[] a) {
        return world.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    public void stop() {
        for (JavaPlugin plugin : pluginManager.plugins.values()) {
            plugin.onDisable();
        }
    }
}
