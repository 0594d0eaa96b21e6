package unnamed;

public class SchiTask extends TaggedContainer {

    /**
     * Key passed to TaggedContainer to identify this task type.
     */
    public static final String SCHEDULE_KEY = "schi";

    public SchiTask() {
        super(SCHEDULE_KEY);
    }
}
