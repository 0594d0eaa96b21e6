package unnamed;

/**
 * Marker that Kotlin puts on its read-only collection types; a thin name for the library's KMappedMarker.
 */
public interface BaseInterface extends kotlin.jvm.internal.markers.KMappedMarker {
}
