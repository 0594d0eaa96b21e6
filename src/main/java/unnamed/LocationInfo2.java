/*
 * Extends LocationInfo with province and place name. Its constructors fill the inherited public
 * fields directly, so the same object can be read through either type.
 */
package unnamed;

/**
 * The location fix of the map layer: a LocationInfo that also carries the province and the name
 * of the place, as AMap's location results give them.
 */
public class LocationInfo2 extends LocationInfo {

    /**
     * Null unless a constructor or setter supplies it.
     */
    public String province;
    public String name;

    /**
     * Leaves every field at 0 or null, like a plain LocationInfo.
     */
    public LocationInfo2() {
    }

    public LocationInfo2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Arguments don't follow the field order: name comes before province, and errorCode and time
     * come last. Swapping the two strings compiles without error, so check the order when calling.
     */
    public LocationInfo2(double latitude, double longitude, double altitude, float speed, float bearing,
                         float accuracy, String address, String name, String province, String city,
                         String street, String streetNum, int errorCode, long time) {
        // Sets latitude and longitude through the two-argument constructor; every other field is
        // assigned afterwards.
        this(latitude, longitude);
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.address = address;
        this.name = name;
        this.province = province;
        this.city = city;
        this.street = street;
        this.streetNum = streetNum;
        this.errorCode = errorCode;
        this.time = time;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
