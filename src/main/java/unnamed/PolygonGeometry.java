/*
 * Fastjson polygon geometry written with type name Polygon and keys ordered type, bbox,
 * coordinates. The coordinates are nested three levels of double arrays.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.support.geo.Geometry;

@JSONType(orders = {"type", "bbox", "coordinates"}, typeName = "Polygon")
public class PolygonGeometry extends Geometry {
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
