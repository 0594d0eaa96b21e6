package unnamed;

import com.amap.api.navi.SimpleNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;

/**
 * A navigator listener (AMapNavi.addAMapNaviListener) that hears only the route calculations.
 */
public abstract class RouteCalcListener extends SimpleNaviListener {
    /**
     * Both outcomes receive the same result type, so failure details come from the result object.
     */
    public abstract void onCalculateRouteSuccess(AMapCalcRouteResult result);
    public abstract void onCalculateRouteFailure(AMapCalcRouteResult result);
}
