// Stand-in for the Paper server: only what CoreTPA calls.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
