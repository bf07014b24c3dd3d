package com.cyrevo.capp2.securestore;

import android.app.Activity;

// The UI-thread callback of setScreenSecure; kind 0 is the only kind the plugin builds.
public final class DispatchRunnable implements Runnable {
    /**
     * Kind 0 expects an Activity target; a mismatched target fails with ClassCastException in run.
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
        }
    }
}
