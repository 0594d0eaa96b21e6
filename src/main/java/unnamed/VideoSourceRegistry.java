package unnamed;

public class VideoSourceRegistry {
    public static String BILI_SOURCE = "bili";
    public static String ACFUN_SOURCE = "acfun";

    /**
     * Case-insensitive match, so "BILI" gives the bili source. Unknown or null names return null.
     */
    public static VideoSource getSourceByName(String name) {
        if (BILI_SOURCE.equalsIgnoreCase(name)) {
            return BiliVideoSource.getInstance();
        } else if (ACFUN_SOURCE.equalsIgnoreCase(name)) {
            return AcfunVideoSource.getInstance();
        }

        return null;
    }
}
