package unnamed;

import java.util.List;

import io.reactivex.ObservableEmitter;

/**
 * Forwards the media query result as a single item and then completes the emitter.
 */
public class MediaCallback implements ListCallback<List<RecordItem>> {

    private final FolderListPresenter presenter;
    private final ObservableEmitter<Object> emitter;

    public MediaCallback(FolderListPresenter presenter, ObservableEmitter<Object> emitter) {
        this.presenter = presenter;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<RecordItem> items) {
        // A null list is passed on as is; onMediaLoaded turns it into an empty list.
        emitter.onNext(items);
        emitter.onComplete();
    }
}
