/* Stand-in for the Facebook SDK (a sign-in service): the holder that login callbacks are registered with. */
package com.facebook;

public interface CallbackManager {
    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
