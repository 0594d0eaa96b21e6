/*
 * Holds one geographic record: an ID, two text labels, a latitude/longitude pair, a numeric
 * timestamp and a remark. All of these are public mutable fields with plain getters and setters.
 * The full constructor sets every field in one call. The empty constructor leaves references null
 * and the numbers zero, to be filled later through the setters.
 */
package unnamed;

public class GeoRecord {
    /**
     * 记录ID
     */
    public Long recordId;
    /**
     * 标签
     */
    public String label;
    /**
     * 标签
     */
    public String tag;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 时间
     */
    public long timestamp;
    /**
     * 备注
     */
    public String remark;

    public GeoRecord(Long recordId, String label, String tag, double latitude, double longitude, long timestamp, String remark) {
        this.recordId = recordId;
        this.label = label;
        this.tag = tag;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.remark = remark;
    }

    public GeoRecord() {
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Returns the boxed Long as stored, so callers must allow for null, which the no-argument
     * constructor leaves in place.
     */
    public Long getRecordId() {
        return this.recordId;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getLabel() {
        return this.label;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
