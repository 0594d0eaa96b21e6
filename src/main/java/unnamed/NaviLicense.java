/*
 * Holds one licence answer as plain write-only state: each setter stores its field and nothing
 * checks that the values agree, so expired and the start and end times are whatever the caller
 * last set.
 */
package unnamed;

/**
 * The map navigation licence the server last gave for the current device: key, secret, whether it
 * has expired and its validity window. HomeFragment fills it; the map applies it only while it
 * has not expired.
 */
public class NaviLicense {
    private String key;
    private String secret;
    private boolean expired;
    private long startTime;
    private long endTime;

    public void setKey(String key) {
        this.key = key;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
