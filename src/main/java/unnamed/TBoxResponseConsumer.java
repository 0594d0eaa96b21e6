/*
 * Turns each JSON reply into the object its ResponseCallback expects and passes it to onResponse,
 * using a new Gson for each reply. The target type is read again from the callback's class on
 * every reply.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrilin.data.oem.security.pioneer.TBoxBaseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses a T-Box reply into the type that the callback declares (its ResponseCallback type
 * argument) and hands it on; a callback without a type argument gets a raw TBoxBaseBean.
 */
public class TBoxResponseConsumer extends BaseConsumer<JsonObject> {

    private final ResponseCallback callback;

    public TBoxResponseConsumer(ResponseCallback<?> callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void acceptNext(@NonNull JsonObject jsonObject) throws Exception {
        Type dataType = TBoxBaseBean.class;
        Type superType = callback.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            // Only the direct superclass is read, and only its first type argument; a superclass
            // without type arguments leaves TBoxBaseBean as the type.
            dataType = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        callback.onResponse(new Gson().fromJson(jsonObject, dataType));
    }
}
