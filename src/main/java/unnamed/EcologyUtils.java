package unnamed;

public class EcologyUtils {
    /**
     * True for positive values except 2, 4 and 5. Zero and negatives give false.
     */
    public static boolean isValidFormat(int i) {
        if (i != 2 && i != 5) {
            if (i == 4) {
                return false;
            }
            if (i > 0) {
                return true;
            }
        }
        return false;
    }
}
