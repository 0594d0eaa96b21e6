/*
 * The screen receives the phone's records already wrapped as checkable RecordItem entries, through
 * one callback.
 */
package unnamed;

import com.pelnorex.thinkride.base.IBaseView;

import java.util.List;

/**
 * The screen that shows the phone's own ride records to pick from (FolderListPresenter).
 */
public interface RecordMergeView extends IBaseView {
    void onRecordsLoaded(List<RecordItem> items);
}
