/*
 * Bootstraps the teleport-request plugin by writing the default config if absent, creating the
 * single TPAManager that holds all request state, and binding eight command names to executor
 * objects. Each executor receives the plugin so it can reach that shared manager through
 * getTPAManager. On disable the manager cancels its scheduled expiry tasks and drops pending
 * requests.
 */
package com.galnonia.tpa;

import com.galnonia.tpa.commands.TPAAcceptCommand;
import com.galnonia.tpa.commands.TPAAllCommand;
import com.galnonia.tpa.commands.TPABackCommand;
import com.galnonia.tpa.commands.TPACancelCommand;
import com.galnonia.tpa.commands.TPACommand;
import com.galnonia.tpa.commands.TPADenyCommand;
import com.galnonia.tpa.commands.TPAHereCommand;
import com.galnonia.tpa.commands.TPAToggleCommand;
import com.galnonia.tpa.managers.TPAManager;

import org.bukkit.plugin.java.JavaPlugin;

public class TPAPlugin extends JavaPlugin {

    private TPAManager tpaManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        // Created before any executor is registered, so commands handled after enable always find
        // the manager set.
        this.tpaManager = new TPAManager(this);

        // getCommand returns null for a name not declared in the plugin descriptor, so each of
        // these names must be declared there.
        getCommand("tpa").setExecutor(new TPACommand(this));
        getCommand("tpahere").setExecutor(new TPAHereCommand(this));
        getCommand("tpaccept").setExecutor(new TPAAcceptCommand(this));
        getCommand("tpdeny").setExecutor(new TPADenyCommand(this));
        getCommand("tpacancel").setExecutor(new TPACancelCommand(this));
        getCommand("tpaback").setExecutor(new TPABackCommand(this));
        getCommand("tpaall").setExecutor(new TPAAllCommand(this));
        getCommand("tpatoggle").setExecutor(new TPAToggleCommand(this));
        	getLogger().info("===============================================================");
                getLogger().info("   _____              _______ _____   ______ ");
                getLogger().info("  / ____|            |__   __|  __ \\ / __   \\");
                getLogger().info(" | |     ___  _ __ ___  | |  | |__) | |__|  |");
                getLogger().info(" | |    / _ \\| '__/ _ \\ | |  |  ___/|  __  | ");
                getLogger().info(" | |___| (_) | | |  __/ | |  | |    | |  | | ");
                getLogger().info("  \\_____\\___/|_|  \\___| |_|  |_|    |_|  |_| ");
                getLogger().info("                                             ");
                getLogger().info("         CoreTPA Enabled - Successfully Loaded!          ");
                getLogger().info("===============================================================");
    }

    @Override
    public void onDisable() {
        // Stops pending expiry tasks so none run after the plugin is disabled; requests, back
        // locations and toggle state live only in memory and are not saved.
        tpaManager.cleanup();
        getLogger().info("CoreTPA disabled.");
    }

    public TPAManager getTPAManager() {
        return tpaManager;
    }
}
