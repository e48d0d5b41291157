package com.galnonia.tpa.commands;

import com.galnonia.tpa.TPAPlugin;
import com.galnonia.tpa.utils.ChatUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Only players may run the TPA commands. Each hands on to the TPAManager, which holds the rules.
 */
public abstract class PlayerCommand implements CommandExecutor {

    protected final TPAPlugin plugin;

    protected PlayerCommand(TPAPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            return run(player, args);
        }
        sender.sendMessage(new ChatUtils(plugin).error("Only players can use this command."));
        return true;
    }

    /** Returns false when a required argument is missing, so the server prints the usage. */
    protected abstract boolean run(Player player, String[] args);

    /** The online player of that name, or null after telling the sender. */
    protected Player findOnline(Player sender, String name) {
        Player found = plugin.getServer().getPlayerExact(name);
        if (found == null) {
            sender.sendMessage(new ChatUtils(plugin).error("Player " + name + " is not online."));
        }
        return found;
    }
}
