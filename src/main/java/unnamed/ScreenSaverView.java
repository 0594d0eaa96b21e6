/*
 * Every event has an empty default, so a screen implements only those it shows and ignores the
 * rest without code. Events carry the loaded or listed entities, the one selected, a scroll id on
 * change, and the entity an upload produced.
 */
package unnamed;

import com.pelnorex.thinkride.base.IBaseView;
import com.cytefen.thinkride.ft.screensaver.entity.ScreenSaverListEntity;

import java.util.List;

/**
 * What the screensaver presenter reports to its screens. The preview and the select screen each
 * take the events they use; the others are ignored.
 */
public interface ScreenSaverView extends IBaseView {

    default void onScreenSaversLoaded(List<ScreenSaverListEntity> result) {
    }

    default void onScreenSaverList(List<ScreenSaverListEntity> list) {
    }

    default void onScreenSaverSelected(ScreenSaverListEntity screenSaverListEntity) {
    }

    default void onScreenSaverChanged(int scrollId) {
    }

    default void onScreenSaverUploaded(ScreenSaverListEntity entity) {
    }
}
