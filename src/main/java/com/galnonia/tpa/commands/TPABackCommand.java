package com.galnonia.tpa.commands;

import com.galnonia.tpa.TPAPlugin;

import org.bukkit.entity.Player;

/**
 * /tpaback: returns to the location saved before the last teleport.
 */
public class TPABackCommand extends PlayerCommand {

    public TPABackCommand(TPAPlugin plugin) {
        super(plugin);
    }

    @Override
    protected boolean run(Player player, String[] args) {
        plugin.getTPAManager().teleportBack(player);
        return true;
    }
}
