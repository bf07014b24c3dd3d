package com.cyrevo.capp2.webview;

import android.app.Activity;

/** Runs one of two steps that take an int value; {@code kind} picks which. */
public final class SaveRequestTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * Kind comes last here, unlike ImageSaveTask, where it comes first.
     */
    public SaveRequestTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Kind 0 needs an Activity target and any other kind a PbcWebViewPlugin, or the cast fails.
     */
    @Override public void run() {
        switch (kind) {
            /* Activity */ case 0: ImageDownloadSaver.showToast((Activity) target, value); return;
            /* PbcWebViewPlugin */ default: PbcWebViewPlugin.releaseHiddenNowOn((PbcWebViewPlugin) target, value); return;
        }
    }
}
