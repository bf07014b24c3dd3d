package com.cyrevo.capp2.webview;

/** Runs one of two plugin actions; {@code kind} picks which. */
public final class PluginActionTask implements Runnable {
    public final int kind;
    public final PbcWebViewPlugin plugin;

    public PluginActionTask(PbcWebViewPlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    /**
     * Kind 0 runs releaseIfPressuredAction and any other kind runDeferredAction, both on the same
     * plugin.
     */
    @Override public void run() {
        switch (kind) {
            /* PbcWebViewPlugin */ case 0: PbcWebViewPlugin.releaseIfPressuredAction(plugin); return;
            /* PbcWebViewPlugin */ default: PbcWebViewPlugin.runDeferredAction(plugin); return;
        }
    }
}
