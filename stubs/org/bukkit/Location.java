// Stand-in for the Paper server: only what CoreTPA calls.
package org.bukkit;

/** A spot in the one world of the stand-in server. */
public record Location(double x, double y, double z) {

    @Override
    public Location clone() {
        return new Location(x, y, z);
    }
}
