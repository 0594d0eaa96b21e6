/*
 * The type is fixed at construction and the title is optional. withTitle returns the same event,
 * so both can be set in one expression.
 */
package unnamed;

/** Asks the DVR home screen's top bar to change: type 3 select mode toggled, 6 select-all title. */
public class TopBarEvent {
    private final int type;
    /**
     * null unless withTitle was called.
     */
    private String title;

    public TopBarEvent(int type) {
        this.type = type;
    }

    public TopBarEvent withTitle(String title) {
        this.title = title;
        return this;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
