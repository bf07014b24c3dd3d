/* Stand-in for Play services' Task success listener (Google's services). */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
