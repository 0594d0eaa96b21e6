/*
 * Holds one image feature point: its position as a Vector2D, plus size, angle, response, octave
 * and class id. The shorter constructors delegate down the chain and fill the missing values with
 * defaults.
 */
package unnamed;

public class KeyPoint {

    public Vector2D point;
    public float size;
    public float angle;
    public float response;
    public int octave;
    public int classId;

    public KeyPoint(float x, float y, float size, float angle, float response, int octave, int classId) {
        // Each key point gets its own new Vector2D, so no two instances share a position object.
        this.point = new Vector2D(x, y);
        this.size = size;
        this.angle = angle;
        this.response = response;
        this.octave = octave;
        this.classId = classId;
    }

    public KeyPoint(float x, float y, float size, float angle, float response, int octave) {
        // classId defaults to -1 when it is not given.
        this(x, y, size, angle, response, octave, -1);
    }

    public KeyPoint(float x, float y, float size, float angle, float response) {
        this(x, y, size, angle, response, 0);
    }

    public KeyPoint(float x, float y, float size, float angle) {
        this(x, y, size, angle, 0);
    }

    public KeyPoint(float x, float y, float size) {
        // An angle of -1 is the default when none is given.
        this(x, y, size, -1.0F);
    }

    public KeyPoint() {
        // Every value is zero except angle and classId, which take -1 as in the other defaults.
        this(0, 0, 0, -1, 0, 0, -1);
    }

    @Override
    public String toString() {
        return "KeyPoint [pt=" + point + ", size=" + size + ", angle=" + angle + ", response=" + response + ", octave=" + octave + ", class_id=" + classId + "]";
    }
}
