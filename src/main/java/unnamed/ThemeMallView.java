package unnamed;

import com.pelnorex.thinkride.base.IBaseView;
import com.lorrilin.data.entity.mall.DeviceTheme;

import java.util.List;

/**
 * View for theme lists: default themes, one page with the total page count, and a list flagged as
 * refresh, each by type.
 */
public interface ThemeMallView extends IBaseView {
    void showDefaultThemes(List<DeviceTheme> list);

    void showThemePage(List<DeviceTheme> themeList,int totalPage,int type);

    void showThemeListWithState(boolean isRefresh, List<DeviceTheme> themeList, int type);
}
