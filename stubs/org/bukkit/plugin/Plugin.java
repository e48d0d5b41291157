// Stand-in for the Paper server: only what CoreTPA calls.
package org.bukkit.plugin;

public interface Plugin {

    void onEnable();

    void onDisable();
}
