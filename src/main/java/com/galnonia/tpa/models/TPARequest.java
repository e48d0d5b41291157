/*
 * Holds one pending request whose requester, target and type are final with no setters, so a
 * request never changes after it is built.
 */
package com.galnonia.tpa.models;

import org.bukkit.entity.Player;

/**
 * One pending request. The type says who moves on accept.
 */
public class TPARequest {

    /**
     * On accept, TPA moves the requester to the target and TPAHERE moves the target to the
     * requester.
     */
    public enum RequestType {
        TPA,
        TPAHERE
    }

    private final Player requester;
    private final Player target;
    private final RequestType type;

    public TPARequest(Player requester, Player target, RequestType type) {
        this.requester = requester;
        this.target = target;
        this.type = type;
    }

    public Player getRequester() {
        return requester;
    }

    public Player getTarget() {
        return target;
    }

    public RequestType getType() {
        return type;
    }
}
