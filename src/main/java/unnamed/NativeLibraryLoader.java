/*
 * Loads native libraries with System.loadLibrary, ignoring the version. It returns true or throws
 * on failure, resolves no path and reports version 0.
 */
package unnamed;

public class NativeLibraryLoader implements NativeLibraryHandler {

    @Override
    public boolean loadLibrary(String name, int version) {
        System.loadLibrary(name);
        return true;
    }

    @Override
    public String resolvePath(String name) {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }

}
