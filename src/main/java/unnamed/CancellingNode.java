package unnamed;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

/**
 * A completion handler that runs when its job is being cancelled: invoke(cause) hands the cause to
 * handle. The job is set when the node is installed on it. (kotlinx.coroutines' own node classes
 * return void from a Unit function, which Java classes can't extend.)
 */
@SuppressWarnings("rawtypes")
public abstract class CancellingNode implements Function1 {
    private Job job;

    public final Job getJob() {
        return job;
    }

    public final void setJob(Job job) {
        this.job = job;
    }

    public abstract void handle(Throwable cause);
}
