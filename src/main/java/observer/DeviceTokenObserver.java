/*
 * Logs the server's answer to a push-token registration. A reply logs its result code and message;
 * a failed request logs only the exception's class name.
 */
package observer;

import android.util.Log;

import com.cyrevo.pointblank.companionapp.model.api.SimpleResponse;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Logs whether the server took this device's push token.
 */
public final class DeviceTokenObserver extends DisposableSingleObserver<SimpleResponse> {
    private static final String TAG = "DeviceToken";

    @Override
    public void onSuccess(SimpleResponse response) {
        Log.i(TAG, "device token registered: " + response.getResultCode() + " " + response.getResultMsg());
    }

    @Override
    public void onError(Throwable e) {
        // Only the class name goes into the message, so the exception's own text is not logged.
        Log.w(TAG, "device token not registered: " + e.getClass().getSimpleName());
    }
}
