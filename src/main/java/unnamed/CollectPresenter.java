/*
 * Loads the user's collection list and submits a collect action through the default API, then
 * reports the outcome to the attached MyCollectPresenter. Requests run on the RxJava io scheduler
 * and results arrive on the Android main thread. JsonObjectConsumer parses each response into the
 * given response type. Both methods report a code: 1 when the response status code is 200, 2 for
 * any other status code, and 3 when the error handler fires. Every callback returns silently when
 * mPresenter is null.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.cytefen.thinkride.ft.home.mine.collect.MyCollect;

/**
 * 收藏相关业务
 **/
public class CollectPresenter extends BaseApi<MyCollectPresenter> {

    public CollectPresenter(MyCollectPresenter presenter) {
        super(presenter);
    }
    // 加载收藏数据
    public void loadCollectList() {

        // The token comes from GlobalData. List items reach the presenter only with code 1; codes
        // 2 and 3 pass null instead.
        ApiClientHolder.getInstance().getDefaultApi().listCollects(GlobalData.getToken3())
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonObjectConsumer<CollectListResponse>(CollectListResponse.class, new JsonObjectConsumer.ParsedCallback<CollectListResponse>() {
                    @Override
                    public void onParsed(CollectListResponse data) {

                        if (mPresenter == null) { return; }
                        if (data.getStatusCode() != 200) {
                            mPresenter.onCollectListResult(2, null);
                            return;
                        }
                        mPresenter.onCollectListResult(1, data.getItems());

                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String message) {

                        if (mPresenter == null) { return; }

                        mPresenter.onCollectListResult(3, null);
                    }
                });

    }
    public void submitCollect(MyCollect collect) {
        // The collect item is passed back in every callback so the presenter can tell which item a
        // result belongs to. On a request error, the server message is replaced by a fixed
        // network-error text, and the raw message is only logged.
        ApiClientHolder.getInstance().getDefaultApi().handleCollect(GlobalData.getToken3(), "goods_parts", collect.getId(), 99)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter subscription) {
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonObjectConsumer<SimpleResponse>(SimpleResponse.class, new JsonObjectConsumer.ParsedCallback<SimpleResponse>() {
                    @Override
                    public void onParsed(SimpleResponse data) {
                        if (mPresenter == null) { return; }
                        if (data.getStatusCode() != 200) {
                            mPresenter.onCollectResult(2, data.getMsg(), collect);
                            return;
                        }
                        mPresenter.onCollectResult(1, data.getMsg(), collect);
                    }

                }), new ErrorHandler() {
                    @Override
                    public void handleError(String message) {
                        if (mPresenter == null) { return; }

                        LogWrapper.e("报错：" + message);
                        mPresenter.onCollectResult(3, "网络异常", collect);
                    }
                });

    }
}
