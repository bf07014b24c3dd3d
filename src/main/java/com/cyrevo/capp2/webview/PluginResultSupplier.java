package com.cyrevo.capp2.webview;

import kotlin.jvm.functions.Function0;

/** Supplies the result of one of three actions; {@code kind} picks which. */
public final class PluginResultSupplier implements Function0<Object> {
    public final int kind;
    public final Object owner;
    public final Object session;

    /**
     * The url is kept in owner, which invoke() casts back to String under kind 1.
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
     * The field roles change with kind. From kind 2 up, owner must be a Function0 and session an
     * ImageDownloadSaver. A mismatch fails only here.
     */
    @Override public Object invoke() {
        switch (kind) {
            /* PbcWebViewPlugin */ case 0: return PbcWebViewPlugin.exitFullscreenAction((PbcWebViewPlugin) owner, (PbcWebViewPlugin.Session) session);
            /* String */ case 1: return PbcWebViewPlugin.loadUrlAction((PbcWebViewPlugin.Session) session, (String) owner);
            /* Function0 */ default: return ImageDownloadSaver.runSaveTask((Function0<?>) owner, (ImageDownloadSaver) session);
        }
    }
}
