package unnamed;

/**
 * Final, with a private constructor, so it can be neither instantiated nor subclassed.
 */
public final class Helper {
  /**
   * Private constructor.
   */
  private Helper() {
  }
}
