/*
 * Holds one weather snapshot for a city: a numeric weather code, its text, and the temperature and
 * wind power as strings. It is stamped with the time it was created.
 */
package com.lorrilin.data.bean;

import java.io.Serializable;

public class Weather implements Serializable {
    private String city;
    /**
     * An int code kept alongside weatherText. Nothing here converts one into the other.
     */
    private int weather;
    private String weatherText;
    private String temperature;
    private String windPower;
    /**
     * The only constructor sets this to System.currentTimeMillis(), so getTime gives the creation
     * moment in epoch milliseconds unless setTime overrides it. Subtracting it from the current
     * time gives the age of the data.
     */
    private long mTime = 0;

    public Weather(String city, int weather, String weatherText, String temperature, String windPower) {
        this.city = city;
        this.weather = weather;
        this.weatherText = weatherText;
        this.temperature = temperature;
        this.windPower = windPower;
        mTime = System.currentTimeMillis();
    }

    public String getCity() {
        return city;
    }

    public String getTemperature() {
        return temperature;
    }

    public long getTime() {
        return mTime;
    }

    public int getWeather() {
        return weather;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public String getWindPower() {
        return windPower;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    /**
     * Lets a caller restore a stored timestamp instead of the creation time.
     */
    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }

    @Override
    public String toString() {
        // The city is not included in this output.
        return "Weather{" +
                "weather=" + weather +
                ", weatherText='" + weatherText + '\'' +
                ", temperature='" + temperature + '\'' +
                ", windPower='" + windPower + '\'' +
                ", mTime=" + mTime +
                '}';
    }
}
