package com.cyrevo.capp2.webview;

import kotlin.jvm.functions.Function0;

import android.app.Activity;

/** Runs one of two image-saving steps; {@code kind} picks which. */
public final class ImageSaveTask implements Runnable {
    public final int kind;
    public final Object target;

    public ImageSaveTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 casts target to Function0 and any other kind to Activity, so a wrong pairing throws
     * ClassCastException here.
     */
    @Override public void run() {
        switch (kind) {
            /* Function0 */ case 0: ImageDownloadSaver.runTask((Function0<?>) target); return;
            /* Activity */ default: ImageDownloadSaver.requestStoragePermission((Activity) target); return;
        }
    }
}
