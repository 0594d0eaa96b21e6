/*
 * A mutable holder with public fields, filled by one of two constructors. The first stores the
 * full set of versions and both ids; the second stores only the tuc and type, leaving the strings
 * null and disk at zero. The OtaInfo list is attached later through setInfos and stays null until
 * then; it is kept as given, not copied.
 */
package unnamed;

import com.cytefen.thinkride.ft.ota.hc.info.OtaInfo;

import java.util.ArrayList;

/**
 * An upgrade found for a device, held until the device is connected (OtaRequest.postPendingUpgrade).
 * The device is found by its MAC (primary id) or else by its tuc (secondary id).
 */
public class PendingUpgrade {
    public String version;
    public long disk;
    public String appVersion;
    public String sysVersion;
    public String faSysVersion;
    public String mcuVersion;
    public String primaryId;
    public String secondaryId;
    public int type;
    public ArrayList<OtaInfo> infos;

    public PendingUpgrade(String version, long disk, String appVersion, String sysVersion, String faSysVersion,
                          String mcuVersion, String mac, String tuc, int type) {
        this.version = version;
        this.disk = disk;
        this.appVersion = appVersion;
        this.sysVersion = sysVersion;
        this.faSysVersion = faSysVersion;
        this.mcuVersion = mcuVersion;
        this.primaryId = mac;
        this.secondaryId = tuc;
        this.type = type;
    }

    /**
     * With this constructor getPrimaryId returns null, so only the secondary id can identify the
     * device.
     */
    public PendingUpgrade(String tuc, int type) {
        this.secondaryId = tuc;
        this.type = type;
    }

    public void setInfos(ArrayList<OtaInfo> infos) {
        this.infos = infos;
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public String getSecondaryId() {
        return secondaryId;
    }
}
