/*
 * Holds boolean display flags for optional SDK features. Because the constructor is private,
 * instances come from the nested Builder, whose build copies all nine pending values onto a new
 * object. makeBuilder goes the other way and seeds a Builder from most of the stored flags, so a
 * caller can adjust them and build again. The car-info and car-model getters first ask the
 * SqSdkImp factory and return false when it reports car info hidden. The support and
 * permission-list setters, on both classes, write straight to the factory instead of to any field
 * here.
 */
package com.cytefen.thinkride.sdk.imp;

import unnamed.SqSdkImp;

public final class SQFunctionOptions {

    /**
     * 显示车辆设置信息
     */
    public boolean modelIsShowCarInfo = false;
    /**
     * 显示车辆详细信息
     */
    public boolean modelIsShowCarModel = false;
    /**
     * 显示轮胎气压
     */
    public boolean modelIsShowTirePressure = false;
    /**
     * 显示地图
     */
    public boolean modelIsShowMap = false;
    /**
     * 显示出发骑行
     */
    public boolean modelIsShowRideStart = false;
    /**
     * 显示行车记录仪
     */
    public boolean modelIsShowDvr = false;
    /**
     * 显示设备列表是否显示
     */
    public boolean modelIsShowDeviceList = false;
    /**
     * 显示屏幕保护
     */
    public boolean modelIsShowScreenSaver = false;
    /**
     * 显示壁纸更改是否显示
     */
    public boolean modelIsShowWallpaperChange = false;

    /**
     * Example: with modelIsShowCarInfo true but the factory reporting car info hidden, this
     * returns false. The public field itself stays true, so code reading the field directly sees
     * true.
     */
    public boolean isModelIsShowCarInfo() {
        if (SqSdkImp.getFactory().isCarInfoHidden()) {
            return false;
        }
        return modelIsShowCarInfo;
    }

    /**
     * Uses the same factory check as isModelIsShowCarInfo, so hiding car info also makes this
     * return false.
     */
    public boolean isModelIsShowCarModel() {
        if (SqSdkImp.getFactory().isCarInfoHidden()) {
            return false;
        }
        return modelIsShowCarModel;
    }

    public boolean isModelIsShowTirePressure() {
        return modelIsShowTirePressure;
    }

    public boolean isModelIsShowMap() {
        return modelIsShowMap;
    }

    public boolean isModelIsShowRideStart() {
        return modelIsShowRideStart;
    }

    public boolean isModelIsShowDvr() {
        return modelIsShowDvr;
    }

    public boolean isModelIsShowDeviceList() {
        return modelIsShowDeviceList;
    }

    public boolean isModelIsShowScreenSaver() {
        return modelIsShowScreenSaver;
    }

    public boolean isModelIsShowWallpaperChange() {
        return modelIsShowWallpaperChange;
    }

    /**
     * Goes straight to the factory, so the value is stored nowhere in this object and is not
     * carried over by makeBuilder; the same holds for the next two setters.
     */
    public void setSupportCustom(boolean value) {
        SqSdkImp.getFactory().setSupportCustom(value);
    }

    public void setFirstDisplayPermissionList(boolean value) {
        SqSdkImp.getFactory().setFirstDisplayPermissionList(value);
    }

    public void setSupportMoreDevice(boolean value) {
        SqSdkImp.getFactory().setSupportMoreDevice(value);
    }

    /**
     * Seeds a new Builder with seven of the stored flags, reading the fields directly rather than
     * through the getters, so that a caller can change some of them and build a fresh instance.
     * This object is left unchanged.
     */
    public Builder makeBuilder() {
        return new Builder()
                .setModelIsShowTirePressure(modelIsShowTirePressure)
                .setModelIsShowMap(modelIsShowMap)
                .setModelIsShowRideStart(modelIsShowRideStart)
                .setModelIsShowDvr(modelIsShowDvr)
                .setModelIsShowDeviceList(modelIsShowDeviceList)
                .setModelIsShowScreenSaver(modelIsShowScreenSaver)
                .setModelIsShowWallpaperChange(modelIsShowWallpaperChange);
    }

    /**
     * Private, so code outside this class can obtain instances only through Builder.build.
     */
    private SQFunctionOptions() {
    }

    /**
     * Collects flag values through chained setters, each of which returns this so that calls can
     * be strung together before build.
     */
    public static class Builder {

        /**
         * Car info and car model default to true here, while the other seven flags default to
         * false. A builder used without those two setters therefore yields an instance with both
         * set to true.
         */
        public boolean modelIsShowCarInfo = true;
        public boolean modelIsShowCarModel = true;
        public boolean modelIsShowTirePressure = false;
        public boolean modelIsShowMap = false;
        public boolean modelIsShowRideStart = false;
        public boolean modelIsShowDvr = false;
        public boolean modelIsShowDeviceList = false;
        public boolean modelIsShowScreenSaver = false;
        public boolean modelIsShowWallpaperChange = false;

        /**
         * Not stored in the builder: the value is written to the factory at call time, independent
         * of whether build ever runs.
         */
        public Builder setFirstDisplayPermissionList(boolean value) {
            SqSdkImp.getFactory().setFirstDisplayPermissionList(value);
            return this;
        }

        public Builder setModelIsShowCarInfo(boolean value) {
            this.modelIsShowCarInfo = value;
            return this;
        }

        public Builder setModelIsShowCarModel(boolean value) {
            this.modelIsShowCarModel = value;
            return this;
        }

        public Builder setModelIsShowTirePressure(boolean value) {
            this.modelIsShowTirePressure = value;
            return this;
        }

        public Builder setModelIsShowMap(boolean value) {
            this.modelIsShowMap = value;
            return this;
        }

        public Builder setModelIsShowRideStart(boolean value) {
            this.modelIsShowRideStart = value;
            return this;
        }

        public Builder setModelIsShowDvr(boolean value) {
            this.modelIsShowDvr = value;
            return this;
        }

        public Builder setModelIsShowDeviceList(boolean value) {
            this.modelIsShowDeviceList = value;
            return this;
        }

        public Builder setModelIsShowScreenSaver(boolean value) {
            this.modelIsShowScreenSaver = value;
            return this;
        }

        public Builder setModelIsShowWallpaperChange(boolean value) {
            this.modelIsShowWallpaperChange = value;
            return this;
        }

        /**
         * Like setFirstDisplayPermissionList, this value is written to the factory when the method
         * is called, not when build runs.
         */
        public Builder setSupportMoreDevice(boolean value) {
            SqSdkImp.getFactory().setSupportMoreDevice(value);
            return this;
        }

        /**
         * Each call creates a new instance that copies all nine current builder values, so one
         * builder can produce several independent option objects.
         */
        public SQFunctionOptions build() {
            SQFunctionOptions functionOptions = new SQFunctionOptions();
            functionOptions.modelIsShowCarInfo = modelIsShowCarInfo;
            functionOptions.modelIsShowCarModel = modelIsShowCarModel;
            functionOptions.modelIsShowMap = modelIsShowMap;
            functionOptions.modelIsShowRideStart = modelIsShowRideStart;
            functionOptions.modelIsShowDvr = modelIsShowDvr;
            functionOptions.modelIsShowTirePressure = modelIsShowTirePressure;
            functionOptions.modelIsShowDeviceList = modelIsShowDeviceList;
            functionOptions.modelIsShowScreenSaver = modelIsShowScreenSaver;
            functionOptions.modelIsShowWallpaperChange = modelIsShowWallpaperChange;
            return functionOptions;
        }
    }
}
