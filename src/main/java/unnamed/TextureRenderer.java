package unnamed;

import android.graphics.SurfaceTexture;

/**
 * Takes frame bytes with a float matrix, attaches or detaches SurfaceTextures, and draws frames
 * returning an int.
 */
public interface TextureRenderer {
    void updateFrame(byte[] bytes, float[] matrix);

    void attachSurface(SurfaceTexture surfaceTexture);
    void detachSurface(SurfaceTexture surfaceTexture);

    int drawFrame(int external, float[] matrix);
}
