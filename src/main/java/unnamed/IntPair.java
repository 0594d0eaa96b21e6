/*
 * Immutable pair of ints with value equality.
 */
package unnamed;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final int getFirst() {
        return first;
    }

    public final int getSecond() {
        return second;
    }

    public final boolean equals(Object object) {
        if (!(object instanceof IntPair)) {
            return false;
        } else {
            IntPair pair = (IntPair) object;
            return first == pair.first && second == pair.second;
        }
    }

    /**
     * XOR makes swapped pairs collide: (1,2) and (2,1) both hash to 3, though they are not equal.
     */
    public final int hashCode() {
        return first ^ second;
    }

    /**
     * The pair (3,4) prints as 3(4).
     */
    public final String toString() {
        return first + "(" + second + ")";
    }
}
