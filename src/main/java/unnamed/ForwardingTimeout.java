/*
 * Wraps another okio Timeout and forwards each timeout and deadline query, setter and check to it,
 * so a subclass can override only some of them. The wrapped timeout must be non-null when given to
 * the constructor or setDelegate, and it can be swapped later.
 */
package unnamed;

import okio.Timeout;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * A {@link Timeout} which wraps another. Useful for overriding a subset of an existing timeout's
 * methods.
 */
public class ForwardingTimeout extends Timeout {
    /**
     * Target of every forwarded call; because the field is public, code outside this class can
     * reassign it without going through setDelegate.
     */
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    public final Timeout delegate() {
        return delegate;
    }

    /**
     * Returns this so construction and swapping can be chained; every later forwarded call goes to
     * the new delegate.
     */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
        return this;
    }

    /**
     * The setters return whatever the delegate returns, so a chained call continues on the wrapped
     * timeout rather than on this wrapper.
     */
    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        return delegate.timeout(timeout, unit);
    }

    @Override
    public long timeoutNanos() {
        return delegate.timeoutNanos();
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        delegate.throwIfReached();
    }
}
