/*
 * Shows each opted-in player a glowstone block under their feet while they hold a torch, mostly by
 * changing only that player's client view of blocks. The Torch command adds the player to a shared
 * static user list or removes them from it. The move handler checks permission and walks down from
 * below the feet past air and a fixed set of thin or non-full blocks. It first puts back the block
 * it faked on the previous move, then fakes glowstone on the newly found block. Static maps keyed
 * by Player keep the last faked location, its original id and data, and any covered sign, so a
 * later move or a quit can restore it.
 */
package com.pl.MYCRAFTisbest.RWtorchLight;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RWtorchLight extends JavaPlugin implements Listener {
    /**
     * Messages go to a JDK logger named after the plugin, not to the plugin's own getLogger().
     */
    private final static Logger log = Logger.getLogger("RWtorchLight");
    /**
     * Players who turned the light on with the Torch command; only membership matters, checked
     * through contains in enabled.
     */
    public final static ArrayList<Player> RWtorchLightUsers = new ArrayList<Player>();
    public static HashMap<Player, Boolean> pluginEnabled = new HashMap<Player, Boolean>();
    /**
     * Where glowstone was last faked for each player; the next move reads it to resend the real
     * block there.
     */
    public static HashMap<Player, Location> previousLoc = new HashMap<Player, Location>();
    /**
     * Type id of the block covered by the faked glowstone, stored on each fake and read only when
     * the player quits.
     */
    public static HashMap<Player, Integer> previousBlock = new HashMap<Player, Integer>();
    /**
     * Data byte matching previousBlock, stored and read at the same points.
     */
    public static HashMap<Player, Byte> previousBlockData = new HashMap<Player, Byte>();
    /**
     * Saved state of a sign covered by glowstone, kept so its four text lines can be written back
     * after the restore; removed once the restore is attempted.
     */
    public static HashMap<Player, Sign> signData = new HashMap<Player, Sign>();
    /**
     * Set in onEnable to the running instance.
     */
    public static RWtorchLight plugin;

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent evt) {
        // The entry set here is read in onPlayerQuit, together with the glowstone test, to decide
        // whether to send the restore.
        pluginEnabled.put(evt.getPlayer(), true);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent evt) {
        Player p = evt.getPlayer();
        Location l = p.getLocation();
        // Looks at the block one below the player's position, where a fake sits when the player
        // stands on a full block.
        l.setY(l.getY() - 1);
        if (l.getWorld().getBlockAt(l).getType() == Material.GLOWSTONE && pluginEnabled.get(p)) {
            // Sends the stored original id and data to this player's client only.
            p.sendBlockChange(l, previousBlock.get(p), previousBlockData.get(p));
        }
    }

    public void onEnable() {
        plugin = this;
        log.info("RWtorchLight enabled!");
        // Registers every @EventHandler method of this class, including both join handlers.
        getServer().getPluginManager().registerEvents(this, this);
        try {
            getDataFolder().mkdirs();
            File file = new File(getDataFolder(), "config.yml");
            // createNewFile does nothing when the file exists, and the PrintWriter below then
            // truncates it, so these fixed lines overwrite config.yml on every enable.
            file.createNewFile();
            PrintWriter out = new PrintWriter(file);
            // Uses print, not println, so the first two comment texts end up on one line.
            out.print("#TEST OF CONFIG");
            out.println("#Test SUCCSESSFUL");
            out.println("#Hi guys, this config will soon be used");
            out.println("#Keep checking back for updates!");
            out.println("Block: '89'");
            out.println("Torch: '52'");
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // useTekkit is fixed here for the whole run; onPlayerMove reads it to decide whether to
        // skip the extra block ids.
        if (getServer().getPluginManager().getPlugin("mod-IC2") != null) {
            useTekkit = true;
        } else {
            useTekkit = false;
        }
    }

    public boolean useTekkit;

    public void onDisable() {
        log.info("RWtorchLight disabled.");
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Other labels and non-player senders do nothing, and returning true in every case means
        // Bukkit never prints the command's usage text.
        if (commandLabel.equalsIgnoreCase("Torch") && sender instanceof Player) {
            toggleRWtorchLight(sender);
        }
        return true;
    }

    private void toggleRWtorchLight(CommandSender sender) {
        // A player not in the list is added and one in it is removed, so each call flips that
        // player's state.
        if (!enabled((Player) sender)) {
            RWtorchLightUsers.add((Player) sender);
        } else {
            RWtorchLightUsers.remove((Player) sender);
        }
    }

    public boolean enabled(Player player) {
        return RWtorchLightUsers.contains(player);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void PlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        // Broadcasts a gold message to everyone when a player with exactly this case-sensitive
        // name joins.
        if (p.getName().equals("ExampleMaker")) {
            Bukkit.broadcastMessage(ChatColor.GOLD + "[RWtorchLight] ExampleMaker made RWtorchLight");
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent evt) {
        Location loc = evt.getPlayer().getLocation();
        World w = loc.getWorld();
        Player p = evt.getPlayer();
        if (p.hasPermission("RWtl.allow")) {
            // The walk starts one block below the player's position.
            loc.setY(loc.getY() - 1);

            // Move down past air and non-full blocks to find the block to light up
            while (loc.getY() >= 0 && w.getBlockAt(loc).getType() == Material.AIR) {
                loc.setY(loc.getY() - 1);
            }
            // Each loop runs once, in this fixed order, so a type is passed only when it lies
            // below every type checked earlier. For example, with snow on a chest, the chest loop
            // sees snow and stops, the snow loop passes the snow, and the walk ends on the chest.
            // Only the air loop stops at y 0.
            while (w.getBlockAt(loc).getType() == Material.FENCE) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getType() == Material.NETHER_FENCE) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getType() == Material.BED) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getType() == Material.LEVER) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getType() == Material.REDSTONE_WIRE) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getType() == Material.TORCH) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getType() == Material.REDSTONE_TORCH_ON) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getType() == Material.REDSTONE_TORCH_OFF) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getType() == Material.CHEST) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getType() == Material.SNOW) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 37) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 38) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getType() == Material.LADDER) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getType() == Material.VINE) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 39) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 40) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 32) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 30) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 31) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 66) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 27) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 28) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 107) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 70) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 72) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 69) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 96) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 116) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 117) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 115) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 44) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 111) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 93) {
                loc.setY(loc.getY() - 1);
            }
            while (w.getBlockAt(loc).getTypeId() == 94) {
                loc.setY(loc.getY() - 1);
            }
            // With the mod-IC2 plugin present, its blocks are passed too.
            if (useTekkit) {
                while (w.getBlockAt(loc).getTypeId() == 139) {
                    loc.setY(loc.getY() - 1);
                }
                while (w.getBlockAt(loc).getTypeId() == 30184) {
                    loc.setY(loc.getY() - 1);
                }
                while (w.getBlockAt(loc).getTypeId() == 136) {
                    loc.setY(loc.getY() - 1);
                }
                while (w.getBlockAt(loc).getTypeId() == 241) {
                    loc.setY(loc.getY() - 1);
                }
                while (w.getBlockAt(loc).getTypeId() == 206) {
                    loc.setY(loc.getY() - 1);
                }
                while (w.getBlockAt(loc).getTypeId() == 138) {
                    loc.setY(loc.getY() - 1);
                }
            }
            try {
                // Before a new block is lit, the block faked on the last move is resent with its
                // current real id and data. The glowstone therefore vanishes even when the player
                // stays on the same block, and it is faked again below only if the conditions
                // still hold.
                if (previousLoc.containsKey(p)) {
                    if (signData.containsKey(p)) {
                        Sign oldSign = signData.get(p);
                        // sendBlockChange changes only this player's client view, putting back the
                        // block that stands there now.
                        p.sendBlockChange(previousLoc.get(p), w.getBlockAt(previousLoc.get(p)).getTypeId(), w.getBlockAt(previousLoc.get(p)).getData());
                        signData.remove(p);
                        // The sign entry is removed before this cast, so if the block there is no
                        // longer a sign, the ClassCastException caught below drops the old text.
                        Sign newSign = (Sign) w.getBlockAt(previousLoc.get(p)).getState();
                        for (int i = 0; i <= 3; i++) {
                            newSign.setLine(i, oldSign.getLine(i));
                            newSign.update();
                        }
                    } else {
                        p.sendBlockChange(previousLoc.get(p), w.getBlockAt(previousLoc.get(p)).getTypeId(), w.getBlockAt(previousLoc.get(p)).getData());
                    }
                }
            } catch (ClassCastException e) {
            }

            // This runs after the restore, so moving over air or water clears the old glowstone
            // without faking a new one.
            if (w.getBlockAt(loc).getType() == Material.AIR || w.getBlockAt(loc).getType() == Material.WATER) {
                return;
            }


            try {
                // Glowstone is shown only to this player, while /torch is on and a torch is held.
                if (enabled(p) && p.getInventory().getItemInHand().getTypeId() == Material.TORCH.getId()) {
                    if (w.getBlockAt(loc).getTypeId() == 323 || w.getBlockAt(loc).getTypeId() == 68 || w.getBlockAt(loc).getType() == Material.SIGN || w.getBlockAt(loc).getType() == Material.SIGN_POST) {
                        // Signs matched by these ids and types are recorded so their text can be
                        // put back on the next move.
                        signData.put(p, (Sign) w.getBlockAt(loc).getState());
                    }
                    previousBlock.put(p, w.getBlockAt(loc).getTypeId());
                    previousBlockData.put(p, w.getBlockAt(loc).getData());
                    // The found location is kept for the next move's restore.
                    previousLoc.put(p, loc);
                    // Glowstone with data 0 replaces the block only in this player's view.
                    p.sendBlockChange(loc, Material.GLOWSTONE, (byte) 0);
                }
            } catch (NullPointerException e) {
            }
        }
    }

}
