/* Stand-in for the Facebook SDK (a sign-in service): the callback a login reports to. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
