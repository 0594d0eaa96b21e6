/*
 * Presenter that lets a screen save, delete and reload a user's motorcycle info through
 * MotorInfoModel. Each public action first checks that the view is attached. It then calls the
 * model with the token from GlobalData.getToken3(), subscribes on the io scheduler and ties the
 * subscription to the view's auto-dispose binding. Results reach the view through onSaveResult,
 * onDeleteResult or showMotorInfo, and errors report false or null. Every callback checks
 * attachment again, because the view may detach while a request is in flight.
 */
package unnamed;

import com.cytefen.thinkride.ft.motornavi.MotorConsumer;
import com.cytefen.thinkride.ft.motornavi.MotorInfoActivity;

import io.reactivex.schedulers.Schedulers;

public class MotorInfoPresenter extends BasePresenter<MotorInfoActivity, MotorInfoModel> {

    @Override
    public MotorInfoModel bindModel() {
        return new MotorInfoModel();
    }

    /**
     * 提交坐骑信息
     *
     * @param plateType       车牌类型
     * @param province        车牌信息（省份缩写）
     * @param carNumber       新的车牌号
     * @param fuelType        燃油类型
     * @param modelId         车型Id
     * @param modelName       车型名称
     * @param brandId         品牌Id
     * @param brandName       品牌名称
     */
    public void saveMotorInfo(int plateType, String province, String carNumber, int fuelType, int modelId, String modelName,
                              int brandId, String brandName) {
        if (!isAttached())
            return;
        // On success, the status result is passed to showSaveResult together with the values
        // submitted here, so the view gets back what it sent rather than data read from the
        // server.
        mModel.saveMotorInfo(GlobalData.getToken3(), plateType, province, carNumber, fuelType, modelId,
                        modelName, brandId, brandName)
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new StatusCodeObserver(result -> showSaveResult(province, carNumber, plateType, modelName, modelId, brandName,brandId, fuelType, result)),
                        new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (!isAttached())
                            return;
                        // A failed request reports false with no CarInfo, so onSaveResult must
                        // accept a null info.
                        mView.onSaveResult(false, null);
                    }
                });
    }

    public final void showSaveResult(String province, String carNumber, int plateType, String modelName, int modelId, String brandName, int brandId,
                                int fuelType, Boolean result) {
        if (!isAttached())
            return;
        // The parameter order differs from saveMotorInfo (province and carNumber come before
        // plateType), so callers must match this signature, not that one.
        CarInfo info = new CarInfo(province, carNumber, plateType, modelName,
                modelId, brandName, brandId, fuelType);
        // A null result counts as failure, yet the CarInfo is passed even when the result is
        // false.
        mView.onSaveResult(result != null ? result : false, info);
    }

    /**
     * 删除坐骑信息
     *
     */
    public void deleteMotorInfo() {
        if (!isAttached())
            return;
        mModel.deleteMotorInfo(GlobalData.getToken3())
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new StatusCodeObserver(result -> notifyResult(result)), new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (!isAttached())
                            return;
                        mView.onDeleteResult(false);
                    }
                });
    }

    /**
     * 回显原来的坐骑数据
     */
    public void fetchMotorData() {
        // The fetch is also skipped while AppStateUtil reports the app as inactive, and the view
        // then gets no callback at all.
        if (!isAttached() || !AppStateUtil.isActive())
            return;
        mModel.getMotorInfo(GlobalData.getToken3())
                .subscribeOn(Schedulers.io())
                .as(mView.bindAutoDispose())
                .subscribe(new MotorConsumer(this::notifyInfo), new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (!isAttached())
                            return;
                        // On error the view receives null, the same value it must handle for
                        // missing data.
                        mView.showMotorInfo(null);
                    }
                });
    }

    private void notifyInfo(CarInfo carInfo) {
        if (!isAttached())
            return;
        mView.showMotorInfo(carInfo);
    }

    private void notifyResult(Boolean result) {
        if (!isAttached())
            return;
        // A null result is reported as a failed delete.
        mView.onDeleteResult(result == null ? false : result.booleanValue());
    }

}
