/*
 * Immutable request to open a page; values other than 0 and 1 are passed on unchecked.
 */
package unnamed;

/** Asks the login screen to open another page: 0 forgotten password, 1 registration. */
public class LoginPageEvent {

    private final int page;

    public LoginPageEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
