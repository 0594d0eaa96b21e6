/*
 * Mutable record that links a device id to an associated id, with an int ecology type and a Long
 * timestamp. It exposes them through the AssociatedInfo getters and plain setters. The public
 * fields and the setters write the same state, so either can change a value.
 */
package unnamed;

public class AssociatedEntity implements AssociatedInfo {

    public Long id;

    public Long deviceId;

    public Long associatedId;

    public int ecologyType;

    public Long datetime;

    public AssociatedEntity(Long id, Long deviceId, Long associatedId,
            int ecologyType, Long datetime) {
        this.id = id;
        this.deviceId = deviceId;
        this.associatedId = associatedId;
        this.ecologyType = ecologyType;
        this.datetime = datetime;
    }

    /**
     * Leaves every Long field null and ecologyType at 0, so callers must fill the fields before
     * relying on the getters.
     */
    public AssociatedEntity() {
    }

    @Override
    public int getEcologyType() {
        return ecologyType;
    }

    @Override
    public Long getDeviceId() {
        return deviceId;
    }

    @Override
    public Long getAssociatedId() {
        return associatedId;
    }

    public Long getDatetime() {
        return datetime;
    }

    public void setAssociatedId(Long associatedId) {
        this.associatedId = associatedId;
    }

    public void setDatetime(Long datetime) {
        this.datetime = datetime;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setEcologyType(int ecologyType) {
        this.ecologyType = ecologyType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Prints all five fields in declaration order, and a null Long appears as the text null.
     */
    @Override
    public String toString() {
        return "AssociatedEntity{" +
                "id=" + id +
                ", deviceId=" + deviceId +
                ", associatedId=" + associatedId +
                ", ecologyType=" + ecologyType +
                ", datetime=" + datetime +
                '}';
    }
}
