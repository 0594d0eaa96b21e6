/*
 * Part of the backend stand-in (see BackendServer): which account a T-Box vehicle (its unique
 * code, "uuid") is bound to. v2/car/relation answers the caller's relation to it (relation_type,
 * and the same as relation_status, which the home reads: 1 bound to the caller, 0 bound to nobody,
 * 2 bound to another account); v3/car/bind binds (status 1) or unbinds (status 2) it. Both answer
 * code 200 on success, as their callers check.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CarBindArea implements BackendServer.Area {

    /** Vehicle uuid -> id of the account it is bound to. */
    public final Map<String, Long> owners = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("v2/car/relation", 200, call -> {
            long account = store.account(call).id;
            Long owner = owners.get(call.require("uuid"));
            JsonObject data = new JsonObject();
            int relation = owner == null ? 0 : owner == account ? 1 : 2;
            data.addProperty("relation_type", relation);
            data.addProperty("relation_status", relation);
            return data;
        });
        server.route("v3/car/bind", 200, call -> {
            long account = store.account(call).id;
            String uuid = call.require("uuid");
            String status = call.require("status");
            if ("1".equals(status)) {
                if (owners.putIfAbsent(uuid, account) != null && owners.get(uuid) != account) {
                    throw new BackendServer.Failure(409, "bound to another account");
                }
            } else if ("2".equals(status)) {
                if (!owners.remove(uuid, account)) {
                    throw new BackendServer.Failure(403, "not bound to this account");
                }
            } else {
                throw new BackendServer.Failure(400, "unknown status " + status);
            }
            JsonObject data = new JsonObject();
            data.addProperty("uuid", uuid);
            return data;
        });
    }
}
