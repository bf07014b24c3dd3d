/*
 * Runs one of three PbcWebViewPlugin actions chosen by kind, casting the two Object fields to the
 * types that action takes. Kind 0 calls closeAction, kind 1 calls scrollFocusedAction, and any
 * other kind calls destroyClaimedAction. A wrong pairing throws ClassCastException only when run()
 * executes.
 */
package com.cyrevo.capp2.webview;

import android.webkit.WebView;

import java.util.ArrayList;

/** Runs one of three plugin steps; {@code kind} picks which. */
public final class PluginStepTask implements Runnable {
    public final int kind;
    public final Object session;
    public final Object plugin;

    /**
     * Fixes kind at 0, so the fields already hold the types closeAction needs.
     */
    public PluginStepTask(PbcWebViewPlugin plugin, PbcWebViewPlugin.Session session) {
        kind = 0;
        this.plugin = plugin;
        this.session = session;
    }

    /**
     * Under kind 1 the plugin field must hold a WebView, and from kind 2 up the session field must
     * hold an ArrayList.
     */
    public PluginStepTask(Object session, int kind, Object plugin) {
        this.kind = kind;
        this.session = session;
        this.plugin = plugin;
    }

    @Override public void run() {
        switch (kind) {
            /* PbcWebViewPlugin, PbcWebViewPlugin.Session */ case 0: PbcWebViewPlugin.closeAction((PbcWebViewPlugin) plugin, (PbcWebViewPlugin.Session) session); return;
            /* PbcWebViewPlugin.Session, WebView */ case 1: PbcWebViewPlugin.scrollFocusedAction((PbcWebViewPlugin.Session) session, (WebView) plugin); return;
            /* ArrayList, PbcWebViewPlugin */ default: PbcWebViewPlugin.destroyClaimedAction((ArrayList) session, (PbcWebViewPlugin) plugin); return;
        }
    }
}
