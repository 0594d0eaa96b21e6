/*
 * Codec that writes an object by delegating to its own JsonWritable write method, or writes null.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class WrappedObjectSerializer implements Codec {

   public static WrappedObjectSerializer INSTANCE = new WrappedObjectSerializer();


   @Override
   public void writeValue(JsonWriter serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
      // Casting null succeeds, so the null check below still runs; non-JsonWritable values throw
      // ClassCastException here.
      JsonWritable writable = (JsonWritable) object;
      if (writable == null) {
         serializer.writeNull();
      } else {
         writable.write(serializer, fieldName, fieldType, features);
      }

   }
}
