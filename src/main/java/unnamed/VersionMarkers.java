package unnamed;

/**
 * Empty methods whose only content is their SinceVersion annotation.
 */
public class VersionMarkers {

    @SinceVersion(version = "1.2")
    public static void marker1() {
    }

    @SinceVersion(version = "1.2")
    public static void marker2() {
    }
}
