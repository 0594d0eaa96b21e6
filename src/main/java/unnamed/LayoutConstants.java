/*
 * Groups int constants inside an annotation type; every member is implicitly public static final,
 * including the two without modifiers.
 */
package unnamed;

public @interface LayoutConstants {
    int MODE_MEDIUM = 2;
    int BUFFER_LIMIT = 8;
    // 状态常量
    public static final int STATE_NONE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;
    // 优先级常量
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_HIGH = 3;
}
