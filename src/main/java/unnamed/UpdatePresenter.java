/*
 * Drives the update screen by reading and writing device records of the greenDAO device table on
 * the io scheduler, and by sending upgrade queries over the chosen link. Every database access
 * locks the DAO object, so the lookups and updates here never interleave. Every call to the view
 * first checks that the screen is still attached. connectType picks the link: 2 goes through
 * DeviceWrapper, 1 goes through ConnectHelper with the device's tuc, and any other value makes the
 * screen move on by itself.
 */
package unnamed;

import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.httputils.OtaRequest;
import com.cytefen.thinkride.ft.ota.update.update.UpdateActivity;
import com.lorrilin.data.greendao.SqDeviceDao;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The Wi-Fi/Bluetooth update screen's presenter: reads the device's stored update state, starts
 * the firmware download and asks the unit (over Bluetooth, 1, or the Wi-Fi channel, 2) about the
 * upgrade's conditions and task.
 */
public class UpdatePresenter extends BasePresenter<UpdateActivity, Object> {

    /** Reads the device with this tuc from the database and hands it to the screen (null when absent). */
    public void queryDevice(final String tuc) {
        // RxJava 2 cannot emit null from fromCallable, so a missing device travels as an empty
        // array and becomes null on the main thread.
        Observable.fromCallable(() -> {
                    SqDeviceDao dao = GlobalData.getDbHelper().getDeviceDao();
                    synchronized (dao) {
                        SqDevice device = dao.queryBuilder().where(SqDeviceDao.Properties.Tuc.eq(tuc)).build().unique();
                        return device == null ? new SqDevice[0] : new SqDevice[]{device};
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    if (isAttached()) {
                        mView.onDeviceQueried(found.length == 0 ? null : found[0]);
                    }
                }, error -> {
                    // A failed query reaches the screen the same way as an absent device.
                    if (isAttached()) {
                        mView.onDeviceQueried(null);
                    }
                });
    }

    /** Downloads the task's firmware file and then its ini file into a new task folder. */
    public void startDownload(SqDevice device, int connectType) {
        // A null device is ignored; otherwise the download is handed to OtaRequest with the given
        // link type.
        if (device == null) {
            return;
        }
        OtaRequest.downloadFirmware(-1, device, 0, connectType);
    }

    /** Stores the unit's reported result for the task on the device record. */
    public void reportUpResult(final SqDevice device, final int upResult) {
        if (device == null) {
            return;
        }
        // The field is set on the caller's object at once; only the database write waits for the
        // io thread.
        device.setUpResult(upResult);
        Schedulers.io().scheduleDirect(() -> {
            SqDeviceDao dao = GlobalData.getDbHelper().getDeviceDao();
            synchronized (dao) {
                dao.update(device);
            }
        });
    }

    /** Asks the unit whether it can start the upgrade now (its answer names the unmet condition). */
    public void checkUpgradeCondition(SqDevice device, int connectType) {
        if (connectType == 2) {
            DeviceWrapper.INSTANCE.checkUpdateStart();
        } else if (connectType == 1) {
            // Link 1 reads the device's tuc, so device must not be null here; the other links do
            // not use it.
            ConnectHelper.getInstance().sendToDevice(device.getTucOrEmpty(), DeviceMessageBuilder.checkUpdateStartMessage());
        } else if (isAttached()) {
            // With no live link there is nothing to ask, so the screen shows the update info
            // directly.
            mView.showUpdateInfo();
        }
    }

    /** Asks the unit again for the state of the update task. */
    public void recheckTask(SqDevice device, int connectType) {
        if (connectType == 2) {
            DeviceWrapper.INSTANCE.requestUpdateInfo(1);
        } else if (connectType == 1) {
            ConnectHelper.getInstance().requestOta(device.getTucOrEmpty());
        } else if (isAttached()) {
            // With no link the task cannot be rechecked, so the screen goes to the failed page.
            mView.gotoFailedPage();
        }
    }

    /** The unit started installing: the device is marked as updating. */
    public void reportUpdateStarted(final String tuc) {
        Schedulers.io().scheduleDirect(() -> {
            SqDeviceDao dao = GlobalData.getDbHelper().getDeviceDao();
            synchronized (dao) {
                // The record is read fresh inside the lock. An unknown tuc leaves everything
                // unchanged and skips the list refresh.
                SqDevice device = dao.queryBuilder().where(SqDeviceDao.Properties.Tuc.eq(tuc)).build().unique();
                if (device != null) {
                    device.setUpdating(true);
                    dao.update(device);
                    ConnectHelper.getInstance().refreshDeviceList();
                }
            }
        });
    }
}
