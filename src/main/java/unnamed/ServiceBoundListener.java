/*
 * One-method callback that hands the caller the navigation service object once binding completes.
 */
package unnamed;

import com.lorrilin.map.common.navigation.SQNavigationService;

/**
 * Receives the navigation service once it is bound (AMapNavigationService.bindNavigationService).
 */
public interface ServiceBoundListener {
    void onServiceBound(SQNavigationService service);
}
