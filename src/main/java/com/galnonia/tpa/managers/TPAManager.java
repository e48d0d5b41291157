/*
 * Keeps all teleport-request state in memory, keyed by player UUID: at most one pending outgoing
 * request per requester, a scheduled expiry task per requester, one saved back location per
 * player, and a set of players refusing requests. Sending a request replaces any earlier one from
 * the same requester, stores it, schedules its expiry and messages both sides with clickable
 * buttons that run the accept, deny and cancel commands. Accept, deny, cancel and expiry each
 * remove the request from pendingRequests; the first three also cancel the stored expiry task.
 * Each teleport made here first records the moved player's location so teleportBack can return
 * them.
 */
package com.galnonia.tpa.managers;

import com.galnonia.tpa.TPAPlugin;
import com.galnonia.tpa.models.TPARequest;
import com.galnonia.tpa.utils.ChatUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class TPAManager {

    private final TPAPlugin plugin;

    /**
     * Keyed by requester, so a player has at most one outgoing request but may receive several;
     * finding requests by target needs the scan in getIncomingRequest.
     */
    private final Map<UUID, TPARequest> pendingRequests = new HashMap<>();
    /**
     * One entry per player; each saveBack overwrites the previous one.
     */
    private final Map<UUID, Location> previousLocations = new HashMap<>();
    /**
     * Checked by both send methods against the target; tpaAll does not consult it.
     */
    private final Set<UUID> tpaDisabled = new HashSet<>();
    /**
     * Keyed by requester UUID in parallel with pendingRequests, so a request's task can be found
     * and cancelled by the same key.
     */
    private final Map<UUID, BukkitTask> expiryTasks = new HashMap<>();

    /**
     * Turned into ticks in scheduleExpiry: 60 * 20 = 1200 ticks, one minute at the nominal 20
     * ticks per second.
     */
    private static final int EXPIRE_SECONDS = 60;

    public TPAManager(TPAPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * On accept, the requester is the one moved, to the target's location.
     */
    public void sendTPARequest(Player requester, Player target) {
        ChatUtils chat = new ChatUtils(plugin);

        if (isTpaDisabled(target)) {
            requester.sendMessage(chat.error(target.getName() + " has TPA requests disabled."));
            return;
        }

        // The old request is cancelled silently so its expiry task is stopped; otherwise that
        // task, which removes by requester UUID, would later expire the new request early, and its
        // handle would be overwritten in expiryTasks and could no longer be cancelled.
        if (hasOutgoingRequest(requester)) {
            cancelRequest(requester, false);
        }

        TPARequest request = new TPARequest(requester, target, TPARequest.RequestType.TPA);
        pendingRequests.put(requester.getUniqueId(), request);

        scheduleExpiry(requester);

        requester.sendMessage(chat.info("TPA request sent to " + target.getName() + ". Expires in " + EXPIRE_SECONDS + "s."));
        requester.sendMessage(Component.text("  ")
            .append(Component.text("[Cancel]")
                .color(NamedTextColor.RED)
                .decorate(TextDecoration.BOLD)
                .clickEvent(ClickEvent.runCommand("/tpacancel"))
                .hoverEvent(HoverEvent.showText(Component.text("Cancel your TPA request")))));

        target.sendMessage(chat.info(requester.getName() + " wants to teleport TO you."));
        sendAcceptDenyButtons(target, requester.getName());
    }

    /**
     * Same flow as sendTPARequest but typed TPAHERE, so on accept the target is moved to the
     * requester.
     */
    public void sendTPAHereRequest(Player requester, Player target) {
        ChatUtils chat = new ChatUtils(plugin);

        if (isTpaDisabled(target)) {
            requester.sendMessage(chat.error(target.getName() + " has TPA requests disabled."));
            return;
        }

        if (hasOutgoingRequest(requester)) {
            cancelRequest(requester, false);
        }

        TPARequest request = new TPARequest(requester, target, TPARequest.RequestType.TPAHERE);
        pendingRequests.put(requester.getUniqueId(), request);

        scheduleExpiry(requester);

        requester.sendMessage(chat.info("TPAHere request sent to " + target.getName() + ". Expires in " + EXPIRE_SECONDS + "s."));
        requester.sendMessage(Component.text("  ")
            .append(Component.text("[Cancel]")
                .color(NamedTextColor.RED)
                .decorate(TextDecoration.BOLD)
                .clickEvent(ClickEvent.runCommand("/tpacancel"))
                .hoverEvent(HoverEvent.showText(Component.text("Cancel your TPA request")))));

        target.sendMessage(chat.info(requester.getName() + " wants to teleport you TO them."));
        sendAcceptDenyButtons(target, requester.getName());
    }

    /**
     * The requester's name is embedded in the command text, so a click resolves the request by
     * name through getIncomingRequest.
     */
    private void sendAcceptDenyButtons(Player target, String requesterName) {
        Component buttons = Component.text("  ")
            .append(Component.text("[Accept]")
                .color(NamedTextColor.GREEN)
                .decorate(TextDecoration.BOLD)
                .clickEvent(ClickEvent.runCommand("/tpaccept " + requesterName))
                .hoverEvent(HoverEvent.showText(Component.text("Accept " + requesterName + "'s request"))))
            .append(Component.text("  "))
            .append(Component.text("[Deny]")
                .color(NamedTextColor.RED)
                .decorate(TextDecoration.BOLD)
                .clickEvent(ClickEvent.runCommand("/tpdeny " + requesterName))
                .hoverEvent(HoverEvent.showText(Component.text("Deny " + requesterName + "'s request"))));

        target.sendMessage(buttons);
    }

    public void acceptRequest(Player target, String requesterName) {
        ChatUtils chat = new ChatUtils(plugin);

        // With a null name the first request found for this target is taken; HashMap iteration
        // order decides which one when several are pending.
        TPARequest request = getIncomingRequest(target, requesterName);
        if (request == null) {
            target.sendMessage(chat.error("No pending TPA request" + (requesterName != null ? " from " + requesterName : "") + "."));
            return;
        }

        Player requester = request.getRequester();
        if (requester == null || !requester.isOnline()) {
            target.sendMessage(chat.error("That player is no longer online."));
            cancelExpiryTask(request.getRequester());
            pendingRequests.remove(request.getRequester().getUniqueId());
            return;
        }

        // The request is removed before teleporting, so a second click on the same Accept button
        // finds nothing.
        cancelExpiryTask(requester);
        pendingRequests.remove(requester.getUniqueId());

        // TPA moves the requester to the target and TPAHERE moves the target to the requester; in
        // each branch the player who moves has their location saved first so /tpaback returns
        // them.
        if (request.getType() == TPARequest.RequestType.TPA) {
            saveBack(requester);
            requester.teleport(target.getLocation());
            requester.sendMessage(chat.success("Teleported to " + target.getName() + "!"));
            target.sendMessage(chat.success(requester.getName() + " has been teleported to you."));
            requester.sendMessage(chat.info("Use ").append(
                Component.text("[Back]").color(NamedTextColor.AQUA).decorate(TextDecoration.BOLD)
                    .clickEvent(ClickEvent.runCommand("/tpaback"))
                    .hoverEvent(HoverEvent.showText(Component.text("Return to previous location")))
            ).append(Component.text(" to return.", NamedTextColor.GRAY)));
        } else {
            saveBack(target);
            target.teleport(requester.getLocation());
            target.sendMessage(chat.success("Teleported to " + requester.getName() + "!"));
            requester.sendMessage(chat.success(target.getName() + " has been teleported to you."));
            target.sendMessage(chat.info("Use ").append(
                Component.text("[Back]").color(NamedTextColor.AQUA).decorate(TextDecoration.BOLD)
                    .clickEvent(ClickEvent.runCommand("/tpaback"))
                    .hoverEvent(HoverEvent.showText(Component.text("Return to previous location")))
            ).append(Component.text(" to return.", NamedTextColor.GRAY)));
        }
    }

    /**
     * Removes the request and its expiry task; the requester is only messaged if still online.
     */
    public void denyRequest(Player target, String requesterName) {
        ChatUtils chat = new ChatUtils(plugin);

        TPARequest request = getIncomingRequest(target, requesterName);
        if (request == null) {
            target.sendMessage(chat.error("No pending TPA request" + (requesterName != null ? " from " + requesterName : "") + "."));
            return;
        }

        Player requester = request.getRequester();
        cancelExpiryTask(requester);
        pendingRequests.remove(requester.getUniqueId());

        target.sendMessage(chat.info("You denied " + requester.getName() + "'s TPA request."));
        if (requester.isOnline()) {
            requester.sendMessage(chat.error(target.getName() + " denied your TPA request."));
        }
    }

    /**
     * notify is false when a send method replaces an older request, so neither side hears about
     * that silent cancellation.
     */
    public void cancelRequest(Player requester, boolean notify) {
        ChatUtils chat = new ChatUtils(plugin);

        TPARequest request = pendingRequests.remove(requester.getUniqueId());
        if (request == null) {
            if (notify) requester.sendMessage(chat.error("You have no outgoing TPA request."));
            return;
        }

        cancelExpiryTask(requester);
        if (notify) {
            requester.sendMessage(chat.info("TPA request cancelled."));
            Player target = request.getTarget();
            if (target != null && target.isOnline()) {
                target.sendMessage(chat.info(requester.getName() + " cancelled their TPA request."));
            }
        }
    }

    public void saveBack(Player player) {
        // A clone is stored so the saved value is independent of the Location object obtained from
        // the player.
        previousLocations.put(player.getUniqueId(), player.getLocation().clone());
    }

    /**
     * The current spot is saved before teleporting, so repeated calls alternate: a player moved
     * from A to B goes back to A with B stored, and the next call returns them to B.
     */
    public void teleportBack(Player player) {
        ChatUtils chat = new ChatUtils(plugin);
        Location loc = previousLocations.remove(player.getUniqueId());

        if (loc == null) {
            player.sendMessage(chat.error("No previous location saved."));
            return;
        }

        saveBack(player);
        player.teleport(loc);
        player.sendMessage(chat.success("Returned to your previous location."));
    }

    /**
     * Flips membership in tpaDisabled; the state lasts only while the plugin is loaded.
     */
    public void toggleTPA(Player player) {
        ChatUtils chat = new ChatUtils(plugin);
        UUID uuid = player.getUniqueId();

        if (tpaDisabled.contains(uuid)) {
            tpaDisabled.remove(uuid);
            player.sendMessage(chat.success("TPA requests are now ENABLED for you."));
        } else {
            tpaDisabled.add(uuid);
            player.sendMessage(chat.info("TPA requests are now DISABLED for you."));
        }
    }

    public boolean isTpaDisabled(Player player) {
        return tpaDisabled.contains(player.getUniqueId());
    }

    /**
     * Every online player except the target is saved and teleported, including the admin unless
     * the admin is the target; tpaDisabled is not checked.
     */
    public void tpaAll(Player admin, Player target) {
        ChatUtils chat = new ChatUtils(plugin);

        for (Player p : plugin.getServer().getOnlinePlayers()) {
            if (p.equals(target)) continue;
            saveBack(p);
            p.teleport(target.getLocation());
            p.sendMessage(chat.info("You were teleported to " + target.getName() + " by an admin."));
        }

        admin.sendMessage(chat.success("All players teleported to " + target.getName() + "."));
    }

    public boolean hasOutgoingRequest(Player requester) {
        return pendingRequests.containsKey(requester.getUniqueId());
    }

    /**
     * Linear scan over all pending requests; the target is matched with equals and the requester's
     * name case-insensitively, and a null name matches any requester.
     */
    public TPARequest getIncomingRequest(Player target, String requesterName) {
        for (TPARequest req : pendingRequests.values()) {
            if (req.getTarget().equals(target)) {
                if (requesterName == null || req.getRequester().getName().equalsIgnoreCase(requesterName)) {
                    return req;
                }
            }
        }
        return null;
    }

    private void scheduleExpiry(Player requester) {
        // The task captures the requester Player and removes by its UUID when it fires.
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            ChatUtils chat = new ChatUtils(plugin);
            TPARequest req = pendingRequests.remove(requester.getUniqueId());
            // remove yields null if the request was already taken out, and then no message is
            // sent.
            if (req != null) {
                requester.sendMessage(chat.error("Your TPA request to " + req.getTarget().getName() + " expired."));
                Player target = req.getTarget();
                if (target != null && target.isOnline()) {
                    target.sendMessage(chat.info(requester.getName() + "'s TPA request expired."));
                }
            }
        }, EXPIRE_SECONDS * 20L);

        expiryTasks.put(requester.getUniqueId(), task);
    }

    private void cancelExpiryTask(Player requester) {
        BukkitTask task = expiryTasks.remove(requester.getUniqueId());
        // A requester with no stored task gets null here and nothing is cancelled.
        if (task != null) task.cancel();
    }

    /**
     * Only requests and tasks are cleared; back locations and toggles remain in their maps.
     */
    public void cleanup() {
        expiryTasks.values().forEach(BukkitTask::cancel);
        expiryTasks.clear();
        pendingRequests.clear();
    }
}
