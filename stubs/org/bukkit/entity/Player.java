// Stand-in for the Paper server: only what CoreTPA calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    UUID getUniqueId();

    boolean isOnline();

    Location getLocation();

    boolean teleport(Location location);
}
