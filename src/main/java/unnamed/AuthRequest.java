/*
 * Contract for a request that can be started with execute and stopped with cancel.
 */
package unnamed;

public interface AuthRequest {

    void execute();

    void cancel();
}
