package unnamed;

/**
 * Receives the id of the first route that a drive route calculation for the projection found.
 */
public interface CalculateDriveListener {
    void onCalculateDrive(int routeId);
}
