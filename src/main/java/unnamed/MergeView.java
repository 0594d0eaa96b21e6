/*
 * Extends IBaseView with one callback that reports the merge outcome as a boolean.
 */
package unnamed;

import com.pelnorex.thinkride.base.IBaseView;

/**
 * The screen that asks for ride records to be merged and hears whether it worked.
 */
public interface MergeView extends IBaseView {
    void onMergeResult(boolean success);
}
