// Stand-in for Bukkit's Command: the plugin reads nothing of it.
package org.bukkit.command;

/**
 * Concrete and empty; Bukkit's Command is abstract.
 */
public class Command {
}
