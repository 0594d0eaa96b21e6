/*
 * Turns the saved avoid-congestion, avoid-highway, avoid-cost and highway-preferred switches into
 * one AMap strategy number. When no navigator exists yet, it falls back to the navigation's stored
 * parameter.
 */
package unnamed;

import com.amap.api.navi.AMapNavi;

/**
 * The AMap drive strategy of the route preferences in the navigation settings.
 */
public final class RouteStrategyHelper {

    private RouteStrategyHelper() {
    }

    /** Without a navigator the strategy table of the navigation (getNaviParam) is used. */
    public static int getStrategy() {
        NaviConfig config = AppEnvironment.getNaviConfig();
        AMapNavi navi = NaviCarHelper.getMapNavi();
        if (navi == null) {
            return AppEnvironment.getNavigation().getNaviParam();
        }
        // The order of the four switches must match the order of strategyConvert's parameters.
        return navi.strategyConvert(config.isAvoidCongestion(), config.isAvoidHighway(), config.isAvoidCost(),
                config.isHighwayPreferred(), true);
    }
}
