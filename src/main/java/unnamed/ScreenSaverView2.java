/*
 * showScreenSaverList hands the page new items, refreshList redraws the current ones, and
 * setConnected shows the link state.
 */
package unnamed;

import com.cytefen.thinkride.ft.screensaver.entity.ScreenSaverListEntity;

import java.util.List;

/**
 * A screensaver list page: its items, a refresh, and the device's connection state.
 */
public interface ScreenSaverView2 {

    void showScreenSaverList(List<ScreenSaverListEntity> data);

    void refreshList();

    void setConnected(boolean connected);
}
