/*
 * Holds sound settings in which voice and volume are ints, while the alarm, power and down sounds
 * arrive as JSON strings under snake_case keys. getAlarm, getPower and getDown each parse their
 * string afresh on every call into a SoundEffectEntity. The raw strings are the stored form, and
 * any parsed object is a separate copy.
 */
package com.lorrilin.tbox.centercontrol.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class SoundEffectSettingEntity implements Serializable {
    private int voice;
    private int volume;
    @SerializedName("alarm_voice")
    private String alarmVoice;
    @SerializedName("power_voice")
    private String powerVoice;
    @SerializedName("down_voice")
    private String downVoice;

    public int getVoice() {
        return voice;
    }

    public int getVolume() {
        return volume;
    }

    public SoundEffectEntity getAlarm() {
        try {
            // Parses with a new Gson on each call. A null string gives null, and malformed JSON is
            // caught, logged and also gives null, so callers cannot tell the two cases apart.
            // Changes made to the returned object are never written back into alarmVoice.
            return new Gson().fromJson(alarmVoice, new TypeToken<SoundEffectEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAlarmVoice() {
        return alarmVoice;
    }

    public SoundEffectEntity getPower() {
        try {
            // Follows the same parsing and null rules as getAlarm, reading powerVoice.
            return new Gson().fromJson(powerVoice, new TypeToken<SoundEffectEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPowerVoice() {
        return powerVoice;
    }

    public SoundEffectEntity getDown() {
        try {
            // Follows the same parsing and null rules as getAlarm, reading downVoice.
            return new Gson().fromJson(downVoice, new TypeToken<SoundEffectEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDownVoice() {
        return downVoice;
    }

    public void setAlarmVoice(String alarmVoice) {
        this.alarmVoice = alarmVoice;
    }

    public void setDownVoice(String downVoice) {
        this.downVoice = downVoice;
    }

    public void setPowerVoice(String powerVoice) {
        this.powerVoice = powerVoice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
