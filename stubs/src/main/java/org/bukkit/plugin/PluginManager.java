// Stand-in for Bukkit's PluginManager: the loaded plugins and their @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public final LinkedHashMap<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    private final ArrayList<Object[]> handlers = new ArrayList<Object[]>();

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Ignores the plugin argument; Bukkit ties each handler to its plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Object[] {m, listener});
            }
        }
        handlers.sort(Comparator.comparing(h -> ((Method) h[0]).getAnnotation(EventHandler.class).priority()));
    }

    /**
     * Never reads ignoreCancelled, unlike Bukkit's event dispatch.
     */
    public void callEvent(Object event) {
        for (Object[] h : handlers) {
            Method m = (Method) h[0];
            if (m.getParameterTypes()[0].isInstance(event)) {
                try {
                    m.invoke(h[1], event);
                } catch (Exception e) {
                    Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + m.getName(), e.getCause());
                }
            }
        }
    }
}
