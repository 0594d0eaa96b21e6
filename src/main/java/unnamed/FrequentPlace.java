/*
 * Plain data holder with public fields and matching accessors, so fields can be read directly or
 * through getters. getTitle returns the name, and getSortOrder and setSortOrder read and write the
 * same sort field as getSort and setSort.
 */
package unnamed;

/**
 * A place the user goes to often, kept in the FREQUENT_PLACE table in the user's order (sort).
 */
public class FrequentPlace {

    /**
     * Long rather than long, so it can be null, unlike the other numbers.
     */
    public Long id;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public String remark;
    /**
     * Position in the user's order, saved by FrequentPlaceStore.move for the dragged range.
     */
    public long sort;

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

    /** The name shown as the place's title. */
    public String getTitle() {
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

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public long getSortOrder() {
        return sort;
    }

    public void setSortOrder(long sort) {
        this.sort = sort;
    }
}
