/*
 * Stand-in for the Godot engine's plugin base (a host engine): the context, the lifecycle calls the
 * host makes, and signal emission checked against the plugin's declared signals.
 */
package org.godotengine.godot.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.Set;

import org.godotengine.godot.Godot;

public abstract class GodotPlugin {
    private static final String TAG = "GodotPlugin";
    private final Godot godot;

    public GodotPlugin(Godot godot) {
        this.godot = godot;
    }

    public abstract String getPluginName();

    public Set<SignalInfo> getPluginSignals() {
        return Collections.emptySet();
    }

    protected Activity getActivity() {
        return godot.getActivity();
    }

    protected Context getContext() {
        return godot.getContext();
    }

    public View onMainCreate(Activity activity) {
        return null;
    }

    public void onMainRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onMainResume() {
    }

    public void onMainPause() {
    }

    public void onMainDestroy() {
    }

    protected void runOnRenderThread(Runnable action) {
        godot.runOnRenderThread(action);
    }

    /** As the engine does, a signal that is not declared or whose arguments do not fit is logged and dropped. */
    protected void emitSignal(SignalInfo signal, Object... args) {
        if (!getPluginSignals().contains(signal)) {
            Log.w(TAG, "Signal " + signal.getName() + " is not registered by " + getPluginName());
            return;
        }
        Class<?>[] types = signal.getParamTypes();
        if (types.length != args.length) {
            Log.w(TAG, "Signal " + signal.getName() + " takes " + types.length + " arguments, not " + args.length);
            return;
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null && !types[i].isInstance(args[i])) {
                Log.w(TAG, "Signal " + signal.getName() + " argument " + i + " is not a " + types[i].getSimpleName());
                return;
            }
        }
        godot.deliverSignal(getPluginName(), signal.getName(), args);
    }
}
