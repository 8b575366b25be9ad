/*
 * Drives the plugin built into target/classes through an org.bukkit.Server that reads console
 * lines, and checks what it prints, the config it writes and what it logs on stop. The server is
 * built on a test's first run call and kept in the field, so later calls in the same test share
 * its players, world and plugin state. Block changes shown to a player print as "name sees x y z
 * as id:data", so each expected list traces what the light showed and took back.
 */
package com.pl.MYCRAFTisbest.RWtorchLight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RWtorchLightTest {
    /**
     * JUnit gives each test a fresh folder, so the plugin's data folder under plugins starts empty
     * unless the test writes into it first.
     */
    @TempDir
    File dir;
    Server server;

    /**
     * Empty main class for a second plugin; it exists only to be loaded under the name mod-IC2
     * from the plugin.yml the IC2 test writes.
     */
    public static class Ic2 extends JavaPlugin {
    }

    // Types the lines at the stand-in server's console, loading the plugin first, and returns what they print.
    List<String> run(String... lines) throws Exception {
        if (server == null) {
            server = new Server(dir, new File("target/classes"));
        }
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is put back in the finally so a failing line cannot leave System.out pointing at
        // this buffer; the server catches runtime errors itself and prints them, so they come back
        // as lines.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            for (String line : lines) {
                server.console(line);
            }
        } finally {
            System.setOut(console);
        }
        return out.toString("UTF-8").lines().toList();
    }

    @Test
    void enableRewritesConfigAndStopDisables() throws Exception {
        File config = new File(dir, "plugins/RWtorchLight/config.yml");
        config.getParentFile().mkdirs();
        // Only an old Block value; after enabling, the whole file is expected to be replaced,
        // comment lines and Torch included.
        Files.writeString(config.toPath(), "Block: '1'\n");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler logged = new StreamHandler(log, new SimpleFormatter());
        Logger.getLogger("RWtorchLight").addHandler(logged);
        // No lines: this only builds the server, which loads and enables the plugin.
        run();
        assertEquals(List.of("#TEST OF CONFIG#Test SUCCSESSFUL", "#Hi guys, this config will soon be used",
                "#Keep checking back for updates!", "Block: '89'", "Torch: '52'"), Files.readAllLines(config.toPath()));
        server.stop();
        // StreamHandler buffers, so it is flushed before the log text is read.
        logged.flush();
        assertTrue(log.toString().endsWith("INFO: RWtorchLight disabled.\n"));
    }

    @Test
    void quitOverGlowstoneLeavesTheRealBlock() throws Exception {
        // a lights the stone at 0 64 0, then with an empty hand steps onto real glowstone at 5 64
        // 5 and quits; the last line shows the world still holds 89 there.
        assertEquals(List.of("a sees 0 64 0 as 89:0", "a sees 0 64 0 as 1:0", "a sees 5 64 5 as 1:0", "5 64 5 89:0"),
                run("join a", "op a", "hold a 50", "cmd a torch", "setblock 0 64 0 1", "move a 0.5 65 0.5", "hold a 0",
                        "setblock 5 64 5 89", "move a 5.5 65 5.5", "quit a", "block 5 64 5"));
    }

    @Test
    void torchCommandTogglesTheLight() throws Exception {
        // Holding a torch (item 50) as op is not enough; until the torch command is given, moving
        // prints nothing.
        assertEquals(List.of(), run("join a", "op a", "hold a 50", "setblock 0 64 0 1", "move a 0.5 65 0.5"));
        assertEquals(List.of("a sees 0 64 0 as 89:0"), run("cmd a torch", "move a 0.5 65 0.5"));
        // lamp is not declared in the plugin's plugin.yml, so the server answers by itself.
        assertEquals(List.of("Unknown command"), run("cmd a lamp"));
        // The lookup lowercases the label, so Torch reaches the same command, turns the light off
        // and the stone is sent back.
        assertEquals(List.of("a sees 0 64 0 as 1:0"), run("cmd a Torch", "move a 0.5 65 0.5"));
    }

    @Test
    void onlyExampleMakerJoiningIsAnnounced() throws Exception {
        assertEquals(List.of("\u00A76[RWtorchLight] ExampleMaker made RWtorchLight"), run("join ExampleMaker", "join b"));
    }

    @Test
    void torchHolderAloneSeesGlowstoneUntilMovingOn() throws Exception {
        run("join a", "op a", "hold a 50", "cmd a torch", "join b", "hold b 50", "setblock 0 63 0 85", "setblock 0 62 0 35 4",
                "setblock 5 64 5 8", "setblock 9 64 9 1");
        // b holds a torch but never gave the command, so b sees nothing.
        assertEquals(List.of(), run("move b 0.5 65 0.5"));
        // Air at 64 and the fence at 63 are passed, so the wool at 62 lights.
        assertEquals(List.of("a sees 0 62 0 as 89:0"), run("move a 0.5 65 0.5"));
        // Stepping onto water sends the wool back and lights nothing.
        assertEquals(List.of("a sees 0 62 0 as 35:4"), run("move a 5.5 65 5.5"));
        assertEquals(List.of("a sees 0 62 0 as 35:4"), run("hold a 0", "move a 9.5 65 9.5"));
    }

    @Test
    void coveredSignGetsItsLinesBack() throws Exception {
        run("join a", "op a", "hold a 50", "cmd a torch", "setblock 0 64 0 63 2 n|e|w|s", "move a 0.5 65 0.5",
                "setblock 0 64 0 63 2 x|x|x|x", "move a 5.5 65 5.5");
        assertEquals(List.of("0 64 0 63:2 n|e|w|s"), run("block 0 64 0"));
    }

    @Test
    void modIc2BlocksArePassedToo() throws Exception {
        File ic2 = new File(dir, "ic2");
        ic2.mkdirs();
        Files.writeString(new File(ic2, "plugin.yml").toPath(), "name: mod-IC2\nmain: " + Ic2.class.getName());
        // Built before run so that run keeps it; with mod-IC2 loaded, block 139 at 64 is passed
        // and the stone at 63 lights.
        server = new Server(dir, new File("target/classes"), ic2);
        assertEquals(List.of("a sees 0 63 0 as 89:0"), run("join a", "op a", "hold a 50", "cmd a torch", "setblock 0 64 0 139",
                "setblock 0 63 0 1", "move a 0.5 65 0.5"));
    }

    @Test
    void scanSkipsKindsInFixedOrderAndStopsBelowZero() throws Exception {
        run("join a", "op a", "hold a 50", "cmd a torch", "setblock 0 64 0 85", "setblock 0 63 0 50", "setblock 0 62 0 1",
                "setblock 5 64 5 50", "setblock 5 63 5 85", "setblock 5 62 5 1");
        // At x 0 the fence at 64, then the torch at 63, are passed and the stone at 62 lights.
        assertEquals(List.of("a sees 0 62 0 as 89:0"), run("move a 0.5 65 0.5"));
        // At x 5 the torch at 64 is passed but the fence below it is not, so 5 63 5 lights after 0
        // 62 0 is sent back.
        assertEquals(List.of("a sees 0 62 0 as 1:0", "a sees 5 63 5 as 89:0"), run("move a 5.5 65 5.5"));
        // Only air lies under 9 64 9, so the scan runs out below y 0 and lights nothing.
        assertEquals(List.of("a sees 5 63 5 as 85:0"), run("move a 9.5 65 9.5"));
    }
}
