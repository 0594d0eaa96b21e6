package unnamed;

public final class MathUtils {

    private MathUtils() {

    }

    public static float floatDistance(float x, float y, float px, float py) {
        x = x - px;
        y = y - py;
        return (float) Math.sqrt((x * x + y * y));
    }

    /**
     * @param x Point # 1 x coord
     * @param y Point # 1 y coord
     * @param px Point # 2 x coord
     * @param py Point # 2 y coord
     * @return distance between the two points
     */
    public static float intDistance(int x, int y, int px, int py) {
        // The differences are squared in int arithmetic, so a difference above 46340 overflows
        // before the root is taken.
        x = x - px;
        y = y - py;
        return (float) Math.sqrt((x * x + y * y));
    }

    public static int roundHalfAway(float n) {
        // Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3, because the int cast
        // truncates toward zero.
        return (int) (n + (n < 0.0f ? -0.5f: 0.5f));
    }
}
