package unnamed;

/** A tab whose icon an IconProvider supplies. */
public interface TabInfo {
}
