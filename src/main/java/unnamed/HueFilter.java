/*
 * Shader filter that rotates hue. It keeps the hue in degrees, finds the hueAdjust uniform in
 * onInit, then pushes the stored hue in onInitialized.
 */
package unnamed;

import android.opengl.GLES20;

import com.seu.magicfilter.utils.MagicFilterType;

import io.dcloud.feature.livepusher.R;

public class HueFilter extends ShaderFilter {
    public int hueLocation;
    public float hue;

    public HueFilter() {
        this(0.0f);
    }

    public HueFilter(final float hue) {
        super(MagicFilterType.HUE, R.raw.hue);
        this.hue = hue;
    }

    public void setHue(final float hue) {
        this.hue = hue;
        // Degrees to radians
        setFloatUniform(this.hueLocation, hue % 360.0f * 3.1415927f / 180.0f);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.hueLocation = GLES20.glGetUniformLocation(this.getProgramId(), "hueAdjust");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        this.setHue(this.hue);
    }
}
