/*
 * Compile-time constants: a set of boolean switches (FEATURE_L and FEATURE_M are true, every FLAG_
 * constant is false), an INVALID_ID sentinel of -1, a version name string and several Android
 * package name strings. Because they are static final primitives and strings, the compiler inlines
 * them into the code that reads them, so a changed value only takes effect after those classes are
 * recompiled.
 */
package unnamed;

public class AppConfig2 {

    public static final boolean FLAG_H = false;

    public static final boolean FLAG_I = false;

    public static final boolean FLAG_J = false;

    public static final boolean FLAG_K = false;

    public static final boolean FEATURE_L = true;
    public static final boolean FEATURE_M = true;

    public static final boolean FLAG_N = false;

    public static final boolean FLAG_O = false;

    public static final boolean FLAG_P = false;

    public static final boolean FLAG_Q = false;

    public static final boolean FLAG_R = false;

    public static final boolean FLAG_S = false;

    public static final boolean FLAG_T = false;

    public static final int INVALID_ID = -1;

    public static final String VERSION_NAME = "4.3.0.326";

    public static final boolean FLAG_V = false;

    public static final String PKG_MTT = "com.tencent.mtt";
    public static final String PKG_TEST = "com.tencent.mtt.sdk.test";
    public static final String PKG_TBS = "com.tencent.tbs";

    public static final String PKG_WECHAT = "com.tencent.mm";

    public static final String PKG_QQ = "com.tencent.mobileqq";

    public static final String PKG_QZONE = "com.qzone";

}
