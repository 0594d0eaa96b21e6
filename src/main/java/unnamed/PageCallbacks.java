/*
 * A pure contract with no default behaviour: every rule, message and the login itself come from
 * the implementing fragment.
 */
package unnamed;

import android.widget.EditText;

/** The rules and the login call a login page view takes from the fragment that hosts it. */
public interface PageCallbacks {

    void setupAccountInput(EditText editText);

    boolean isAccountValid(String account);

    String getErrorMessage();

    boolean isAttached();

    boolean isValidationEnabled();

    void submitLogin(String account, String pwd);

    boolean isInputValid(String account, String pwd);
}
