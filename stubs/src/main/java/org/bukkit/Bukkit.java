// Stand-in for Bukkit's Bukkit: a broadcast prints its text on the console.
package org.bukkit;

public class Bukkit {
    /**
     * Returns nothing here; Bukkit's version returns how many players received the message.
     */
    public static void broadcastMessage(String message) {
        System.out.println(message);
    }
}
