/*
 * An immutable record of a double value and weight, an int index, a long timestamp and int flags,
 * each with a getter. A second constructor takes a bit mask and a marker argument. Bit 0 of that
 * mask replaces the given value with 0.0, and every other field is passed through unchanged.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Sample {
   public final double value;
   public final double weight;
   public final int index;
   public final long timestamp;
   public final int flags;

   public final int getIndex() {
      return this.index;
   }

   public final double getWeight() {
      return this.weight;
   }

   public final long getTimestamp() {
      return this.timestamp;
   }

   public final int getFlags() {
      return this.flags;
   }

   public final double getValue() {
      return this.value;
   }

   public Sample(double value, double weight, int index, long timestamp, int flags) {
      super();
      this.value = value;
      this.weight = weight;
      this.index = index;
      this.timestamp = timestamp;
      this.flags = flags;
   }

   // value defaults to 0 when bit 0 of the mask is set
   public Sample(double value, double weight, int index, long timestamp, int flags, int mask, DefaultConstructorMarker marker) {
      // With mask 1 the value becomes 0.0, whatever was passed in. With mask 0 the value passes
      // through. Higher mask bits and the marker are ignored.
      this((mask & 1) != 0 ? 0.0 : value, weight, index, timestamp, flags);
   }
}
