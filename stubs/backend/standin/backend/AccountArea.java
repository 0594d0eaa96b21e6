/*
 * Part of the backend stand-in (see BackendServer): registering, logging in and the user's
 * profile and settings.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.UUID;

final class AccountArea implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("api/register", call -> {
            String password = call.require("password");
            if (!password.equals(call.fields.get("repassword"))) {
                throw new BackendServer.Failure(400, "passwords differ");
            }
            return info(store.addAccount(call.require("mobile"), password));
        });
        server.route("api/login", call -> {
            Store.Account account = store.accountsByMobile.get(call.require("mobile"));
            if (account == null) {
                throw new BackendServer.Failure(SmsArea.MOBILE_UNKNOWN, "mobile not registered");
            }
            if (!account.password.equals(call.fields.get("password"))) {
                throw new BackendServer.Failure(SmsArea.PASSWORD_WRONG, "wrong password");
            }
            JsonObject data = info(account);
            data.addProperty("token", store.newToken(account));
            return data;
        });
        // The SDK host's user, known to the host by the mobile: no password (a new one gets an
        // unusable one). Reached only once the SDK's licence grants.
        server.route("api/login/mobile", call -> {
            String mobile = call.require("mobile");
            Store.Account account;
            synchronized (store) {
                account = store.accountsByMobile.get(mobile);
                if (account == null) {
                    account = store.addAccount(mobile, UUID.randomUUID().toString());
                }
            }
            account.nickname = call.fields.getOrDefault("nickname", account.nickname);
            JsonObject data = info(account);
            data.addProperty("token", store.newToken(account));
            return data;
        });
        server.route("api/my/info", call -> info(store.account(call)));
        server.route("api/user/set/info", call -> settings(store.account(call)));
        server.route("api/user/set/saveinfo", call -> {
            Store.Account account = store.account(call);
            account.voiceRemind = Integer.parseInt(call.require("voice_remind"));
            return settings(account);
        });
    }

    private static JsonObject info(Store.Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", account.id);
        data.addProperty("mobile", account.mobile);
        data.addProperty("nickname", account.nickname);
        return data;
    }

    private static JsonObject settings(Store.Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("voice_remind", account.voiceRemind);
        return data;
    }
}
