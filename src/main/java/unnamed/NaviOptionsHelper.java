/*
 * Changes the given navigation view options in place with three fixed settings; the object must
 * not be null.
 */
package unnamed;

import com.amap.api.navi.AMapNaviViewOptions;

/**
 * 导航视图配置辅助类
 */
public class NaviOptionsHelper {

    /**
     * 应用导航视图的默认配置
     * 
     * @param amapNaviViewOptions 高德地图导航视图配置对象
     */
    public static void applyDefaults(AMapNaviViewOptions amapNaviViewOptions) {
        // 参数为false表示不显示摄像头气泡提示
        amapNaviViewOptions.setCameraBubbleShow(false);

        amapNaviViewOptions.setLeaderLineEnabled(-1);

        // 启用路线置灰
        amapNaviViewOptions.setAfterRouteAutoGray(true);
    }
}
