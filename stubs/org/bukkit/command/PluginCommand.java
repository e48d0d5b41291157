// Stand-in for the Paper server: only what CoreTPA calls.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

/** A command from plugin.yml: checks its permission, runs the executor, shows the usage on false. */
public class PluginCommand extends Command {

    private final String usage;
    private final String permission;
    private CommandExecutor executor;

    public PluginCommand(String usage, String permission) {
        this.usage = usage;
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(Component.text("You do not have permission to use this command.", NamedTextColor.RED));
        } else if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(Component.text("Usage: " + usage.replace("<command>", label)));
        }
    }
}
