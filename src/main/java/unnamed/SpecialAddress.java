/*
 * Mutable row model with public fields and matching accessors. id is a boxed Long, so a row not
 * yet inserted can carry a null id.
 */
package unnamed;

/**
 * A saved address of a kind (type: home, company, ...), one row per type in the SPECIAL_ADDRESS
 * table.
 */
public class SpecialAddress {

    public Long id;
    public String name;
    public String address;
    /**
     * Primitive coordinates, so an unset address reads 0.0, 0.0 rather than null.
     */
    public double latitude;
    public double longitude;
    public String remark;
    /**
     * Identifies the row's kind, with at most one saved address per type value.
     */
    public int type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name shown as the address's label. */
    public String getLabel() {
        // Returns the same field as getName; there is no separate label field.
        return name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
