// Stand-in for the Paper server: only what CoreTPA calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /** Runs the task on the main thread once that many ticks (20 a second) have passed. */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
