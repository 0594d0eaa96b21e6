package unnamed;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.component.TBoxComponent;

public class RideDetailModel extends BaseModel {

    public c32<JsonObject> fetchRideDetail(String deviceId, String id){
        return TBoxComponent.getIHttp().getSelfTBoxApi().getTBoxRideDetail(deviceId, id)
                .doOnSubscribe(new kq0<iw6>() {
                    @Override
                    public void accept(iw6 o) {
                    }
                });
    }
}
