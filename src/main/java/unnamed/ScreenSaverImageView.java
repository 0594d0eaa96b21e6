/*
 * One method, called with a picture's URL whenever the screensaver in use should be shown.
 */
package unnamed;

/**
 * The preview page's picture of the screensaver in use.
 */
public interface ScreenSaverImageView {

    void setScreenSaverImage(String url);
}
