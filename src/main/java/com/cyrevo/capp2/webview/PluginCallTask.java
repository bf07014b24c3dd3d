package com.cyrevo.capp2.webview;

/** Runs one of two plugin actions with a code and a message; {@code kind} picks which. */
public final class PluginCallTask implements Runnable {
    public final int kind;
    public final PbcWebViewPlugin plugin;
    public final int code;
    public final String message;

    public PluginCallTask(PbcWebViewPlugin plugin, int code, String message, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.code = code;
        this.message = message;
    }

    /**
     * Kind 0 emits a host action and any other kind a state action. Both pass code and message
     * through unchanged.
     */
    @Override public void run() {
        switch (kind) {
            /* int, String */ case 0: PbcWebViewPlugin.emitHostAction(plugin, code, message); return;
            /* int, String */ default: PbcWebViewPlugin.emitStateAction(plugin, code, message); return;
        }
    }
}
