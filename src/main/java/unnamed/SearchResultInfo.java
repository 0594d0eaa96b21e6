/*
 * Immutable: all five values are fixed at construction and only read through the getters.
 */
package unnamed;

import com.lorrilin.map.common.info.LatLng;

/**
 * The first match of a keyword search (NaviProvider.searchAddressByKey): where the search was made
 * from, the place found (null when nothing matched), its address, id and name.
 */
public class SearchResultInfo {

    private final LatLng startLatLng;
    private final LatLng latLng;
    private final String address;
    private final String cityCode;
    private final String name;

    public SearchResultInfo(LatLng startLatLng, LatLng latLng, String address, String cityCode, String name) {
        this.startLatLng = startLatLng;
        this.latLng = latLng;
        this.address = address;
        this.cityCode = cityCode;
        this.name = name;
    }

    /**
     * Check for null before use, since a search with no match leaves this null.
     */
    public LatLng getLatLng() {
        return latLng;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
