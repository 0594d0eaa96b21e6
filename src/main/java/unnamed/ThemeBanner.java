/*
 * Read-only banner data; implementers supply the four strings and may override getText, which
 * otherwise returns the title.
 */
package unnamed;

/**
 * One page of a banner: its picture, its title and where a tap leads (a target kind and a url).
 */
public interface ThemeBanner {

    String getTitle();

    String getImageUrl();

    String getTarget();

    String getUrl();

    /** The caption shown below the banner; the title unless a banner has its own. */
    default String getText() {
        return getTitle();
    }
}
