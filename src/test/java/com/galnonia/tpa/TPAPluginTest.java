/*
 * Drives the plugin end to end through ConsoleServer: each test types console lines such as "red
 * /tpa blue" or advances ticks, then checks the printed text. The type and ticks helpers clear the
 * shared output buffer first, so each returns only what its own batch printed.
 */
package com.galnonia.tpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.standin.ConsoleServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Console lines and ticks in the stand-in server. red spawns at x=0, blue at x=100, green at x=200. */
class TPAPluginTest {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private ConsoleServer server;
    private String started;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        server = new ConsoleServer(new PrintStream(output, true));
        // Captured before the joins, so it holds only the constructor's output, which includes the
        // enable log.
        started = output.toString();
        type("join red", "join blue", "join green");
    }

    private String type(String... lines) {
        output.reset();
        for (String line : lines) server.handle(line);
        return output.toString();
    }

    private String ticks(int count) {
        output.reset();
        for (int i = 0; i < count; i++) server.tick();
        return output.toString();
    }

    private static void assertPrinted(String printed, String... texts) {
        // Substring checks ignore line order and any other output; a failure shows the whole
        // output.
        for (String text : texts) assertTrue(printed.contains(text), () -> "no \"" + text + "\" in:\n" + printed);
    }

    @Test
    void tpaThenAcceptMovesRequesterToTarget() {
        assertPrinted(started, "CoreTPA Enabled");
        assertPrinted(type("red /tpa blue"), "[blue] [TPA] red wants to teleport TO you.", "[blue]   [Accept]  [Deny]");
        // No name is given, so red's single pending request is the one accepted.
        assertPrinted(type("blue /tpaccept"), "red moved to Location[x=100.0", "[red] [TPA] Teleported to blue!");
    }

    @Test
    void tpahereThenAcceptMovesTargetToRequester() {
        assertPrinted(type("red /tpahere blue", "blue /tpaccept red"), "blue moved to Location[x=0.0", "[blue] [TPA] Teleported to red!");
    }

    @Test
    void denyTellsTheRequester() {
        assertPrinted(type("red /tpa blue", "blue /tpdeny red"), "[red] [TPA] blue denied your TPA request.");
    }

    @Test
    void cancelTellsTargetAndStopsTheTimer() {
        assertPrinted(type("red /tpa blue", "red /tpacancel"), "[blue] [TPA] red cancelled their TPA request.");
        // A full 1200-tick expiry window prints nothing, so the cancelled request's timer never
        // fires.
        assertEquals("", ticks(1200));
    }

    @Test
    void backReturnsToTheSpotBeforeTheTeleport() {
        type("red /tpa blue", "blue /tpaccept");
        // red was at x=0 before moving to blue at x=100, so back returns to x=0.
        assertPrinted(type("red /tpaback"), "red moved to Location[x=0.0", "Returned to your previous location.");
    }

    @Test
    void toggleRefusesRequestsUntilToggledBack() {
        String printed = type("blue /tpatoggle", "red /tpa blue");
        assertPrinted(printed, "[red] [TPA] blue has TPA requests disabled.");
        assertFalse(printed.contains("wants to teleport"));
        assertPrinted(type("blue /tpatoggle", "red /tpa blue"), "[blue] [TPA] red wants to teleport TO you.");
    }

    @Test
    void tpaAllLeavesTargetInPlaceAndGivesEveryoneElseABackLocation() {
        // op gives red every permission in ConsoleServer, which /tpaall needs.
        String printed = type("op red", "red /tpaall blue");
        assertPrinted(printed, "red moved to Location[x=100.0", "green moved to Location[x=100.0", "[red] [TPA] All players teleported to blue.");
        // The target is not moved onto itself and gets no back location, as the next line checks.
        assertFalse(printed.contains("blue moved"));
        assertPrinted(type("green /tpaback", "blue /tpaback"), "green moved to Location[x=200.0", "[blue] [TPA] No previous location saved.");
    }

    @Test
    void tpaAllNeedsItsPermissionAndDefaultsToTheSender() {
        // Without op the permission check stops the command before its executor runs.
        assertPrinted(type("red /tpaall"), "[red] You do not have permission");
        assertPrinted(type("op red", "red /tpaall"), "blue moved to Location[x=0.0", "green moved to Location[x=0.0");
    }

    @Test
    void requestExpiresAfter1200Ticks() {
        type("red /tpa blue");
        // 1199 ticks stay silent and the 1200th brings the expiry, so the timeout is exactly 1200
        // ticks, 60 seconds at 20 a second.
        assertEquals("", ticks(1199));
        assertPrinted(ticks(1), "[red] [TPA] Your TPA request to blue expired.", "[blue] [TPA] red's TPA request expired.");
    }

    @Test
    void stopDisablesAndPendingRequestsNoLongerExpire() {
        type("red /tpa blue");
        output.reset();
        // handle returns false for stop after calling onDisable; ticking afterwards must still
        // print nothing.
        assertFalse(server.handle("stop"));
        assertPrinted(output.toString(), "[CoreTPA] CoreTPA disabled.");
        assertEquals("", ticks(1200));
    }

    @Test
    void secondRequestReplacesTheFirstAndItsTimer() {
        type("red /tpa blue");
        ticks(600);
        // Made at tick 600, this request is due at tick 1800.
        type("red /tpa green");
        // Ticks 601 to 1200 pass the blue request's old expiry silently, so its timer was
        // cancelled.
        assertEquals("", ticks(600));
        assertPrinted(type("blue /tpaccept"), "No pending TPA request.");
        assertPrinted(ticks(600), "Your TPA request to green expired.");
    }

    @Test
    void acceptByNamePicksThatRequester() {
        String printed = type("red /tpa blue", "green /tpa blue", "blue /tpaccept green");
        assertPrinted(printed, "green moved to Location[x=100.0");
        assertFalse(printed.contains("red moved"));
        // Accepting green left red's request pending, and an unnamed accept now takes it.
        assertPrinted(type("blue /tpaccept"), "red moved to Location[x=100.0");
    }

    @Test
    void acceptAfterRequesterQuitDropsTheRequestAndItsTimer() {
        type("red /tpa blue");
        ticks(600);
        // The request is still stored after red quits; accepting it reports red offline instead of
        // teleporting.
        assertPrinted(type("quit red", "blue /tpaccept red"), "[blue] [TPA] That player is no longer online.");
        type("join red", "red /tpa blue");
        // The new request is due at tick 1800, so silence through tick 1200 shows the first timer
        // was dropped with its request.
        assertEquals("", ticks(600));
        assertPrinted(type("blue /tpaccept"), "red moved to Location[x=100.0");
    }

    @Test
    void acceptDenyAndBackWithNothingPendingOrSaved() {
        assertPrinted(type("blue /tpaccept", "blue /tpdeny red", "blue /tpaback"),
            "[blue] [TPA] No pending TPA request.", "[blue] [TPA] No pending TPA request from red.", "[blue] [TPA] No previous location saved.");
    }

    @Test
    void consoleNobodyOnlineAndMissingName() {
        // A line starting with a slash runs as the console sender.
        assertPrinted(type("/tpa red"), "[CONSOLE] [TPA] Only players can use this command.");
        // The usage line has no prefix because PluginCommand prints it, not ChatUtils.
        assertPrinted(type("red /tpa nobody", "red /tpahere"), "[red] [TPA] Player nobody is not online.", "[red] Usage: /tpahere <player>");
    }
}
