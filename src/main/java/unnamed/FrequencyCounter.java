package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class FrequencyCounter {

    /**
     * Value to occurrence count; keys with no entry were never counted.
     */
    public final Map<Integer, Integer> counts = new HashMap<>();

    /**
     * Increment frequency of specified value
     *
     * @param value
     */
    public void increment(final int value) {
        // A null count means first occurrence, so it starts from zero.
        Integer count = getCount(value);
        if (count == null) {
            count = 0;
        }
        counts.put(value, count + 1);
    }

    public Integer getCount(final int value) {
        return counts.get(value);
    }

    /**
     * Get the most frequent entries - if the same highest count exists for multiple values, then all of
     * them are returned
     *
     * @return most frequent entries
     */
    public int[] getMostFrequent() {
        // Get distinct keys with the highest counts or frequencies
        Collection<Integer> maxKeySet = new ArrayList<Integer>();
        // -1 lets the first entry win even though every stored count is at least one.
        int maxCount = -1;
        for (final Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > maxCount) {
                maxCount = entry.getValue();
                // A higher count discards earlier ties; e.g. counts {3:2, 5:2, 7:1} give [3, 5] in
                // map iteration order.
                maxKeySet.clear();
                maxKeySet.add(entry.getKey());
            } else if (entry.getValue() == maxCount) {
                maxKeySet.add(entry.getKey());
            }
        }
        // An empty counter yields an empty array.
        return kotlin.collections.CollectionsKt.toIntArray(maxKeySet);
    }
}
