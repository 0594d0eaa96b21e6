/*
 * Two screen callbacks: a loaded page with its index and size, and showing or hiding the loading
 * indicator.
 */
package unnamed;

import com.pelnorex.thinkride.base.IBaseView;

/**
 * The screen that shows the device's ride records page by page.
 */
public interface RecordPageView extends IBaseView {
    void onRecordPageResult(int pageIndex, RecordPage recordPage, int pageSize);

    void onLoadingChanged(boolean show);
}
