package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * What every flavor service (SqGlobal) shares: the account it loads in init and the vehicle
 * information of the current ride setup.
 */
public abstract class BaseGlobal implements ApiService.Global {

    protected AccountImpl mAccount;

    private CarInfo carInfo;

    @Override
    public AccountImpl getAccount() {
        return mAccount;
    }

    @Override
    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    @Override
    public CarInfo getCarInfo() {
        return carInfo;
    }

    /** Opens the system's location settings. */
    @Deprecated
    @Override
    public void toLocationService(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
