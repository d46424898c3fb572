/*
 * Stand-in for Facebook Audience Network, which no registry here serves: an ad service is not
 * rebuilt. Initialization fails and every load fails, so the app shows its house ad.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean isInitialized(Context context) {
        // Always false, even after initialize, because initialization here never succeeds.
        return false;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /** The network can't be reached here, so initialization fails. */
        public void initialize() {
            if (listener != null) {
                listener.onInitialized(new InitResult() {
                    @Override
                    public boolean isSuccess() { return false; }
                });
            }
        }
    }
}
