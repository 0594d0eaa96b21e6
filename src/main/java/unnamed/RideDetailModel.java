/*
 * Requests a ride's detail as a JsonObject from getSelfTBoxApi using a token and id; the
 * doOnSubscribe hook it attaches does nothing.
 */
package unnamed;

import com.google.gson.JsonObject;
import io.reactivex.functions.Consumer;
import com.lorrilin.tbox.component.TBoxComponent;

public class RideDetailModel extends BaseModel {

    public Request2<JsonObject> fetchRideDetail(String token, String id){
        return TBoxComponent.getIHttp().getSelfTBoxApi().getTBoxRideDetail(token, id)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter o) {
                    }
                });
    }
}
