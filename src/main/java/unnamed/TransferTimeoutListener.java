/*
 * Combines queries the transfer asks of the screen (applied state, device identifier, available
 * and theme space as longs) with calls it makes into the screen (progress, send result, prepare
 * request, timeout). hasDeviceIdentifier lets a caller check before calling getDeviceIdentifier.
 */
package unnamed;

import com.pelnorex.thinkride.base.IBaseView;

/**
 * The wallpaper transfer screen as the transfer (WallpaperEventManager and the transfer
 * strategies) sees it: whether it shows the wallpaper being applied, the progress and result of
 * the transfer, its timeout, the device it sends to and the space that device has.
 */
public interface TransferTimeoutListener extends IBaseView {

    boolean isWallpaperApplied();

    void onTransferProgressPercent(int progress);

    void onSendResult(boolean success);

    void onPrepareRequest();

    void onTransferTimeout();

    String getDeviceIdentifier();

    boolean hasDeviceIdentifier();

    long getAvailableSpace();

    long getThemeSpace();
}
