package unnamed;

/**
 * Loads a native library by name, declaring UnsatisfiedLinkError and SecurityException as its
 * failure modes.
 */
public interface NativeLibLoader {
  public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
