package com.cyrevo.pointblank.companionapp;

import gameserver.GameServer;

import org.junit.rules.ExternalResource;

/** Runs the game-server stand-in around a test class. */
public final class ServerRule extends ExternalResource {
    private GameServer server;

    @Override
    protected void before() throws Throwable {
        server = GameServer.start();
    }

    public GameServer server() {
        return server;
    }

    /** The server goes away (a dead network), or comes back with the same store. */
    public void down() {
        server.stop();
    }

    public void up() throws Exception {
        server.restart();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
