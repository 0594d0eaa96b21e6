/*
 * Builds each screen's view tree in code. A vertical LinearLayout holds an optional QMUI top bar
 * and a FrameLayout container that takes all the height left below it. The layout of the page view
 * (when getPageBaseView gives one) or else of the screen is inflated into that container. The page
 * view is bound to the inflated view before initView runs, so initView can rely on both.
 * setRightView, getBackView and removeBackView all work on the titleBar set up here.
 */
package com.pelnorex.thinkride.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import unnamed.BaseFragmentView;
import unnamed.PageBaseView;

/**
 * Base of the screens that give a layout (getLayoutId) or a page view that owns the layout
 * (getPageBaseView) and their set-up (initView): the layout goes under a title bar with a back
 * button. Presenter, event subscribers, dialogs and toasts come from BaseActivity.
 */
public class BaseProActivity<P extends IBasePresenter> extends BaseActivity<P> {

    /** Puts the screen's layout below the title bar and runs the page view's and the screen's set-up. */
    @Override
    void setupContent(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (needTitleBar()) {
            titleBar = new QMUITopBarLayout(this);
            root.addView(titleBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (needLeftBar()) {
                titleBar.addLeftBackImageButton().setOnClickListener(v -> onBack());
            }
        }
        container = new FrameLayout(this);
        // Height 0 with weight 1 makes the container fill whatever height the title bar leaves,
        // whether or not a bar was added.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        PageBaseView page = getPageBaseView();
        // The page view's layout wins over the screen's own. A layout id of 0 means nothing is
        // inflated and content stays null.
        int layoutId = page != null ? page.getLayoutId() : getLayoutId();
        View content = null;
        if (layoutId != 0) {
            if (preserveRootLayoutProperties()) {
                // Inflating against the container without attaching keeps the layout root's own
                // layout_width, layout_height and margins from the XML.
                content = LayoutInflater.from(this).inflate(layoutId, container, false);
                container.addView(content);
            } else {
                // With no parent the root's layout attributes are dropped, so the root is forced
                // to fill the container instead.
                content = LayoutInflater.from(this).inflate(layoutId, null);
                container.addView(content, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (page != null) {
            // The page view is bound even when no layout was inflated; it then receives a null
            // content view.
            BaseFragmentView.bind(page, content, savedInstanceState);
        }
        // initView runs last, after the view tree is on screen and the page view is bound.
        initView(savedInstanceState);
    }

    /**
     * Puts one button at the right of the title bar in place of any earlier one: the text when
     * there is one, else the icon. textColor (a colour value), iconWidth and iconHeight (px) of 0
     * keep the bar's own.
     */
    public View setRightView(String text, int iconRes, int textColor, int iconWidth, int iconHeight,
                             View.OnClickListener listener) {
        if (titleBar == null) {
            return null;
        }
        // Clearing first keeps at most one right-hand button, so repeated calls replace rather
        // than stack.
        titleBar.removeAllRightViews();
        View button;
        if (!TextUtils.isEmpty(text)) {
            // A fresh generated id avoids clashing with ids from resources; the caller gets the
            // view itself back instead.
            Button textButton = titleBar.addRightTextButton(text, View.generateViewId());
            if (textColor != 0) {
                textButton.setTextColor(textColor);
            }
            button = textButton;
        } else if (iconWidth > 0 && iconHeight > 0) {
            // The sized overload is used only when both sizes are positive. For example, 48 by 0
            // falls through to the bar's default size below.
            button = titleBar.addRightImageButton(iconRes, false, View.generateViewId(), iconWidth, iconHeight);
        } else {
            button = titleBar.addRightImageButton(iconRes, View.generateViewId());
        }
        button.setOnClickListener(listener);
        return button;
    }

    /** The title bar's back button, or null when the screen has none (or it was removed). */
    public View getBackView() {
        // Finds the back button by QMUI's own id, which is the button added in setupContent when
        // needLeftBar() holds.
        return titleBar == null ? null : titleBar.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back);
    }

    /** Takes the back button off the title bar, so the screen cannot be left from there. */
    public void removeBackView() {
        View back = getBackView();
        // The button is detached through its parent, so later calls to getBackView return null.
        if (back != null && back.getParent() instanceof ViewGroup) {
            ((ViewGroup) back.getParent()).removeView(back);
        }
    }
}
