/*
 * Adapts a Kotlin function to a TimerTask: each run passes this task to the action, which can, for
 * example, cancel it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import java.util.TimerTask;

public final class ActionTimerTask extends TimerTask {
    public final Function1<TimerTask, Unit> action;

    public ActionTimerTask(Function1<? super TimerTask, Unit> action) {
        super();
        this.action = (Function1<TimerTask, Unit>) action;
    }

    @Override
    public void run() {
        this.action.invoke(this);
    }
}
