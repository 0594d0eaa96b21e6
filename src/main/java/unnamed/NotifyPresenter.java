/*
 * Presenter for the notification settings screen. It passes loading, switch changes and clearing
 * to its model, and passes setting changes and refresh requests to its view. bindModel creates a
 * model bound to this presenter.
 */
package unnamed;

import com.cytefen.thinkride.ft.settings.notify.NotifyActivity;

public class NotifyPresenter extends BasePresenter<NotifyActivity, NotifyModel> {

	@Override
	public NotifyModel bindModel() {
		return new NotifyModel(this);
	}

	public void loadSettings() {
		mModel.loadSettings();
	}

	public void onSwitchChanged(boolean isChecked) {
		mModel.setNotifyEnabled(isChecked);
	}

	public void onSettingChanged(int settingId) {
		mView.onSettingChanged(settingId);
	}

	public void clearModel() {
		mModel.clear();
	}

	public void refreshView() {
		mView.refreshSwitches();
	}
}
