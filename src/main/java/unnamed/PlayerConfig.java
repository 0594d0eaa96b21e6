/*
 * Holds the recording and player settings as public mutable fields with fixed defaults. Among them
 * are the video size, camera, audio, thumbnail, overlay bitmaps and display flags. presetSize maps
 * a preset index to fixed pixel dimensions. isLandscape applies the current presetIndex to
 * videoWidth and videoHeight, so those two fields reflect the preset only after it has been
 * called. clone gives a field-by-field copy.
 */
package unnamed;

import android.graphics.Bitmap;

public class PlayerConfig implements Cloneable {
    /**
     * Both start at 0 and are only filled in from the preset when isLandscape runs.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int maxWidth = 400;
    public int maxHeight = 600;

    public int previewWidth = 300;
    public int retryCount = 5;
    public boolean autoFocus = true;
    public int timeoutSeconds = 20;
    public int cameraId = 1;

    public int quality = 2;
    /**
     * The default preset 1 gives 544×960, which is portrait.
     */
    public int presetIndex = 1;
    public int orientation = 1;
    public boolean enableAudio = true;
    public boolean enableVideo = true;
    public int bitrateMode = 3;

    public int keyFrameInterval = 3;

    public int audioSampleRate = 48000;

    public int audioChannelCount = 1;

    public boolean enableHardwareEncoder = true;

    public int maxDuration = 10;

    public Bitmap coverBitmap = null;

    public int thumbnailWidth = 300;

    public int thumbnailCount = 10;

    public int startIndex = 1;

    public Bitmap watermarkBitmap = null;

    public int startOffset = 0;

    public int endOffset = 0;

    public float scaleX = 0;

    public float scaleY = 0;

    /**
     * The default here is -1, not 0 like the scale fields.
     */
    public float rotation = -1;

    public boolean enableStabilization = true;

    public boolean enableFlash = false;

    public boolean enableMute = false;

    public boolean enableSound = true;

    public int cropMode = 1;

    public boolean showFps = false;

    public boolean debugMode = false;

    public int logLevel = 0;

    public boolean useFrontCamera = false;

    public boolean enableLoop = true;

    public boolean enableSubtitle = false;

    public boolean enableFilter = false;

    public int filterType = 0;

    /**
     * Returns a new Size for each call. Indices 0–2 are portrait and 3–5 are the same sizes turned
     * sideways (0 is 368×640, 3 is 640×368). Indices 6–16 hold smaller portrait and landscape
     * sizes, and 17–20 are squares. Any index outside 0–20, negative ones included, falls through
     * to 368×640, the same as index 0.
     */
    public static Size presetSize(int index) {
        Size size = new PlayerConfig.Size();
        switch (index) {
            case 0: {
                size.width = 368;
                size.height = 640;
                return size;
            }
            case 1: {
                size.width = 544;
                size.height = 960;
                return size;
            }
            case 2: {
                size.width = 720;
                size.height = 1280;
                return size;
            }
            case 3: {
                size.width = 640;
                size.height = 368;
                return size;
            }
            case 4: {
                size.width = 960;
                size.height = 544;
                return size;
            }
            case 5: {
                size.width = 1280;
                size.height = 720;
                return size;
            }
            case 6: {
                size.width = 320;
                size.height = 480;
                return size;
            }
            case 7: {
                size.width = 192;
                size.height = 320;
                return size;
            }
            case 8: {
                size.width = 272;
                size.height = 480;
                return size;
            }
            case 9: {
                size.width = 320;
                size.height = 192;
                return size;
            }
            case 10: {
                size.width = 480;
                size.height = 272;
                return size;
            }
            case 11: {
                size.width = 240;
                size.height = 320;
                return size;
            }
            case 12: {
                size.width = 368;
                size.height = 480;
                return size;
            }
            case 13: {
                size.width = 480;
                size.height = 640;
                return size;
            }
            case 14: {
                size.width = 320;
                size.height = 240;
                return size;
            }
            case 15: {
                size.width = 480;
                size.height = 368;
                return size;
            }
            case 16: {
                size.width = 640;
                size.height = 480;
                return size;
            }
            case 17: {
                size.width = 480;
                size.height = 480;
                return size;
            }
            case 18: {
                size.width = 272;
                size.height = 272;
                return size;
            }
            case 19: {
                size.width = 160;
                size.height = 160;
                return size;
            }
            case 20: {
                size.width = 128;
                size.height = 128;
                return size;
            }
        }
        // This fallback matches case 0, so an unknown preset acts like preset 0.
        size.width = 368;
        size.height = 640;
        return size;
    }

    /**
     * 是否是横屏（同时用预设尺寸更新 videoWidth 和 videoHeight）
     */
    public boolean isLandscape() {
        // This has a side effect: it overwrites videoWidth and videoHeight with the preset size.
        // For example, presetIndex 4 sets 960×544 and returns true. The square presets return
        // false because width equals height.
        Size size = presetSize(this.presetIndex);
        this.videoWidth = size.width;
        this.videoHeight = size.height;
        return this.videoWidth > this.videoHeight;
    }


    public static class Size {
        public int width;
        public int height;
    }

    /**
     * Object.clone copies fields shallowly, so the two Bitmap fields of the copy point to the same
     * bitmaps as the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (PlayerConfig) super.clone();
    }
}
