/*
 * Passes /tpacancel to TPAManager.cancelRequest with the flag set to true, ignoring any arguments,
 * and always returns true, so no usage line is printed.
 */
package com.galnonia.tpa.commands;

import com.galnonia.tpa.TPAPlugin;

import org.bukkit.entity.Player;

/**
 * /tpacancel: cancels the outgoing request.
 */
public class TPACancelCommand extends PlayerCommand {

    public TPACancelCommand(TPAPlugin plugin) {
        super(plugin);
    }

    @Override
    protected boolean run(Player player, String[] args) {
        plugin.getTPAManager().cancelRequest(player, true);
        return true;
    }
}
