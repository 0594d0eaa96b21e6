/*
 * Shows a titled dialog whose ViewPager pages through one inflated layout per id in layoutIds,
 * with a next button and a skip link. onCreate sizes the dialog, inflates all pages up front into
 * pageViews and wires a page listener that changes the button text on the last page. Skip, or next
 * on the last page, calls the FinishListener if one is set and then dismisses. The adapter serves
 * these prebuilt views rather than inflating pages on demand.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytefen.thinkride.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CoursePageDialog extends Dialog {

    /**
     * Optional; every finish path checks it for null before calling onFinish.
     */
    public FinishListener listener;

    public String title;
    public int[] layoutIds;

    /**
     * Held weakly; if the context is gone by the time onCreate runs, no pages are built and the
     * pager gets no adapter.
     */
    public WeakReference<Context> contextRef;

    public ViewPager pager;
    public List<View> pageViews;

    public TextView skipView;

    public Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sq_layout_dialog_course_page, null);
        setContentView(contentView);

        // The dialog spans the screen width less one margin on each side, e.g. a 1080 px screen
        // with a 40 px margin gives a 1000 px dialog.
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin_h);

        ((ViewGroup.MarginLayoutParams)contentView.getLayoutParams()).width = getContext().getResources().getDisplayMetrics().widthPixels - (margin * 2);

        ((TextView)findViewById(R.id.tv_title)).setText(title);
        pager = findViewById(R.id.viewPager);
        skipView = findViewById(R.id.tv_jump);
        nextButton = findViewById(R.id.btn_next);

        Context ctx = contextRef.get();
        if (ctx != null) {
            pageViews = new ArrayList<>();
            for (int i = 0; i < layoutIds.length; i++) {
                // Inflated without a parent so that the adapter can add each view to the pager
                // itself.
                View pageView = LayoutInflater.from(ctx).inflate(layoutIds[i], null, false);
                pageViews.add(pageView);
            }
            pager.setAdapter(new CoursePagerAdapter());
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The last index is length minus one, e.g. with three layouts index 2 shows
                    // the completion text and hides skip.
                    if (position == layoutIds.length - 1) {
                        nextButton.setText(R.string.viewpage_comp);
                        skipView.setVisibility(View.INVISIBLE);
                    } else {
                        skipView.setVisibility(View.VISIBLE);
                        nextButton.setText(R.string.viewpage_next);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Tapping the pager itself closes the dialog only on the last page, and does not call
            // the listener.
            pager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentItem = pager.getCurrentItem();
                    if (currentItem == layoutIds.length - 1) {
                        dismiss();
                    }
                }
            });
        }
        // Set up even when no pages were built; the adapter replaces this handler once it
        // instantiates its first page.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = pager.getCurrentItem();
                if (currentItem == layoutIds.length - 1) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                    dismiss();
                }
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFinish();
                }
                dismiss();
            }
        });
    }

    public CoursePageDialog(Context context, String title, int[] layoutIds, FinishListener listener) {
        super(context, R.style.NormalDialog);
        this.contextRef = new WeakReference<>(context);
        this.title = title;
        this.layoutIds = layoutIds;
        this.listener = listener;
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    public class CoursePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager only; pageViews keeps it, so the same view is added
            // again if the page comes back.
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);

            // Reassigned with the same behaviour on every instantiation; pageViews.size() equals
            // layoutIds.length because one view was inflated per id.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentItem = pager.getCurrentItem();
                    if (currentItem == pageViews.size() - 1) {
                        if (listener != null) {
                            listener.onFinish();
                        }
                        dismiss();
                    }
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            });

            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                    dismiss();
                }
            });

            return view;
        }

    }

    /**
     * Called when the user skips or finishes the last page, just before the dialog closes.
     */
    public interface FinishListener {
        void onFinish();
    }
}
