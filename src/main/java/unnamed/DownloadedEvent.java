/*
 * Carries the name of a downloaded dash-cam picture to event subscribers; the name is fixed at
 * construction.
 */
package unnamed;

/** A dash-cam picture was downloaded to the phone. */
public class DownloadedEvent {
    private final String name;

    public DownloadedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
