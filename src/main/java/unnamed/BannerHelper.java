package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.cytefen.thinkride.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.indicator.DrawableIndicator;

/**
 * Stands for the app's bridge to the mall: banners, goods and ecology pages, purchase and pay,
 * orders' logistics and invoices, goods sharing. The mall host and its pay service are not part of
 * this build, so the mall entries tell the user so and make no purchase; the banner is set up with
 * the app's own BannerSetup.
 */
public class BannerHelper {

    private static BannerHelper instance;

    public static void init() {
        getInstance();
    }

    public static synchronized BannerHelper getInstance() {
        if (instance == null) {
            instance = new BannerHelper();
        }
        return instance;
    }

    public interface ShareCallback {
        void onShareImage(Bitmap bitmap);
    }

    public void setupBanner(AppCompatActivity activity, BannerViewPager<ThemeBanner> banner, DrawableIndicator indicator,
                            ViewPager2.OnPageChangeCallback onPageChangeCallback, BannerViewPager.OnPageClickListener pageClickListener) {
        BannerSetup.configureBanner(activity, banner, indicator, onPageChangeCallback, pageClickListener);
    }

    /** The user's coupons in the mall (the mine page's coupon item). */
    public void openCoupons(Context context) {
        unavailable(context);
    }

    /** The user's addresses in the mall (the profile's address row). */
    public void openAddress(Context context) {
        unavailable(context);
    }

    /** A mall page of the given type (3, 4: SIM card shop) for the user. */
    public void openPage(Activity activity, int type, String uid, String protocol) {
        unavailable(activity);
    }

    public void openDetail(Context context, int goodsId) {
        unavailable(context);
    }

    public void openEcologyDetail(Context context, int id) {
        unavailable(context);
    }

    public void showLogistics(Context context, String logistics, String extra) {
        unavailable(context);
    }

    public void requestInvoice(Context context, String orderNo) {
        unavailable(context);
    }

    public void share(Activity activity, CollectShareData data, ShareCallback callback) {
        unavailable(activity);
    }

    /** Purchase of the goods given as JSON; the goods type says what is bought (2 theme, 8 wallpaper). */
    public void openPurchasePage(Activity activity, int goodsType, String code, String goodsJson) {
        unavailable(activity);
    }

    public void openPurchase(Activity activity, int goodsType, String code, String goodsJson) {
        openPurchasePage(activity, goodsType, code, goodsJson);
    }

    public void startPurchase(Activity activity, int goodsType, String code, String goodsJson) {
        openPurchasePage(activity, goodsType, code, goodsJson);
    }

    public void startPay(Activity activity, int goodsType, String goodsJson) {
        openPurchasePage(activity, goodsType, "", goodsJson);
    }

    /** A mall action of the given type with its data as JSON (7: buy a signal image). */
    public void dispatch(Activity activity, int type, String json) {
        unavailable(activity);
    }

    private void unavailable(Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.mall_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
