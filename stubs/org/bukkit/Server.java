// Stand-in for the Paper server: only what CoreTPA calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    Collection<? extends Player> getOnlinePlayers();

    /** The online player of that name, any case, or null. */
    Player getPlayerExact(String name);

    BukkitScheduler getScheduler();
}
