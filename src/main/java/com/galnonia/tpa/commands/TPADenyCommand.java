package com.galnonia.tpa.commands;

import com.galnonia.tpa.TPAPlugin;

import org.bukkit.entity.Player;

/**
 * /tpdeny [player]: denies the request from that player, or any one when none is named.
 */
public class TPADenyCommand extends PlayerCommand {

    public TPADenyCommand(TPAPlugin plugin) {
        super(plugin);
    }

    @Override
    protected boolean run(Player player, String[] args) {
        plugin.getTPAManager().denyRequest(player, args.length > 0 ? args[0] : null);
        return true;
    }
}
