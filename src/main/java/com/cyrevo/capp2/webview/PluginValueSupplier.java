package com.cyrevo.capp2.webview;

import J2.a_2;

/** Supplies one of two plugin values; {@code kind} picks which. */
public final class PluginValueSupplier implements a_2 {
    public final int kind;
    public final Object source;

    public PluginValueSupplier(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Kind 0 needs a PbcWebViewPlugin.Session source and any other kind a PbcWebViewPlugin. A
     * wrong type fails only when b() runs.
     */
    @Override public Object b() {
        switch (kind) {
            /* PbcWebViewPlugin.Session */ case 0: return PbcWebViewPlugin.goBackAction((PbcWebViewPlugin.Session) source);
            /* PbcWebViewPlugin */ default: return PbcWebViewPlugin.activityForSaver((PbcWebViewPlugin) source);
        }
    }
}
