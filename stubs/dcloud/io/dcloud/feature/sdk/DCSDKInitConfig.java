// Stand-in for the DCloud uni-app (UniMP) SDK's DCSDKInitConfig, which no registry serves: the
// start options that the host hands to DCUniMPSDK.initialize.
package io.dcloud.feature.sdk;

public final class DCSDKInitConfig {
    final boolean capsule;
    final boolean enableBackground;
    final boolean uniMPFromRecents;

    DCSDKInitConfig(Builder builder) {
        this.capsule = builder.capsule;
        this.enableBackground = builder.enableBackground;
        this.uniMPFromRecents = builder.uniMPFromRecents;
    }

    public static final class Builder {
        private boolean capsule = true;
        private boolean enableBackground;
        private boolean uniMPFromRecents;

        /** Whether a mini program shows the capsule button (menu and close). */
        public Builder setCapsule(boolean capsule) {
            this.capsule = capsule;
            return this;
        }

        /** Whether a mini program keeps running when it is moved to the background. */
        public Builder setEnableBackground(boolean enableBackground) {
            this.enableBackground = enableBackground;
            return this;
        }

        /** Whether a mini program shows as its own task among the recent apps. */
        public Builder setUniMPFromRecents(boolean uniMPFromRecents) {
            this.uniMPFromRecents = uniMPFromRecents;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(this);
        }
    }
}
