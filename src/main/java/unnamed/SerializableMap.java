/*
 * Serializes a map through Externalizable. writeExternal writes a zero flag byte, the entry count,
 * then each key followed by its value, and readExternal reads that same layout into a newly built
 * map. readResolve then returns the map itself, so deserialization yields the map rather than this
 * wrapper.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class SerializableMap implements Externalizable {
   private static final long serialVersionUID = 0L;
   @NotNull
   public static final Companion Companion = new Companion();
   @NotNull
   public Map<?, ?> map;

   public SerializableMap(@NotNull Map<?, ?> map) {
      Intrinsics.checkNotNullParameter(map, "map");
      this.map = map;
   }

   /**
    * Externalizable needs a public no-arg constructor to create the instance before readExternal
    * fills it; it starts with an empty map.
    */
   public SerializableMap() {
      this(kotlin.collections.MapsKt.emptyMap());
   }

   private Object readResolve() {
      return this.map;
   }

   @Override
   public void readExternal(@NotNull ObjectInput input) throws IOException, ClassNotFoundException {
      Intrinsics.checkNotNullParameter(input, "input");
      int flags = input.readByte();
      // A non-zero flag byte is refused. The same variable is then reused for the entry count, and
      // a negative count is refused as well.
      if (flags != 0) {
         throw new InvalidObjectException("Unsupported flags value: " + flags);
      } else {
         flags = input.readInt();
         if (flags < 0) {
            throw new InvalidObjectException("Illegal size value: " + flags + '.');
         } else {
            // For example, a byte 0, an int 2, then k1, v1, k2, v2 gives a two-entry map; a
            // repeated key keeps its later value.
            Map m = kotlin.collections.MapsKt.createMapBuilder(flags);

            for(int i = 0; i < flags; ++i) {
               m.put(input.readObject(), input.readObject());
            }

            this.map = kotlin.collections.MapsKt.build(m);
         }
      }
   }

   @Override
   public void writeExternal(@NotNull ObjectOutput output) throws IOException {
      Intrinsics.checkNotNullParameter(output, "output");
      output.writeByte(0);
      output.writeInt(this.map.size());
      Iterator entries = this.map.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry element = (Map.Entry)entries.next();
         output.writeObject(element.getKey());
         output.writeObject(element.getValue());
      }
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
