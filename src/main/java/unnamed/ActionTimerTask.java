package unnamed;

import kotlin.Unit;
import java.util.TimerTask;

public final class ActionTimerTask extends TimerTask {
    public final IntToUByteFunction<TimerTask, Unit> action;

    public ActionTimerTask(IntToUByteFunction<? super TimerTask, Unit> action) {
        super();
        // The action receives this task, so it can call cancel() on itself.
        this.action = (IntToUByteFunction<TimerTask, Unit>) action;
    }

    @Override
    public void run() {
        // Exceptions thrown by the action propagate into the Timer thread.
        this.action.invoke(this);
    }
}
