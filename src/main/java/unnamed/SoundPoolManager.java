/*
 * Pairs an Android SoundPool with two synchronized, insertion-ordered lookup tables of
 * SoundResource entries. One table is keyed by integer id and the other groups lists of entries by
 * SoundKey. Both maps are exposed directly, as public fields and through getters, so callers fill
 * and read them. release() frees the pool and empties both maps in one step.
 */
package unnamed;

import android.media.SoundPool;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

public final class SoundPoolManager {
    @NotNull
    public final SoundPool soundPool;
    @NotNull
    public final Map<Integer, SoundResource> soundsById;
    @NotNull
    public final Map<SoundKey, List<SoundResource>> soundsByKey;

    public SoundPoolManager(@NotNull SoundPool soundPool) {
        this.soundPool = soundPool;
        // Collections.synchronizedMap locks single calls only, so code that iterates over either
        // map still has to synchronize on the map itself.
        Map<Integer, SoundResource> synchronizedMap = Collections.synchronizedMap(new LinkedHashMap<>());
        this.soundsById = synchronizedMap;
        Map<SoundKey, List<SoundResource>> synchronizedMap2 = Collections.synchronizedMap(new LinkedHashMap<>());
        this.soundsByKey = synchronizedMap2;
    }

    /**
     * The pool is released first and then both maps are emptied, so no entry is left pointing at a
     * sound from the released pool.
     */
    public final void release() {
        this.soundPool.release();
        this.soundsById.clear();
        this.soundsByKey.clear();
    }

    @NotNull
    public final Map<Integer, SoundResource> getSoundsById() {
        return this.soundsById;
    }

    @NotNull
    public final SoundPool getSoundPool() {
        return this.soundPool;
    }

    @NotNull
    public final Map<SoundKey, List<SoundResource>> getSoundsByKey() {
        return this.soundsByKey;
    }
}
