/*
 * Typed reply whose data payload is the list of collected goods; getItems just returns getData.
 */
package unnamed;

import com.cytefen.thinkride.ft.home.mine.collect.MyCollect;

import java.util.List;

/**
 * Server reply with the user's collected goods.
 */
public class CollectListResponse extends BaseResponse<List<MyCollect>> {

    public List<MyCollect> getItems() {
        return getData();
    }
}
