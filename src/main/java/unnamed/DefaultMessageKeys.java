/*
 * Constants that together make up the default disk-space query.
 */
package unnamed;

/**
 * The default query sent to EWP (8773) units: it asks for the disk space of their banks, which the
 * unit answers with "GET_DISKSPACE" (active bank and the space of each bank).
 */
public class DefaultMessageKeys {
    /**
     * MSG_ID, FUNC and ACT are sent together as one query; ACT also names the unit's answer.
     */
    public static final int MSG_ID = 27;
    public static final String FUNC = "8773EWP_UPDATE";
    public static final String ACT = "GET_DISKSPACE";
}
