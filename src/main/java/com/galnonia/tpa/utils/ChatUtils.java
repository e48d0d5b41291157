/*
 * Builds one-line chat components in three colors, gray for info, red for errors and green for
 * success, each starting with the configured prefix.
 */
package com.galnonia.tpa.utils;

import com.galnonia.tpa.TPAPlugin;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

/**
 * Builds the plugin's chat messages, each led by the prefix set in config.yml.
 */
public class ChatUtils {

    private final String prefix;

    public ChatUtils(TPAPlugin plugin) {
        // A missing prefix key falls back to an empty string, so messages then go out with no
        // prefix.
        this.prefix = plugin.getConfig().getString("prefix", "");
    }

    public Component info(String message) {
        return Component.text(prefix + message, NamedTextColor.GRAY);
    }

    public Component error(String message) {
        return Component.text(prefix + message, NamedTextColor.RED);
    }

    public Component success(String message) {
        return Component.text(prefix + message, NamedTextColor.GREEN);
    }
}
