/*
 * Shows mall items as swipeable pages, each with an image and a confirm label, and sends a tap on
 * that label to an action chosen by the item's type string. Users who are not logged in are sent
 * to login first. Coupon items are claimed through a remote call that runs on an IO thread and
 * returns its result on the main thread. A result with code 200 marks the list item received and
 * passes it to the listener. The activity is held weakly, so each use reads it again through
 * get().
 */
package com.cytefen.thinkride.ft.home.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelnorex.thinkride.util.ImageLoader;
import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.theme.ui.ThemeDetailActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.ApiClientHolder;
import unnamed.AccountManager;
import unnamed.ApiResponse;
import unnamed.BannerHelper;
import unnamed.CallbackConsumer;
import unnamed.ErrorHandler;
import unnamed.GlobalData;
import unnamed.ListItem;
import unnamed.ResponseCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MallListener;
import unnamed.RxSchedulers;
import unnamed.ToastUtil;

public class MallPageAdapter extends PagerAdapter {
    /**
     * Weak, so the adapter does not keep the activity alive; get() returns null once the activity
     * has been collected.
     */
    public WeakReference<Activity> activityRef;
    public MallListener listener;
    public List<ListItem> items;

    public MallPageAdapter(Activity activity, List<ListItem> items, MallListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.items = items;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view returned by instantiateItem is itself the key object, so a plain identity
        // check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page view, so it can be removed from the container directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ListItem item = items.get(position);
        // attachToRoot is false because the view is added to the container explicitly just before
        // it is returned.
        View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.item_mall_page,container,false);
        ImageView ivItem = view.findViewById(R.id.iv_item);
        ImageLoader.displayImage(activityRef.get(), item.getImage(), ivItem);

        view.setTag(position);
        TextView tvItem = view.findViewById(R.id.tv_confirm);
        tvItem.setText(item.getConfirmText());
        // The item and position are captured when the page is built, so a click acts on the data
        // as it was then.
        tvItem.setOnClickListener(v -> handleItemClick(item, position, v));
        container.addView(view);
        return view;
    }

    private void handleItemClick(ListItem item, int position, View view) {
        // Every action needs a logged-in user; otherwise login opens and the click does nothing
        // else.
        if (!AccountManager.isLoggedIn()) {
            GlobalData.openLogin(activityRef.get());
            return;
        }

        if ("coupon".equals(item.getType())) {
            // 优惠券直接领取
            receiveCoupon(position);
        } else if ("link".equals(item.getType())) {
            // Query parameters are appended with "&" if the value already has a query, else with
            // "?": "page?a=1" with id 7 becomes "page?a=1&token=<token>&id=7".
            String url = item.getValue() + (item.getValue().contains("?") ? "&" : "?") + "token=" + GlobalData.getToken3() + "&id=" + item.getId();
            GlobalData.openProtocol(activityRef.get(), -1, url, false, null);
        } else if ("ecological".equals(item.getType())) {
            int id = 0;
            try {
                // A non-numeric value is caught and leaves id at 0, and 0 opens nothing.
                id = Integer.valueOf(item.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (id != 0) {
                BannerHelper.getInstance().openEcologyDetail(activityRef.get(), id);
            }
        } else if ("theme".equals(item.getType())) {
            ThemeDetailActivity.launchById(activityRef.get(), Integer.valueOf(item.getValue()));
        } else if ("theme".equals(item.getType())) {
            ThemeDetailActivity.launchById(activityRef.get(), Integer.valueOf(item.getValue()));
        }
    }

    public void setListener(MallListener listener) {
        this.listener = listener;
    }

    public final void receiveCoupon(int position) {
        ListItem item = items.get(position);
        // An item already marked received sends no request.
        if (item.isReceived()) {
            return;
        }

        ApiClientHolder.getInstance().getApi().receiveCoupon(GlobalData.getToken3(), item.getValue())
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackConsumer(new ResponseCallback<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // With no listener, the response is dropped and the item is not marked
                        // received.
                        if (listener == null) {
                            return;
                        }

                        // Only code 200 changes state. Other codes are ignored.
                        if (response.getCode() == 200) {
                            item.setReceived(true);
                            LogWrapper.e("优惠券领取成功");
                            ToastUtil.makeText(GlobalData.getAppContext(), GlobalData.getAppContext().getString(R.string.coupons_get_success)).show();
                            // Reads the item again by position and sets a fixed status label, then
                            // passes that entry to the listener so the caller can refresh that
                            // page.
                            items.get(position).setStatus("已领取");
                            listener.onItemChanged(position, items.get(position));
                        }
                    }
                }), new ErrorHandler() {
                    @Override
                    public void handleError(String message) {

                    }
                });
    }
}
