/*
 * Thin wrapper that forwards the token and both passwords to the shared API service and returns
 * the service's request object as it is.
 */
package unnamed;

import com.google.gson.JsonObject;

/** Changes the signed-in account's password (api/my/changepwd). */
public class UpdatePasswordModel {

    public Request2<JsonObject> changePassword(String token, String originalPassword, String newPassword) {
        return ApiClientHolder.getInstance().getService().changePassword(token, originalPassword, newPassword);
    }
}
