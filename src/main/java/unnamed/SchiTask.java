package unnamed;

public class SchiTask extends ContainerBox {

    /**
     * Key passed to ContainerBox to identify this task type.
     */
    public static final String SCHEDULE_KEY = "schi";

    public SchiTask() {
        super(SCHEDULE_KEY);
    }
}
