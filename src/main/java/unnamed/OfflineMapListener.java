/*
 * Implemented by the screen; the lists call back with the tapped city, or with a status view and
 * the status to show in it.
 */
package unnamed;

import android.widget.TextView;

/** What the offline map lists ask of their screen: download, confirm a delete, show a status. */
public interface OfflineMapListener {

    void download(CityInfo item);

    void confirmDelete(CityInfo item);

    void updateStatusText(TextView statusView, int itemStatus);
}
