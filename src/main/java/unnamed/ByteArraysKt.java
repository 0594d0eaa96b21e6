/*
 * Builds byte arrays for unsigned-byte arrays. One method fills a new array by calling an
 * index-to-UByte function; the other hands back its varargs array.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.SinceKotlin;
import kotlin.UByte;
import kotlin.UByteArray;
import kotlin.internal.InlineOnly;
import kotlin.jvm.internal.Intrinsics;

public final class ByteArraysKt {
    @SinceKotlin(version = "1.3")
    @kotlin.ExperimentalUnsignedTypes
    @InlineOnly
    public static final byte[] createByteArray(int size, Function1<? super Integer, UByte> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        byte[] bytes = new byte[size];
        // Calls init once per index, in order from 0 to size-1. A size of 0 gives an empty array
        // without calling init, and a negative size fails when the array is allocated.
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) init.invoke(Integer.valueOf(i)).hashCode(); // a UByte hashes to its stored byte
        }
        return bytes; // a UByteArray is its byte[] storage
    }

    @SinceKotlin(version = "1.3")
    @kotlin.ExperimentalUnsignedTypes
    @InlineOnly
    public static final byte[] byteArrayOf(byte... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // The same array the caller passed is returned, so later writes through either reference
        // are seen by both.
        return elements;
    }
}
