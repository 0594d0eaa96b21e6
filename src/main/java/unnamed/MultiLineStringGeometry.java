/*
 * fastjson model of a GeoJSON MultiLineString: coordinates is indexed by line, then point, then
 * position value, and the annotation fixes the type name and field order.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.support.geo.Geometry;

@JSONType(typeName = "MultiLineString", orders = {"type", "bbox", "coordinates"})
public class MultiLineStringGeometry extends Geometry {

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
