/*
 * Fetches the product information behind an IMEI for the IMEI-input presenter.
 */
package unnamed;

import com.cytefen.thinkride.ft.link.active.InputImeiPresenter;
import com.google.gson.JsonObject;
import com.lorrilin.tbox.ft.tbox.http.ITBoxApi;

/** The T-Box product behind an IMEI typed in on the activation screen (InputImeiActivity). */
public class ImeiModel extends BaseModel<InputImeiPresenter> {

    public ImeiModel(InputImeiPresenter presenter) {
        super(presenter);
    }

    public Request2<JsonObject> queryImeiInfo(String token, String imei) {
        return ApiClientHolder.getInstance().getApi(ITBoxApi.class).queryProductInfo(token, imei);
    }
}
