/*
 * Part of the backend stand-in (see BackendServer): the accounts and their login tokens, which
 * every area checks. Areas keep their own state beside it.
 */
package standin.backend;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    /** A registered user. */
    public static final class Account {
        public final long id;
        public String mobile;
        public String password;
        public String nickname = "";
        public int voiceRemind = 1;

        Account(long id, String mobile, String password) {
            this.id = id;
            this.mobile = mobile;
            this.password = password;
        }
    }

    /** Status code the app reads as "token error" (see unnamed.BaseConsumer). */
    public static final int TOKEN_ERROR = 20011;

    private final AtomicLong ids = new AtomicLong(1000);
    public final Map<String, Account> accountsByMobile = new ConcurrentHashMap<>();
    public final Map<String, Account> accountsByToken = new ConcurrentHashMap<>();

    public synchronized Account addAccount(String mobile, String password) throws BackendServer.Failure {
        if (accountsByMobile.containsKey(mobile)) {
            throw new BackendServer.Failure(409, "mobile already registered");
        }
        Account account = new Account(ids.incrementAndGet(), mobile, password);
        accountsByMobile.put(mobile, account);
        return account;
    }

    public String newToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        accountsByToken.put(token, account);
        return token;
    }

    /** The account of a call's "token" field, or a token-error Failure. */
    public Account account(Call call) throws BackendServer.Failure {
        Account account = accountsByToken.get(String.valueOf(call.fields.get("token")));
        if (account == null) {
            throw new BackendServer.Failure(TOKEN_ERROR, "token invalid");
        }
        return account;
    }
}
