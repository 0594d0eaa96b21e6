/*
 * Builds a dialog that shows a product list as ViewPager pages, with a horizontal indicator list
 * kept on the selected page. The constructor holds the Activity only weakly and builds everything
 * at once; show opens the dialog, a click on the iv_close view dismisses it, and dismissal or
 * cancellation calls release, which drops the adapter's listener, the dialog and the activity
 * reference. After release, dialog is null, so show and onClick do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.dialog.IndicatorAdapter;
import com.cytefen.thinkride.ft.home.dialog.MallPageAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class MallPageDialog implements View.OnClickListener {

    public Dialog dialog;
    public MallPageAdapter pageAdapter;
    public List<ListItem> products;
    public WeakReference<Activity> activityRef;

    public MallPageDialog(Activity activity, List<ListItem> list) {
        activityRef = new WeakReference<>(activity);
        products = list;
        initDialog();
    }

    public final void initDialog() {
        Activity activity = activityRef.get();
        // If the activity is already gone, nothing is built and dialog stays null, so show and
        // onClick become no-ops.
        if (activity == null) {
            return;
        }
        View dialogContent = View.inflate(activity, R.layout.dialog_mall_page, null);

        RecyclerView rv = dialogContent.findViewById(R.id.rv_indicator);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(R.layout.item_indicator);
        rv.setAdapter(indicatorAdapter);

        ViewPager viewPager = dialogContent.findViewById(R.id.vp_ad);
        viewPager.setPageMargin((int) activity.getResources().getDimension(R.dimen.sqdp_14_5));
        // Keeps up to five pages built on each side of the current one, so the tag lookup in the
        // callback below finds more pages.
        viewPager.setOffscreenPageLimit(5);
        // Pages are tagged with their position: the pager's child order is not the page order, and
        // a page out of its range has no view (it shows the confirm text when built again).
        pageAdapter = new MallPageAdapter(activity, products, (index, listItem) -> {
            View page = viewPager.findViewWithTag(index);
            if (page != null) {
                ((TextView) page.findViewById(R.id.tv_confirm)).setText(listItem.getConfirmText());
            }
        });

        viewPager.setAdapter(pageAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the indicator highlight to the page that just became selected.
                indicatorAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });


        // The indicator gets the same product list the pager shows, so its positions match the
        // pages.
        indicatorAdapter.addData(products);

        dialogContent.findViewById(R.id.iv_close).setOnClickListener(this);
        // Highlights the starting page; the listener above only reports page changes made after it
        // was added.
        indicatorAdapter.setSelectedPosition(viewPager.getCurrentItem());

        dialog = new Dialog(activity, R.style.style_custom_dialog);
        dialog.setContentView(dialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both listeners lead to release; Android's cancel also dismisses, so release may run
        // twice on that path.
        dialog.setOnDismissListener(this::onDialogDismiss);
        dialog.setOnCancelListener(this::onDialogCancel);
        //更改 window 参数，实现弹窗布局效果
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setDimAmount(0.7f); //背景色透明度
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Applies the edited attributes: full width, content height, centred, with no offset.
        dialog.onWindowAttributesChanged(params);
        // Outside taps and the back key do not close the dialog; the iv_close click handler does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public final void onDialogDismiss(DialogInterface dialog) {
        release();
    }

    public final void onDialogCancel(DialogInterface dialog) {
        release();
    }

    public void show() {
        // Skips a dialog that was never built, already released or already showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void release() {
        // On the dismiss and cancel paths pageAdapter is set, since those listeners exist only
        // after initDialog has built it.
        pageAdapter.setListener(null);
        dialog = null;
        // The null check lets a second release call pass without error.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
