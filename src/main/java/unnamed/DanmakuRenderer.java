/*
 * Builds danmaku objects from a type code and keeps their shared timing and geometry in step with
 * the display size. Every creation path ends in createDanmakuLayout. It first lets
 * checkViewChanged record the new size and scale and recompute scrollDuration. It then refreshes
 * the shared Duration caches and, when the size changed, rescales every tracked special danmaku by
 * the new-to-old size ratio. Types 1 and 6 share scrollCache, types 4 and 5 share topCache, and
 * bottomCache follows the longest duration set through the special-danmaku setters;
 * updateMaxDuration combines all three into maxDuration.
 */
package unnamed;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.FBDanmaku;
import master.flame.danmaku.danmaku.model.FTDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakuIterator;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.L2RDanmaku;
import master.flame.danmaku.danmaku.model.R2LDanmaku;
import master.flame.danmaku.danmaku.model.SpecialDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public class DanmakuRenderer {

    public final static long BASE_DURATION = 3800;
    public static final long MIN_DURATION = 4000;
    public static final long MAX_DURATION = 9000;
    public static final int MAX_LINES = 25;
    public static final float REF_WIDTH = 682f;
    public static final float REF_WIDTH_SMALL = 539f;
    public static final float REF_HEIGHT = 438f;
    public static final float REF_HEIGHT_SMALL = 385f;

    public IDisplayer displayer;
    public int viewWidth = 0, viewHeight = 0;
    public float scale = 1f;
    public DanmakuContext context;
    /**
     * checkViewChanged recomputes scrollDuration. maxDuration is kept by updateMaxDuration as the
     * largest of the three cache values, BASE_DURATION and scrollDuration.
     */
    public long scrollDuration = BASE_DURATION, maxDuration = MIN_DURATION;
    /**
     * Holds only type-7 danmakus created in createDanmakuLayout, because scaleAllDanmakus casts
     * every item to SpecialDanmaku.
     */
    public IDanmakus danmakus = new Danmakus();
    public Duration topCache;
    /**
     * Holds the longest special-danmaku duration passed through updateLastDanmaku.
     */
    public Duration bottomCache;

    /**
     * Shared by every type 1 and type 6 danmaku. It is created on the first layout with the
     * caller's timer factor, and later size changes reset only its value.
     */
    public Duration scrollCache;

    /**
     * Adopts the context and its displayer, then lays out using the displayer's size, the current
     * scale field and the context's scrollSpeedFactor as the timer factor. A null context returns
     * null and leaves all state untouched.
     */
    public BaseDanmaku createDanmakuForContext(int type, DanmakuContext context) {
        if (context != null) {
            this.context = context;
            this.displayer = context.getDisplayer();
            return createDanmakuAt(type, displayer.getWidth(), displayer.getHeight(), scale, context.scrollSpeedFactor);
        } else return null;
    }

    /**
     * The scale argument reaches checkViewChanged, which stores it only if something changed. The
     * displayer is replaced before its size is read.
     */
    public BaseDanmaku createDanmakuForDisplay(int type, IDisplayer disp, float scale, float timerOffset) {
        if (disp == null) return null;
        this.displayer = disp;
        return createDanmakuAt(type, displayer.getWidth(), displayer.getHeight(), scale, timerOffset);
    }

    public BaseDanmaku createDanmakuAt(int type, int viewWidth, int viewHeight, float displayScale, float timerOffset) {
        return createDanmakuLayout(type, viewWidth, viewHeight, displayScale, timerOffset);
    }

    public BaseDanmaku createDanmakuLayout(int type, float screenWidth, float screenHeight,
                                  float displayScale, float timerOffset) {
        // previous view size, taken before checkViewChanged overwrites it
        float oldW = viewWidth;
        float oldH = viewHeight;

        // Must run after the snapshot above, because it overwrites viewWidth, viewHeight, scale
        // and scrollDuration.
        boolean sizeChanged = checkViewChanged(screenWidth, screenHeight, displayScale);

        Duration currentCache = scrollCache;
        // The timer factor is applied only when the cache is first created. Later calls change
        // only its value, and only after a size change.
        if (currentCache == null) {
            currentCache = new Duration(scrollDuration);
            scrollCache = currentCache;
            currentCache.setFactor(timerOffset);
        } else if (sizeChanged) {
            currentCache.setValue(scrollDuration);
        }

        Duration topCache = this.topCache;
        if (topCache == null) {
            topCache = new Duration(BASE_DURATION);
            this.topCache = topCache;
        }

        float scaleX = 1.0f, scaleY = 1.0f;
        // The ratios stay 1 when there was no previous size, as on the first layout or after
        // reset, so specials keep their coordinates. For example, going from 682x438 to 1364x876
        // gives scaleX = scaleY = 2.
        if (sizeChanged && screenWidth > 0f) {
            updateMaxDuration();
            if (oldW > 0f && oldH > 0f) {
                scaleX = screenWidth / oldW;
                scaleY = screenHeight / oldH;
            }
            if (screenHeight > 0f) {
                scaleAllDanmakus(scaleX, scaleY);
            }
        }

        // The caches above are refreshed for every type, even when the code is unknown and null is
        // returned.
        switch (type) {
            case 1:
                return new R2LDanmaku(currentCache);
            case 4:
                return new FBDanmaku(topCache);
            case 5:
                return new FTDanmaku(topCache);
            case 6:
                return new L2RDanmaku(currentCache);
            case 7: {
                // special danmakus are tracked so they can be rescaled when the view size changes
                SpecialDanmaku danmaku = new SpecialDanmaku();
                danmakus.addItem(danmaku);
                return danmaku;
            }
            default:
                return null;
        }
    }

    /**
     * Does nothing until a layout has created both the scroll cache and the top cache.
     */
    public void setTimerScale(float scale) {
        Duration currentCache = this.scrollCache;
        if (currentCache != null && this.topCache != null) {
            currentCache.setFactor(scale);
            updateMaxDuration();
        }
    }

    /**
     * Example: scroll 7600, top 3800 and no bottom cache give 7600. If every cache is below 3800,
     * the result is 3800, raised to scrollDuration if that is larger.
     */
    public void updateMaxDuration() {
        long scrollMax = this.scrollCache == null ? 0 : this.scrollCache.value;
        long topMax = this.topCache == null ? 0 : this.topCache.value;
        long bottomMax = this.bottomCache == null ? 0 : this.bottomCache.value;

        long maxCache = scrollMax;
        if (topMax > maxCache) maxCache = topMax;
        if (bottomMax > maxCache) maxCache = bottomMax;
        if (maxCache < BASE_DURATION) maxCache = BASE_DURATION;

        maxDuration = maxCache;
        if (maxDuration < scrollDuration) maxDuration = scrollDuration;
    }

    /**
     * Unlike createDanmakuForContext, this dereferences context directly, so a null context
     * throws. The type-1 danmaku it builds is not kept; the call only primes the size, caches and
     * durations.
     */
    public void setContext(DanmakuContext context) {
        this.context = context;
        this.displayer = context.getDisplayer();
        createDanmakuForContext(1, context);
    }

    public BaseDanmaku createDanmaku(int type) {
        return createDanmakuForContext(type, context);
    }

    public static DanmakuRenderer create() {
        return new DanmakuRenderer();
    }

    /**
     * Rescales from each danmaku's current coordinates, so successive size changes compound
     * through the ratios. Line paths become len+1 points: each segment's begin point plus the last
     * segment's end point, since each end is overwritten by the next segment's begin.
     */
    public final void scaleAllDanmakus(final float scaleX, final float scaleY) {
        final IDanmakuIterator iterator = this.danmakus.iterator();
        while (iterator.hasNext()) {
            final SpecialDanmaku danmaku = (SpecialDanmaku) iterator.next();
            setDanmakuBounds(danmaku, danmaku.beginX, danmaku.beginY,
                    danmaku.endX, danmaku.endY, danmaku.translationDuration, danmaku.translationStartDelay, scaleX, scaleY);
            final SpecialDanmaku.LinePath[] mSegList = danmaku.linePaths;
            if (mSegList != null && mSegList.length > 0) {
                final int len = mSegList.length;
                final float[][] array = new float[len + 1][2];
                for (int i = 0; i < len; i++) {
                    array[i] = mSegList[i].getBeginPoint();
                    array[i + 1] = mSegList[i].getEndPoint();
                }
                scalePoints(danmaku, array, scaleX, scaleY);
            }
        }
    }

    /**
     * Ignored for non-special types. Passes its arguments to setAlphaData unchanged, then offers
     * the danmaku's duration to bottomCache.
     */
    public void setDanmakuSize(final BaseDanmaku danmaku, final int width, final int height, final long duration) {
        if (danmaku.getType() != 7) {
            return;
        }
        ((SpecialDanmaku) danmaku).setAlphaData(width, height, duration);
        this.updateLastDanmaku(danmaku);
    }

    /**
     * Only positions are scaled; duration and delay pass through as given.
     */
    public void setDanmakuBounds(BaseDanmaku danmaku, final float startX, final float startY, final float endX, final float endY, final long duration, final long delay, float scaleX, float scaleY) {
        if (danmaku.getType() != 7) {
            return;
        }
        ((SpecialDanmaku) danmaku).setTranslationData(startX * scaleX, startY * scaleY, endX * scaleX, endY * scaleY, duration, delay);
        this.updateLastDanmaku(danmaku);
    }

    /**
     * Replaces bottomCache only with a strictly longer duration: with 5000 held, 6000 replaces it
     * but 5000 does not. When bottomCache is null, the danmaku's duration is taken as is, even if
     * it is null.
     */
    public final void updateLastDanmaku(final BaseDanmaku danmaku) {
        Duration cache = this.bottomCache;
        if (cache != null) {
            Duration nextCache = danmaku.duration;
            if (nextCache == null) {
                return;
            }
            long capacity = nextCache.value;
            long leftTime = cache.value;
            if (capacity <= leftTime) {
                return;
            }
        }
        this.bottomCache = danmaku.duration;
        this.updateMaxDuration();
    }

    /**
     * The comparison uses truncated int sizes, while the duration uses the unrounded width. Width
     * 1364 at scale 1 gives 7600. Width 682 gives 3800, raised to 4000. Width 2000 gives 11143,
     * capped at 9000.
     */
    public boolean checkViewChanged(float newWidth, float newHeight, float newScale) {
        int width = (int) newWidth;
        int height = (int) newHeight;
        if (viewWidth == width && viewHeight == height && scale == newScale) return false;
        // scroll duration grows with the scaled view width, clamped to [MIN_DURATION, MAX_DURATION]
        long duration = (long) (newWidth * newScale / REF_WIDTH * BASE_DURATION);
        scrollDuration = Math.max(MIN_DURATION, Math.min(MAX_DURATION, duration));
        viewWidth = width;
        viewHeight = height;
        scale = newScale;
        return true;
    }

    /**
     * Leaves context, scale and scrollDuration unchanged. With the size zeroed, the next nonzero
     * size counts as a change.
     */
    public void reset() {
        displayer = null;
        viewWidth = 0;
        viewHeight = 0;
        danmakus.clear();
        scrollCache = null;
        topCache = null;
        bottomCache = null;
        maxDuration = MIN_DURATION;
    }

    /**
     * Mutates the given rows in place before handing them to setLinePathData. Only the first row's
     * length is checked.
     */
    public static void scalePoints(final BaseDanmaku danmaku, final float[][] points, final float scaleX, final float scaleY) {
        if (danmaku.getType() != 7) {
            return;
        }
        if (points.length == 0) return;
        if (points[0].length != 2) return;
        for (int i = 0; i < points.length; i++) {
            float[] floatPoints = points[i];
            floatPoints[0] = floatPoints[0] * scaleX;
            floatPoints[1] = floatPoints[1] * scaleY;
        }
        ((SpecialDanmaku) danmaku).setLinePathData(points);
    }
}
