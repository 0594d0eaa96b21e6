/*
 * Yields chars from first toward last, moving by step each time. The constructor marks the range
 * empty when first lies past last in the step's direction. nextChar returns the current value and
 * advances it until the value equals finalElement, which ends the walk.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class CharRangeIterator extends kotlin.collections.CharIterator {

    public final int step;

    public final int finalElement;

    public boolean hasNext;

    public int next;

    public CharRangeIterator(char first, char last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean notEmpty = true;
        if (step > 0) {
            if (kotlin.jvm.internal.Intrinsics.compare(first, last) > 0) {
                notEmpty = false;
            }
        } else if (kotlin.jvm.internal.Intrinsics.compare(first, last) < 0) {
            notEmpty = false;
        }
        this.hasNext = notEmpty;
        this.next = !notEmpty ? last : first;
    }

    @Override
    public char nextChar() {
        int value = this.next;
        // The stop test is exact equality with finalElement, so the walk ends only when a step
        // lands on last; e.g. 'a' to 'e' by 2 yields a, c, e, and the next call throws.
        if (value != this.finalElement) {
            this.next = this.step + value;
        } else if (!this.hasNext) {
            throw new NoSuchElementException();
        } else {
            this.hasNext = false;
        }
        return (char) value;
    }

    public final int getStep() {
        return this.step;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
