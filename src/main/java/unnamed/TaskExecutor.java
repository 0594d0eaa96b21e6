/*
 * Marker interface adding nothing to ExecutorService, so any TaskExecutor offers just the standard
 * executor methods.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public interface TaskExecutor extends ExecutorService {
}
