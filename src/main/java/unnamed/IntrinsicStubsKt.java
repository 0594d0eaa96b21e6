package unnamed;

public final class IntrinsicStubsKt {
    @SinceVersion(version = "1.6")
    @ExperimentalBefore(markerClass = {kotlin.b.class})
    public static final <T> ReifiedType placeholder() {
        StringBuilder sb = new StringBuilder();
        sb.append("This function is implemented as an intrinsic on all supported platforms.");
        throw new UnsupportedOperationException(sb.toString());
    }
}
