/*
 * Abstract Android Service base for navigation, generic over a LocationInfo subtype. onCreate
 * registers a gyroscope listener when the device has one and builds a main-looper Handler that
 * forwards each message to the subclass's onHandleMessage; onDestroy unregisters the sensor. The
 * message helpers go through that handler and do nothing while it is null. State, locations,
 * weather and destination are public fields shared with subclasses, and the navigation flow itself
 * is left to abstract methods.
 */
package com.lorrilin.map.common.navigation;

import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.lorrilin.data.bean.Weather;

import unnamed.LocationInfo;
import unnamed.NavSensorListener;

/**
 * 导航服务基类
 * 提供导航服务接口和生命周期管理
 */
public abstract class SQNavigationService<L extends LocationInfo> extends Service {
    /**
     * Simple name of the concrete subclass, because getClass() is evaluated on the runtime
     * instance.
     */
    public final String tag = getClass().getSimpleName();

    public Handler handler;
    public NavSensorListener sensorListener;
    public SensorManager sensorManager;

    /**
     * Starts at 0; setState stores any int without checks.
     */
    public int state = 0;  // 当前导航状态
    public L currentLocation;
    public L lastLocation;
    public Weather weather;
    public String destination;

    public L getCurrentLocation() {
        return currentLocation;
    }

    public Handler getHandler() {
        return handler;
    }

    public L getLastLocation() {
        return lastLocation;
    }

    public int getState() {
        return state;
    }

    public Weather getWeather() {
        return weather;
    }

    public final void registerSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no gyroscope, sensorListener stays null, so unregisterSensor later skips its body
        // and sensorManager is kept.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor != null) {
            sensorListener = new NavSensorListener();

            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public final void unregisterSensor() {
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
            // Clearing both references makes a second call a no-op.
            sensorManager = null;
            sensorListener = null;
        }
    }

    /**
     * 移除待处理的延迟消息
     *
     * @param what 消息类型
     */
    public void removeDelayedMessages(int what) {
        // Null until onCreate builds the handler, so calls made earlier are ignored.
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    // region 生命周期管理
    @Override
    public void onCreate() {
        super.onCreate();
        registerSensor(this);
        // Bound to the main looper, so onHandleMessage always runs on the UI thread.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                onHandleMessage(msg);
            }
        };
    }

    @Override
    public void onDestroy() {
        // The sensor is released before the framework teardown in super.onDestroy.
        unregisterSensor();
        super.onDestroy();
    }
    // endregion

    // region 消息处理
    public abstract void onHandleMessage(Message msg);

    public void sendDelayedMessage(int what, long delayMillis) {
        // Dropped silently while the handler is null; otherwise an empty message with this what
        // reaches onHandleMessage after the delay.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    public void sendHandlerMessage(Message msg) {
        // Same null guard; the message is queued on the main looper and delivered to
        // onHandleMessage.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    // endregion

    // region 状态
    public void setState(int state) {
        this.state = state;
    }

    public void setCurrentLocation(L currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setLastLocation(L lastLocation) {
        this.lastLocation = lastLocation;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    // endregion

    // region 导航流程控制
    public abstract void updateNavigation();

    public abstract void onRouteUpdate(String navData);

    public abstract void restoreNavigation();

    public abstract void onStartNavigation();

    public abstract void onReroute();

    public abstract void onSpeedUpdate();

    public abstract void onArrival();

    /**
     * Return type is Object, so callers must cast to whatever route type a subclass builds.
     */
    public abstract Object createRouteData();

    public abstract boolean isNavigating();

    public abstract boolean isRouteReady();

    public abstract void onStopNavigation();

    public abstract void onPauseNavigation();

    public abstract void onResumeNavigation();

    public abstract void destroyNavigation();

    public abstract void releaseNavigation();

    public abstract void onVoiceBroadcast(String data, boolean isTts);

    // endregion
}
