/*
 * Abstract base whose subclasses supply the login state, the account id and persistence. The base
 * itself only holds the settings object, through a plain getter and setter.
 */
package unnamed;

/**
 * An account as the flavor service hands it out: whether someone is logged in, who, and how it is
 * kept between starts.
 */
public abstract class UserAccount {

    /**
     * Null until setUserSetInfo is called; nothing in this class fills it.
     */
    private UserSetInfo userSetInfo;

    public abstract boolean isLoggedIn();

    public abstract void setLoggedIn(boolean loggedIn);

    public abstract String getAccountId();

    /** Reads the account from storage. */
    public abstract void load();

    /** Writes the account to storage. */
    public abstract void cache();

    public UserSetInfo getUserSetInfo() {
        return userSetInfo;
    }

    public void setUserSetInfo(UserSetInfo userSetInfo) {
        this.userSetInfo = userSetInfo;
    }
}
