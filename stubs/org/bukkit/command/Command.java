// Stand-in for the Paper server: only what CoreTPA calls.
package org.bukkit.command;

public abstract class Command {
}
