/*
 * Read-only view of the session; each implementation decides where the values come from.
 */
package unnamed;

/**
 * The logged-in account as the BLE and T-Box components see it.
 */
public interface UserInfo {
    boolean isLogin();

    String getLoginAccount();

    String getToken();

    boolean isBindWeChat();
}
