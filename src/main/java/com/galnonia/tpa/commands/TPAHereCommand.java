/*
 * Turns /tpahere <player> into a request for that player to come to the sender, which reaches
 * TPAManager.sendTPAHereRequest only for an online name.
 */
package com.galnonia.tpa.commands;

import com.galnonia.tpa.TPAPlugin;

import org.bukkit.entity.Player;

/**
 * /tpahere &lt;player&gt;: asks that player to teleport here.
 */
public class TPAHereCommand extends PlayerCommand {

    public TPAHereCommand(TPAPlugin plugin) {
        super(plugin);
    }

    @Override
    protected boolean run(Player player, String[] args) {
        // No name gives false and so the usage line, as the "red /tpahere" test shows.
        if (args.length < 1) return false;
        Player target = findOnline(player, args[0]);
        if (target != null) plugin.getTPAManager().sendTPAHereRequest(player, target);
        return true;
    }
}
