package com.cyrevo.capp2.webview;

import J2.a_2;

/** Supplies the result of one of three actions; {@code kind} picks which. */
public final class PluginResultSupplier implements a_2 {
    public final int kind;
    public final Object owner;
    public final Object session;

    /**
     * The url is kept in owner, which b() casts back to String under kind 1.
     */
    public PluginResultSupplier(PbcWebViewPlugin.Session session, String url) {
        kind = 1;
        this.session = session;
        owner = url;
    }

    public PluginResultSupplier(Object owner, int kind, Object session) {
        this.kind = kind;
        this.owner = owner;
        this.session = session;
    }

    /**
     * The field roles change with kind. From kind 2 up, owner must be an a_2 and session an
     * ImageDownloadSaver. A mismatch fails only here.
     */
    @Override public Object b() {
        switch (kind) {
            /* PbcWebViewPlugin */ case 0: return PbcWebViewPlugin.exitFullscreenAction((PbcWebViewPlugin) owner, (PbcWebViewPlugin.Session) session);
            /* String */ case 1: return PbcWebViewPlugin.loadUrlAction((PbcWebViewPlugin.Session) session, (String) owner);
            /* a_2 */ default: return ImageDownloadSaver.runSaveTask((a_2) owner, (ImageDownloadSaver) session);
        }
    }
}
