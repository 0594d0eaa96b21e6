/*
 * Plays an alert sound for driver-assistance messages, at a volume that depends on the warning
 * distance and on configured zones. onAdasParam turns the sensor's left, right and back settings
 * into zone indices. onAdasMsg filters each message by mode, computes a volume, stamps lastMsgTime
 * and starts playLoop once a sample is loaded and idle. playLoop's watchdog thread polls every 50
 * ms; it rebuilds the SoundPool when messages stop or playback ends, and in normal mode it replays
 * the sample every 2 s. Subclasses supply the mode, default enablement, sound resource and
 * refreshState.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.cytefen.thinkride.ft.adas.external.data.AdasMsg;
import com.cytefen.thinkride.ft.adas.external.data.AdasParam;

public abstract class AdasAlertPlayer implements AdasListener {

    /**
     * Set asynchronously by the load-complete callback; 0 means no sample is ready, so onAdasMsg
     * skips playback.
     */
    public int soundId;
    public SoundPool soundPool;
    /**
     * True once a play call returned a stream id; it keeps a second watchdog thread from starting
     * while one runs.
     */
    public boolean playing;
    public boolean enabled;

    /**
     * Last result of computeVolume; stopSound resets it to 1.
     */
    public float volume = 1f;
    /**
     * The watchdog compares this with System.currentTimeMillis() against a 1000 ms limit, so
     * onAdasMsg timestamps must be wall-clock milliseconds or the loop stops at once.
     */
    public long lastMsgTime;

    /**
     * Indices from AdasLookup.findIndex; the volume methods have bands only for 0, 1 and 2, and
     * any other index yields 1.0.
     */
    public int leftZone;
    public int rightZone;
    public int backZone;

    public abstract boolean isEnabledByDefault();

    /**
     * Both abstract hooks run here, before any subclass constructor body, so overrides must not
     * rely on subclass fields.
     */
    public AdasAlertPlayer() {
        enabled = isEnabledByDefault();
        initSoundPool();
    }

    public abstract boolean isHighSpeedMode();

    @Override
    public void onAdasMsg(String mac, long timeStamp, AdasMsg adasMsg) {
        // The state is reported active for every message, even when the player is disabled or the
        // message is filtered out.
        AppManager.getInstance().onAdasState(mac, true);
        if (!enabled) {
            return;
        }
        // Only messages matching the current mode's warning pattern trigger the alert
        if (isHighSpeedMode()) {
            // High-speed mode passes only a middle warning or a flagged side closer than
            // BACK_TABLE[backZone]; with threshold 500, a left warning at 300 passes and one at
            // 600 is dropped.
            if (!adasMsg.isMiddleWarning() && ((!adasMsg.isLeftWarning() || adasMsg.getLeftDistance() >= AdasLookup.BACK_TABLE[backZone]) && (!adasMsg.isRightWarning() || adasMsg.getRightDistance() >= AdasLookup.BACK_TABLE[backZone]))) {
                return;
            }
        } else {
            // Normal mode drops any middle warning and any flagged side at or beyond the
            // threshold; a message with no warning flags still passes.
            if (adasMsg.isMiddleWarning() || (adasMsg.isLeftWarning() && adasMsg.getLeftDistance() >= AdasLookup.BACK_TABLE[backZone]) || (adasMsg.isRightWarning() && adasMsg.getRightDistance() >= AdasLookup.BACK_TABLE[backZone])) {
                return;
            }
        }

        // Stamping lastMsgTime even while already playing is what keeps the running watchdog from
        // timing out.
        volume = computeVolume(adasMsg);
        lastMsgTime = timeStamp;
        if (soundId <= 0 || playing) {
            return;
        }
        playLoop(mac);
    }

    public final float computeVolume(AdasMsg adasMsg) {
        // High-speed mode always gives 2; otherwise the loudest band wins, e.g. a zone 1 left
        // warning at 200 gives 1.6 (not below 168, but below 236).
        float volume = isHighSpeedMode() ? 2f : 1f;
        if (!isHighSpeedMode()) {
            if (adasMsg.isLeftWarning()) {
                volume = Math.max(volume, sideVolumeForDistance(leftZone, adasMsg.getLeftDistance()));
            }
            if (adasMsg.isRightWarning()) {
                volume = Math.max(volume, sideVolumeForDistance(rightZone, adasMsg.getRightDistance()));
            }
            if (adasMsg.isMiddleWarning() && adasMsg.getMiddleDistance() < AdasLookup.BACK_TABLE[backZone]) {
                volume = Math.max(volume, middleVolumeForDistance(backZone, adasMsg.getMiddleDistance()));
            }
        }
        return volume;
    }

    @Override
    public void onAdasParam(String mac, AdasParam adasParam) {
        // In high-speed mode the zones keep their previous values.
        if (!isHighSpeedMode()) {
            // The zone indices pick the volume bands; backZone also indexes AdasLookup.BACK_TABLE
            // in onAdasMsg.
            leftZone = AdasLookup.findIndex(AdasLookup.LEFT_RIGHT_TABLE, adasParam.getLeft());
            rightZone = AdasLookup.findIndex(AdasLookup.LEFT_RIGHT_TABLE, adasParam.getRight());
            backZone = AdasLookup.findIndex(AdasLookup.BACK_TABLE, adasParam.getBack());
        }
    }

    public abstract int getSoundResId();

    /**
     * Each call builds a new pool; soundId becomes valid only when loading completes, so messages
     * that arrive earlier do not play.
     */
    public final void initSoundPool() {
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundId = sampleId;
            }
        });
        soundPool.load(AppContext.getAppContext(), getSoundResId(), 100);
    }

    /**
     * Re-enabling needs a new pool because stopSound released the old one.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopSound();
        } else {
            initSoundPool();
        }
    }

    /**
     * Clears soundId after release, so nothing plays again until initSoundPool reloads the sample.
     */
    public void stopSound() {
        lastMsgTime = 0;
        volume = 1f;
        if (soundPool != null) {
            soundPool.stop(soundId);
            soundPool.release();
            soundId = 0;
        }
        playing = false;
    }

    public abstract void refreshState();

    public final void playLoop(String mac) {
        refreshState();
        if (playing) {
            return;
        }
        // High-speed mode loops forever (-1); normal mode plays once and relies on the watchdog to
        // repeat it. play returns 0 on failure.
        playing = soundPool.play(soundId, 1f, 1f, Integer.MAX_VALUE, isHighSpeedMode() ? -1 : 0, 1f) > 0;
        if (!playing) {
            return;
        }
        // Watchdog: resets the sound pool when messages stop arriving, re-beeps every 2 s in normal mode
        new Thread(new Runnable() {
            public long sinceBeepMs = 0;
            public float currentVolume = volume;

            @Override
            public void run() {
                while (enabled) {
                    // More than a second without an accepted message ends this watchdog after the
                    // pool is reset and reloaded.
                    if (System.currentTimeMillis() - lastMsgTime > 1000) {
                        currentVolume = 1f;
                        if (soundPool != null) {
                            soundPool.stop(soundId);
                            soundPool.release();
                        }
                        soundId = 0;
                        playing = false;
                        soundPool = null;
                        stopSound();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Reloads so that the next accepted message can play; that message starts
                        // a new watchdog, because this one returns.
                        initSoundPool();
                        return;
                    }

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (playing && soundPool != null) {
                        if (!isHighSpeedMode()) {
                            // Forty 50 ms sleeps make about 2000 ms, so the beep repeats roughly
                            // every 2 s, plus loop overhead.
                            sinceBeepMs += 50;
                            if (sinceBeepMs >= 2000) {
                                sinceBeepMs = 0;
                                soundPool.play(soundId, 1.0f, 1.0f, Integer.MAX_VALUE, 0, 1.0f);
                            }
                        }
                    } else {
                        // Taken when playback was stopped elsewhere or the pool is gone; it resets
                        // and reloads just like the timeout path.
                        stopSound();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        initSoundPool();
                        return;
                    }
                }
                // Reached only after enabled turns false; playback stops and the state is reported
                // inactive.
                stopPlaying();
                AppManager.getInstance().onAdasState(mac, false);
            }
        }).start();
    }

    public void stopPlaying() {
        // Stops the stream but keeps the pool and soundId, unlike stopSound.
        if (soundId > 0 && soundPool != null && playing) {
            soundPool.stop(soundId);
            playing = false;
        }
    }

    /**
     * Zone 0 steps every 100 up to 600, zone 1 every 68 up to 440, zone 2 every 36 up to 244; e.g.
     * zone 2 at distance 150 gives 1.6.
     */
    public final float sideVolumeForDistance(int zone, int distance) {
        if (zone == 0) {
            if (distance < 100) return 2.0f;
            if (distance < 200) return 1.8f;
            if (distance < 300) return 1.6f;
            if (distance < 400) return 1.4f;
            if (distance < 500) return 1.2f;
            if (distance < 600) return 1.0f;
        }
        if (zone == 1) {
            if (distance < 100) return 2.0f;
            if (distance < 168) return 1.8f;
            if (distance < 236) return 1.6f;
            if (distance < 304) return 1.4f;
            if (distance < 372) return 1.2f;
            if (distance < 440) return 1.0f;
        }
        if (zone == 2) {
            if (distance < 100) return 2.0f;
            if (distance < 136) return 1.8f;
            if (distance < 172) return 1.6f;
            if (distance < 208) return 1.4f;
            if (distance < 244) return 1.2f;
        }
        return 1.0f;
    }

    /**
     * Wider bands than the sides: zone 0 steps every 180 up to 1000, zone 1 every 140 up to 800,
     * zone 2 every 100 up to 500.
     */
    public final float middleVolumeForDistance(int zone, int distance) {
        if (zone == 0) {
            if (distance < 100) return 2.0f;
            if (distance < 280) return 1.8f;
            if (distance < 460) return 1.6f;
            if (distance < 640) return 1.4f;
            if (distance < 820) return 1.2f;
            if (distance < 1000) return 1.0f;
        }
        if (zone == 1) {
            if (distance < 100) return 2.0f;
            if (distance < 240) return 1.8f;
            if (distance < 380) return 1.6f;
            if (distance < 520) return 1.4f;
            if (distance < 660) return 1.2f;
            if (distance < 800) return 1.0f;
        }
        if (zone == 2) {
            if (distance < 100) return 2.0f;
            if (distance < 200) return 1.8f;
            if (distance < 300) return 1.6f;
            if (distance < 400) return 1.4f;
            if (distance < 500) return 1.2f;
        }
        return 1.0f;
    }
}
