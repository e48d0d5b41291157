/*
 * Passes /tpatoggle straight to TPAManager.toggleTPA, where a second toggle undoes the first;
 * arguments are ignored and no usage ever prints.
 */
package com.galnonia.tpa.commands;

import com.galnonia.tpa.TPAPlugin;

import org.bukkit.entity.Player;

/**
 * /tpatoggle: refuses or allows incoming requests.
 */
public class TPAToggleCommand extends PlayerCommand {

    public TPAToggleCommand(TPAPlugin plugin) {
        super(plugin);
    }

    @Override
    protected boolean run(Player player, String[] args) {
        plugin.getTPAManager().toggleTPA(player);
        return true;
    }
}
