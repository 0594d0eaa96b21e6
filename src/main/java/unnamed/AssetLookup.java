/*
 * Holds only the PathMapper callback type; its private constructor keeps it from being
 * instantiated.
 */
package unnamed;

/** Asset path lookup; PathMapper maps an asset path to the path to read (see AssetResolver). */
public final class AssetLookup {
    private AssetLookup() {
    }

    public interface PathMapper {
        String map(String assetPath);
    }
}
