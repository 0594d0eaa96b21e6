/*
 * Names an account kind from the first byte of the data that AccountSource.createData() supplies:
 * 0 and 1 give fixed names, and any other byte gives "unknown Account".
 */
package unnamed;

public class AccountTypeName extends AccountBase {
    public static final String ACCOUNT_ID = "akID";

    public AccountTypeName() {
        super(ACCOUNT_ID);
        data = AccountSource.createData();
    }

    public String getAccountName() {
        int b = data.getBytes()[0];
        switch (b) {
            case 0: {
                return "iTunes Account";
            }

            case 1: {
                return "AOL Account";
            }
        }
        return "unknown Account";
    }
}
