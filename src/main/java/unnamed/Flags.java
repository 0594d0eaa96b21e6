/*
 * Two mutable static switches; both are false until code sets them.
 */
package unnamed;

public class Flags {
    public static boolean debugEnabled;
    public static boolean traceEnabled;
}
