/*
 * Turns /tpa <player> into a request to go to that player, which reaches TPAManager.sendTPARequest
 * only once the name resolves to an online player.
 */
package com.galnonia.tpa.commands;

import com.galnonia.tpa.TPAPlugin;

import org.bukkit.entity.Player;

/**
 * /tpa &lt;player&gt;: asks to teleport to that player.
 */
public class TPACommand extends PlayerCommand {

    public TPACommand(TPAPlugin plugin) {
        super(plugin);
    }

    @Override
    protected boolean run(Player player, String[] args) {
        // With no name it returns false so the usage prints; an offline name gets findOnline's
        // message and still returns true.
        if (args.length < 1) return false;
        Player target = findOnline(player, args[0]);
        if (target != null) plugin.getTPAManager().sendTPARequest(player, target);
        return true;
    }
}
