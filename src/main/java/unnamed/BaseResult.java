package unnamed;

/**
 * A result that carries the status it was created with.
 */
public class BaseResult {
    public final int status;

    public BaseResult(int status) {
        this.status = status;
    }
}
