package unnamed;

import com.pelnorex.thinkride.base.IBaseView;
import com.lorrilin.data.entity.mall.DeviceTheme;

import java.util.List;

/**
 * View for theme lists: default themes, one page with the total count, and a page of the user's
 * themes with the server's is_show flag.
 */
public interface ThemeMallView extends IBaseView {
    void showDefaultThemes(List<DeviceTheme> list);

    void showThemePage(List<DeviceTheme> themeList,int page,int totalCount);

    void showThemeListWithState(boolean isShow, List<DeviceTheme> themeList, int page);
}
