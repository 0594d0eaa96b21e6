// Stand-in for DanmakuFlameMaster (not served): SpecialDanmaku, with only the members the app calls.
package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's SpecialDanmaku (see README): a comment that moves from a start
 * to an end point (or along line segments) and fades, over given times.
 */
public class SpecialDanmaku extends BaseDanmaku {
    /** One straight segment of the comment's path. */
    public static class LinePath {
        public final float[] begin;
        public final float[] end;

        public LinePath(float[] begin, float[] end) {
            this.begin = begin;
            this.end = end;
        }

        public float[] getBeginPoint() {
            return begin;
        }

        public float[] getEndPoint() {
            return end;
        }
    }

    public float beginX, beginY, endX, endY;
    public long translationDuration;
    public long translationStartDelay;
    public int beginAlpha, endAlpha;
    public long alphaDuration;
    public LinePath[] linePaths;

    @Override
    public int getType() {
        return 7;
    }

    public void setTranslationData(float beginX, float beginY, float endX, float endY, long duration, long startDelay) {
        this.beginX = beginX;
        this.beginY = beginY;
        this.endX = endX;
        this.endY = endY;
        translationDuration = duration;
        translationStartDelay = startDelay;
    }

    public void setAlphaData(int beginAlpha, int endAlpha, long duration) {
        this.beginAlpha = beginAlpha;
        this.endAlpha = endAlpha;
        alphaDuration = duration;
    }

    /** The path through the points, one segment between each neighbouring pair. */
    public void setLinePathData(float[][] points) {
        if (points == null || points.length < 2) {
            linePaths = null;
            return;
        }
        LinePath[] paths = new LinePath[points.length - 1];
        for (int i = 0; i < paths.length; i++) {
            // The library's SpecialDanmaku also takes beginX, beginY, endX and endY from the first
            // and last points and times each segment; this stub only builds the segments.
            paths[i] = new LinePath(points[i], points[i + 1]);
        }
        linePaths = paths;
    }
}
