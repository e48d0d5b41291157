package com.galnonia.tpa.commands;

import com.galnonia.tpa.TPAPlugin;

import org.bukkit.entity.Player;

/**
 * /tpaall [player]: moves everyone online to that player, or to the sender. Only senders with
 * the permission that plugin.yml gives it get here.
 */
public class TPAAllCommand extends PlayerCommand {

    public TPAAllCommand(TPAPlugin plugin) {
        super(plugin);
    }

    @Override
    protected boolean run(Player player, String[] args) {
        Player target = args.length > 0 ? findOnline(player, args[0]) : player;
        if (target != null) plugin.getTPAManager().tpaAll(player, target);
        return true;
    }
}
