/*
 * Holds two empty static methods whose only content is a SinceKotlin annotation.
 */
package unnamed;

import kotlin.SinceKotlin;

public class VersionMarkers {

    @SinceKotlin(version = "1.2")
    public static void marker1() {
    }

    @SinceKotlin(version = "1.2")
    public static void marker2() {
    }
}
