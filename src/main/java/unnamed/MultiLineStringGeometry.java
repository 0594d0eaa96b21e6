package unnamed;

/**
 * Serialized with keys in the order type, bbox, coordinates.
 */
@JsonTypeSpec(typeName = "MultiLineString", orders = {"type", "bbox", "coordinates"})
public class MultiLineStringGeometry extends GeoObject {

    // Lines, then positions, then coordinate values; null until set.
    public double[][][] coordinates;

    public MultiLineStringGeometry() {
        super("MultiLineString");
    }

    public double[][][] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[][][] coordinates) {
        this.coordinates = coordinates;
    }
}
