/*
 * Stand-in for the Godot engine (a host engine whose real library is native code that cannot run
 * here). It holds the host's context and hands the signals that plugins emit to the host.
 */
package org.godotengine.godot;

import android.app.Activity;
import android.content.Context;

public class Godot {
    /** Receives each signal a plugin emits, as the engine's scripts would. */
    public interface SignalReceiver {
        void onSignal(String pluginName, String signalName, Object[] args);
    }

    private final Context context;
    private SignalReceiver signalReceiver;

    public Godot(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public void setSignalReceiver(SignalReceiver receiver) {
        signalReceiver = receiver;
    }

    /** The stand-in has no render loop of its own: the action runs at once. */
    public void runOnRenderThread(Runnable action) {
        action.run();
    }

    public void deliverSignal(String pluginName, String signalName, Object[] args) {
        if (signalReceiver != null) signalReceiver.onSignal(pluginName, signalName, args);
    }
}
