package com.cyrevo.capp2.securestore;

import android.app.Activity;

import org.godotengine.godot.Godot;
import org.godotengine.godot.GodotActivity;
import org.godotengine.godot.nativeapi.GodotNativeBridge;

// One runnable shared by several UI-thread callbacks; kind selects which one runs.
public final class DispatchRunnable implements Runnable {
    /**
     * Kind 0 expects an Activity target, 1 a GodotNativeBridge, 2 a GodotActivity, and any other
     * value a Godot. A mismatched target fails with ClassCastException in run.
     */
    public final int kind;
    public final Object target;
    public final boolean flag;

    public DispatchRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Same fields as the other constructor with the parameters in a different order;
     * setScreenSecure uses this one.
     */
    public DispatchRunnable(boolean flag, Object target, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    Activity activity = (Activity) this.target;
                    PbcSecureStorePlugin.applyScreenSecure(flag, activity);
                    return;
                }
            case 1:
                GodotNativeBridge.d((GodotNativeBridge) this.target, flag);
                return;
            case 2:
                GodotNativeBridge.b((GodotActivity) this.target, flag);
                return;
            // Every kind other than 0 to 2 lands here.
            default:
                Godot.r(flag, (Godot) this.target);
                return;
        }
    }
}
