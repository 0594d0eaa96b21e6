/*
 * Carries the raw city-list text unparsed; the receiver does the parsing.
 */
package unnamed;

/**
 * The unit's offline-map city list (its answer to pull_cityList, update_city and delete_city), as
 * CityInfo.parseCityList reads it.
 */
public class CityListEvent {
    public final String data;

    public CityListEvent(String data) {
        this.data = data;
    }
}
