/*
 * Wraps a byte payload that only the static factories can create, sized by the kind of item it
 * belongs to.
 */
package unnamed;

/**
 * The data of an AccountBase item: a byte payload made by one of the factories (a one-byte number
 * for AccountTypeName, text for ApIdSetting and PurdProcessor).
 */
public class AccountSource {
    /**
     * getBytes returns this same array, so the data is set by writing into it.
     */
    private final byte[] bytes;

    private AccountSource(byte[] bytes) {
        this.bytes = bytes;
    }

    /** One byte, 0 until set (AccountTypeName reads it as the account kind). */
    public static AccountSource createData() {
        // A single byte, zero from array creation.
        return new AccountSource(new byte[1]);
    }

    /** Text data, empty until set. */
    public static AccountSource instance() {
        // A zero-length array, the same as defaultSource.
        return new AccountSource(new byte[0]);
    }

    /** Text data, empty until set. */
    public static AccountSource defaultSource() {
        return new AccountSource(new byte[0]);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
