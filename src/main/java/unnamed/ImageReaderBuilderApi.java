/*
 * Holds a no-op step that runs before an ImageReader is built through the API 33 builder.
 */
package unnamed;

/**
 * Holder of the API 33 ImageReader.Builder path (ImageReaderRenderTarget.createReaderApi33 calls
 * prepare() before building). Nothing needs setting up before the builder is used.
 */
public final class ImageReaderBuilderApi {
    private ImageReaderBuilderApi() {
    }

    public static void prepare() {
    }
}
