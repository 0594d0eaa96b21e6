package unnamed;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;

/**
 * Forwards the folder query result as a single item and then completes the emitter.
 */
public class FoldersCallback implements ListCallback<List<RecordItem>> {

    private final FolderListPresenter presenter;
    private final ObservableEmitter<Object> emitter;

    public FoldersCallback(FolderListPresenter presenter, ObservableEmitter<Object> emitter) {
        this.presenter = presenter;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<RecordItem> items) {
        // A null list is passed on as an empty list, since the emitter does not accept null.
        emitter.onNext(items != null ? items : new ArrayList<RecordItem>());
        emitter.onComplete();
    }
}
