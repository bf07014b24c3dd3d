package com.cyrevo.capp2.webview;

import kotlin.jvm.functions.Function0;

/** Supplies one of two plugin values; {@code kind} picks which. */
public final class PluginValueSupplier implements Function0<Object> {
    public final int kind;
    public final Object source;

    public PluginValueSupplier(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Kind 0 needs a PbcWebViewPlugin.Session source and any other kind a PbcWebViewPlugin. A
     * wrong type fails only when invoke() runs.
     */
    @Override public Object invoke() {
        switch (kind) {
            /* PbcWebViewPlugin.Session */ case 0: return PbcWebViewPlugin.goBackAction((PbcWebViewPlugin.Session) source);
            /* PbcWebViewPlugin */ default: return PbcWebViewPlugin.activityForSaver((PbcWebViewPlugin) source);
        }
    }
}
