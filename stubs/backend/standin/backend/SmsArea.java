/*
 * Part of the backend stand-in (see BackendServer): SMS codes and what they unlock — a forgotten
 * password set anew, an account cancelled, the account moved to a new mobile — and the password
 * changed with the old one. No SMS leaves this machine: the code sent to a
 * mobile is kept here (sentCodes), where a test reads it as the user would read the message.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SmsArea implements BackendServer.Area {

    /** App status codes: wrong code, unknown mobile, mobile taken, wrong old password, same password. */
    public static final int CODE_WRONG = 30401;
    public static final int MOBILE_UNKNOWN = 30004;
    public static final int MOBILE_TAKEN = 30002;
    public static final int PASSWORD_WRONG = 30104;
    public static final int PASSWORD_SAME = 30014;

    private final SecureRandom random = new SecureRandom();
    /** The last code sent, by type + ":" + mobile. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** type + ":" + mobile of codes that were checked right and not used yet. */
    private final Set<String> verified = ConcurrentHashMap.newKeySet();

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("api/v2/send/sms", call -> {
            String key = call.require("type") + ":" + call.require("mobile");
            // The code stays valid until api/sms/check uses it or another send for the same type
            // and mobile replaces it. The 60-second "expire" in the reply is never enforced by
            // this stub.
            sentCodes.put(key, String.format("%06d", random.nextInt(1_000_000)));
            verified.remove(key);
            JsonObject data = new JsonObject();
            data.addProperty("expire", 60);
            return data;
        });
        server.route("api/sms/check", call -> {
            String key = call.require("type") + ":" + call.require("mobile");
            String code = sentCodes.get(key);
            if (code == null || !code.equals(call.fields.get("verify"))) {
                throw new BackendServer.Failure(CODE_WRONG, "wrong code");
            }
            sentCodes.remove(key);
            verified.add(key);
            return new JsonObject();
        });
        server.route("api/forget", call -> {
            String mobile = call.require("mobile");
            Store.Account account = store.accountsByMobile.get(mobile);
            if (account == null) {
                throw new BackendServer.Failure(MOBILE_UNKNOWN, "mobile not registered");
            }
            String password = call.require("password");
            if (!password.equals(call.fields.get("repassword"))) {
                throw new BackendServer.Failure(400, "passwords differ");
            }
            use("forget:" + mobile);
            account.password = password;
            return new JsonObject();
        });
        server.route("api/user/mobileUpdate", call -> updateMobile(store, call));
        // UpdatePasswordActivity reads the outcome from "code": 200, or the failure's code.
        server.route("api/my/changepwd", 200, call -> {
            Store.Account account = store.account(call);
            String password = call.require("new_password");
            if (!account.password.equals(call.fields.get("original_password"))) {
                throw new BackendServer.Failure(PASSWORD_WRONG, "wrong password", PASSWORD_WRONG);
            }
            if (account.password.equals(password)) {
                throw new BackendServer.Failure(PASSWORD_SAME, "same password", PASSWORD_SAME);
            }
            account.password = password;
            return new JsonObject();
        });
        server.route("api/my/cancel", call -> {
            Store.Account account = store.account(call);
            if (!account.mobile.equals(call.fields.get("mobile"))) {
                throw new BackendServer.Failure(400, "not the account's mobile");
            }
            use("cancel:" + account.mobile);
            store.accountsByMobile.remove(account.mobile);
            store.accountsByToken.values().removeIf(a -> a == account);
            return new JsonObject();
        });
    }

    /** The account leaves its mobile for a new one whose "update" code was checked. */
    private JsonObject updateMobile(Store store, Call call) throws BackendServer.Failure {
        String newMobile = call.require("new_mobile");
        synchronized (store) {
            Store.Account account = store.accountsByMobile.get(call.require("old_mobile"));
            if (account == null) {
                throw new BackendServer.Failure(MOBILE_UNKNOWN, "mobile not registered");
            }
            if (store.accountsByMobile.containsKey(newMobile)) {
                throw new BackendServer.Failure(MOBILE_TAKEN, "mobile already registered");
            }
            use("update:" + newMobile);
            store.accountsByMobile.remove(account.mobile);
            account.mobile = newMobile;
            store.accountsByMobile.put(newMobile, account);
        }
        return new JsonObject();
    }

    /** A code checked right unlocks one change. */
    private void use(String key) throws BackendServer.Failure {
        if (!verified.remove(key)) {
            throw new BackendServer.Failure(CODE_WRONG, "no checked code");
        }
    }
}
