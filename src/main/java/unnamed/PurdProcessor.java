/*
 * Account type named "purd" whose data starts from AccountSource.defaultSource().
 */
package unnamed;

public final class PurdProcessor extends AccountBase {
    public static final String TYPE_NAME = "purd";

    public PurdProcessor() {
        super(TYPE_NAME);

        data = AccountSource.defaultSource();
    }
}
