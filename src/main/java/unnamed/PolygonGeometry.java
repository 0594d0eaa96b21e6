package unnamed;

/**
 * The JSON fields are emitted in the order type, bbox, coordinates.
 */
@JsonShape(orders = {"type", "bbox", "coordinates"}, typeName = "Polygon")
public class PolygonGeometry extends GeoObject {
  // Ring, then position, then axis values; null until it is set.
  public double[][][] coordinates;

  public PolygonGeometry() {
    super("Polygon");
  }

  public double[][][] getCoordinates() {
    return coordinates;
  }

  public void setCoordinates(double[][][] coordinates) {
    this.coordinates = coordinates;
  }
}
