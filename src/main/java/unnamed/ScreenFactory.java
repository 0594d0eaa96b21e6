/*
 * Maps a screen size string to a type code 1 to 4 through ScreenType, then maps that code to a
 * ScreenDataConverter implementation. A size that matches none gives code 0, which create turns
 * into a DefaultScreenDriver.
 */
package unnamed;

import com.lorrilin.flexiblescreen.constant.ScreenType;

import java.util.Objects;

public class ScreenFactory {

    /**
     * Code 0 and every value outside 1 to 4 fall through to DefaultScreenDriver.
     */
    public static ScreenDataConverter create(int type) {
        switch (type) {
            case 1: // 32x16 屏
                return new BitmapTransformer2();
            case 2: // 64x64屏
                return new Screen64x64Driver();
            case 3: // 156x32 宽屏
                return new Screen156x32Driver();
            case 4: // 64x32 宽屏
                return new Screen64x32Driver();
            default:
                return new DefaultScreenDriver();
        }
    }


    public static ScreenDataConverter createBySize(String size) {
        int type = indexOfSize(size);
        return create(type);
    }

    /**
     * Checks the sizes in a fixed order and returns the first match. Objects.equals lets a null
     * size be compared without an exception.
     */
    public static int indexOfSize(String size) {
        if (Objects.equals(size, ScreenType.SCREEN32x16.getSize())) return 1;
        if (Objects.equals(size, ScreenType.SCREEN64x64.getSize())) return 2;
        if (Objects.equals(size, ScreenType.SCREEN156x32.getSize())) return 3;
        if (Objects.equals(size, ScreenType.SCREEN64x32.getSize())) return 4;
        return 0;
    }

}
