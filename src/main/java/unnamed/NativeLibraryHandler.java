/*
 * Loading reports its outcome as a boolean, and paths are resolved from the same short names.
 */
package unnamed;

/**
 * Loads native libraries by short name (implemented by NativeLibraryLoader).
 */
public interface NativeLibraryHandler {
    boolean loadLibrary(String name, int version);

    String resolvePath(String name);

    int getVersion();
}
