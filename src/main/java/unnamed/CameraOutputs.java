/*
 * Wraps the camera2 OutputConfiguration constructor that takes a surface size and consumer class.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public final class CameraOutputs {

    public static OutputConfiguration createOutputConfiguration(Size size, Class<?> targetClass) {
        return new OutputConfiguration(size, targetClass);
    }

}
