package unnamed;

/**
 * Told when the user has finished moving the map camera.
 */
public interface CameraChangeListener {
    void onCameraChangeFinish();
}
