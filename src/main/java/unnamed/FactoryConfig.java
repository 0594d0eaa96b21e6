/*
 * Holds a final car-screen flag and switches that the builder sets and setters may change later.
 * getHomeModule hands out a fresh home module on each call. Builder fields start false, so any
 * switch that is not set reads false.
 */
package unnamed;

/**
 * The product build's switches (SqSdkImp.getFactory()): whether the app runs on a car screen,
 * whether custom pages and several devices are supported, and what the home page shows. The
 * builder takes the three switches SqSdkImp sets: verbose is the car-screen mode, cacheable the
 * custom-page support and reusable the support for more than one device.
 */
public final class FactoryConfig {

    /**
     * Final, so only the builder sets it; the other switches have setters and can change after
     * build.
     */
    private final boolean carScreenMode;
    private boolean supportCustom;
    private boolean supportMoreDevice;
    private boolean firstDisplayPermissionList;
    private boolean carInfoHidden;
    private boolean adaptiveHeight;

    /**
     * Only three switches come from the builder; the permission-list, car-info and height flags
     * start false.
     */
    private FactoryConfig(Builder builder) {
        carScreenMode = builder.carScreenMode;
        supportCustom = builder.supportCustom;
        supportMoreDevice = builder.supportMoreDevice;
    }

    public boolean isCarScreenMode() {
        return carScreenMode;
    }

    public boolean isCarInfoHidden() {
        return carInfoHidden;
    }

    public boolean isAdaptiveHeight() {
        return adaptiveHeight;
    }

    public boolean supportMultiple() {
        return supportMoreDevice;
    }

    /**
     * Changes what supportMultiple returns from then on, for every holder of this instance.
     */
    public void setSupportMoreDevice(boolean value) {
        supportMoreDevice = value;
    }

    public void setSupportCustom(boolean value) {
        supportCustom = value;
    }

    public void setFirstDisplayPermissionList(boolean value) {
        firstDisplayPermissionList = value;
    }

    /**
     * The pieces a home page is built from: the app's own, a new set for each home page (the
     * modules hold that page's views and fragment).
     */
    public com.cytefen.thinkride.sdk.pages.home.ISQHomeModule getHomeModule() {
        return new com.cytefen.thinkride.ft.home.function.imp.SQHomeModule();
    }

    /**
     * Each setter returns the builder for chaining; build copies the current values, so later
     * builder changes do not reach an instance already built.
     */
    public static final class Builder {
        private boolean carScreenMode;
        private boolean supportCustom;
        private boolean supportMoreDevice;

        public Builder setCarScreenMode(boolean carScreenMode) {
            this.carScreenMode = carScreenMode;
            return this;
        }

        public Builder setSupportCustom(boolean supportCustom) {
            this.supportCustom = supportCustom;
            return this;
        }

        public Builder setSupportMoreDevice(boolean supportMoreDevice) {
            this.supportMoreDevice = supportMoreDevice;
            return this;
        }

        public FactoryConfig build() {
            return new FactoryConfig(this);
        }
    }
}
