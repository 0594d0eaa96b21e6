/*
 * An ecology type is valid only when it is positive and not 2, 4 or 5; 1 and 3 pass.
 */
package unnamed;

public class EcologyUtils {
    public static boolean isEcologyValid(int ecologyType) {
        if (ecologyType != 2 && ecologyType != 5) {
            if (ecologyType == 4) {
                return false;
            }
            if (ecologyType > 0) {
                return true;
            }
        }
        return false;
    }
}
