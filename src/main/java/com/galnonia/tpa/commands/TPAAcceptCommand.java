package com.galnonia.tpa.commands;

import com.galnonia.tpa.TPAPlugin;

import org.bukkit.entity.Player;

/**
 * /tpaccept [player]: accepts the request from that player, or any one when none is named. The
 * [Accept] button names the requester.
 */
public class TPAAcceptCommand extends PlayerCommand {

    public TPAAcceptCommand(TPAPlugin plugin) {
        super(plugin);
    }

    @Override
    protected boolean run(Player player, String[] args) {
        plugin.getTPAManager().acceptRequest(player, args.length > 0 ? args[0] : null);
        return true;
    }
}
