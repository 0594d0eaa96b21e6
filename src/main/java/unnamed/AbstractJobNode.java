/*
 * Holds a job reference set through setJob; getJob hands it back and dispose passes this node to
 * that job's k1. isActive always reports true, b() always returns null, and toString combines sy0
 * results for this node and its job.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractJobNode extends rn0 implements ng1, n63 {
    public xd3 jobRef;

    @NotNull
    public final xd3 getJob() {
        xd3 job = this.jobRef;
        if (job != null) {
            return job;
        }
        // When jobRef was never set, control reaches ha3.S("job") and then returns null despite
        // the @NotNull mark.
        ha3.S("job");
        return null;
    }

    public final void setJob(@NotNull xd3 job) {
        this.jobRef = job;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    @Nullable
    public bf4 b() {
        return null;
    }

    @Override
    public void dispose() {
        getJob().k1(this);
    }

    @Override
    @NotNull
    public String toString() {
        return sy0.a(this) + "@" + sy0.b(this) + "[job@" + sy0.b(getJob()) + "]";
    }
}
