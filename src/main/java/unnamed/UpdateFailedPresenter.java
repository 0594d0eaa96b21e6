package unnamed;

import com.cytefen.thinkride.ft.ota.update.fail.UpdateFailedActivity;

/**
 * The failed-update screen's presenter: the screen decides retry or exit itself, so it holds only
 * the screen.
 */
public class UpdateFailedPresenter extends BasePresenter<UpdateFailedActivity, Object> {
}
