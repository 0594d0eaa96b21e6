package unnamed;

/** The handler of a port session. */
public class Handler2 {
    /**
     * Set once by the constructor and never replaced; any type arguments are accepted.
     */
    public final BaseSession<?, ?, ?> session;

    public Handler2(BaseSession<?, ?, ?> session) {
        this.session = session;
    }
}
