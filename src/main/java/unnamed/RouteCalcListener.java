package unnamed;

import com.amap.api.navi.model.AMapCalcRouteResult;

public interface RouteCalcListener {
    /**
     * Both outcomes receive the same result type, so failure details come from the result object.
     */
    void onCalculateRouteSuccess(AMapCalcRouteResult result);
    void onCalculateRouteFailure(AMapCalcRouteResult result);
}
