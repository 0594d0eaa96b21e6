/*
 * The view side of the screensaver page. A presenter pushes the list and the connection flag, then
 * calls refresh once the list has changed.
 */
package unnamed;

import com.cytefen.thinkride.ft.screensaver.entity.ScreenSaverListEntity;

import java.util.List;

/**
 * The screensaver selection page: its list, the device's connection state and a refresh after the
 * list changed.
 */
public interface IScreenSaverPage extends PageBaseView {

    void setData(List<ScreenSaverListEntity> list);

    void setConnected(boolean connected);

    void refresh();
}
