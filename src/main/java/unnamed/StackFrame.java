package unnamed;

import org.jetbrains.annotations.Nullable;
import kotlin.SinceKotlin;

/**
 * Represents a frame of a coroutine call stack.
 */
@SinceKotlin(version = "1.3")
public interface StackFrame {
    /**
     * Returns the caller frame of this frame, or {@code null} if this frame is the top of the call stack.
     */
    @Nullable
    public abstract StackFrame getCallerFrame();

    /**
     * Returns the stack trace element of this frame, or {@code null}.
     */
    @Nullable
    public abstract StackTraceElement getStackTraceElement();
}
