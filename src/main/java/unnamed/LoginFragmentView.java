/*
 * Callback that tells a login page the user logged in, passing the server's response.
 */
package unnamed;

/** A login page told that the user logged in, with the server's answer. */
public interface LoginFragmentView {

    void onLoginEvent(ApiResponse response);
}
