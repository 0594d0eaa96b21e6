/*
 * Supplies only the layout resource for the link screen.
 */
package unnamed;

import com.business.LinkBusinessImp;
import com.cytefen.thinkride.R;

/**
 * The connect page used when no BusinessImp supplies one: Bluetooth, Wi-Fi and manual (T-Box)
 * entries, with the tutorial shown.
 */
public class DefaultLinkBusinessImp implements LinkBusinessImp {

    @Override
    public int getLayoutId() {
        // The layout that holds the Bluetooth, Wi-Fi and manual entries.
        return R.layout.activity_link;
    }
}
