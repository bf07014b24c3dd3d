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

    @Override
    protected void after() {
        server.stop();
    }
}
