/*
 * Single callback, backToHome, taking no arguments and returning nothing.
 */
package unnamed;

/**
 * 回到首页
 */
public interface HomeNavigationCallback {

    void backToHome();
}
