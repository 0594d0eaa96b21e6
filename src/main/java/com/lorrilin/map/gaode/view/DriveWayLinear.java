/*
 * Builds a horizontal strip of lane icons from an AMapLaneInfo. updateLanes clears the row and
 * trims the lane count at the first background value of 255. For each lane, resolveLaneRes and
 * getLaneResource turn the background and front values into a drawable id. The row is then rebuilt
 * as a left edge, lane images with a divider between each pair, and a right edge. The shared
 * layoutParams field, set by initLayout or setImgWidth, sizes every lane image. reset releases the
 * image drawables, removes all children and hides the view.
 */
package com.lorrilin.map.gaode.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.amap.api.navi.model.AMapLaneInfo;
import com.lorrilin.map.gaode.AppResources;

import unnamed.DimenUtil;

/**
 * 车道线
 */
public class DriveWayLinear extends LinearLayout {


    /**
     * Shared by every lane image added in updateLanes: imgWidth converted from dp, full height,
     * centered; setImgWidth replaces it, and only lanes added afterwards pick up the change.
     */
    public LinearLayout.LayoutParams layoutParams;

    /**
     * Lane image width in dp, not pixels; it is converted through DimenUtil.dp2px whenever
     * layoutParams is built.
     */
    public int imgWidth = 20;


    public DriveWayLinear(Context context) {
        this(context, null);
    }

    public DriveWayLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before updateLanes, which passes layoutParams to addView for each lane.
        initLayout(context);
    }

    // 背景车道图标
    public final int[] backgroundResIds = new int[]{
            AppResources.AppDrawables.landback_0, AppResources.AppDrawables.landback_1, AppResources.AppDrawables.landback_2,
            AppResources.AppDrawables.landback_3, AppResources.AppDrawables.landback_4, AppResources.AppDrawables.landback_5,
            AppResources.AppDrawables.landback_6, AppResources.AppDrawables.landback_7, AppResources.AppDrawables.landback_8,
            AppResources.AppDrawables.landback_9, AppResources.AppDrawables.landback_a,
            AppResources.AppDrawables.landback_b, AppResources.AppDrawables.landback_c,
            AppResources.AppDrawables.landback_d, AppResources.AppDrawables.landback_e,
            AppResources.AppDrawables.landback_f, AppResources.AppDrawables.landback_g,
            AppResources.AppDrawables.landback_h, AppResources.AppDrawables.landback_i,
            AppResources.AppDrawables.landback_j, AppResources.AppDrawables.landback_k,
            AppResources.AppDrawables.landback_l
    };

    // 前车道
    public final int[] frontResIds = new int[]{
            AppResources.AppDrawables.landfront_0, AppResources.AppDrawables.landfront_1, AppResources.AppDrawables.landback_2,
            AppResources.AppDrawables.landfront_3, AppResources.AppDrawables.landback_4, AppResources.AppDrawables.landfront_5,
            AppResources.AppDrawables.landback_6, AppResources.AppDrawables.landback_7, AppResources.AppDrawables.landfront_8,
            AppResources.AppDrawables.landback_9, AppResources.AppDrawables.landback_a,
            AppResources.AppDrawables.landback_b, AppResources.AppDrawables.landback_c,
            AppResources.AppDrawables.landfront_d, AppResources.AppDrawables.landback_e,
            AppResources.AppDrawables.landback_f, AppResources.AppDrawables.landback_g,
            AppResources.AppDrawables.landback_h, AppResources.AppDrawables.landback_i,
            AppResources.AppDrawables.landback_j, AppResources.AppDrawables.landfront_kk,
            AppResources.AppDrawables.landfront_ll
    };

    /**
     * 更新车道 常用车道
     *
     * @param laneInfo 车道
     */
    public void updateLanes(AMapLaneInfo laneInfo) {

        // The row is rebuilt from scratch on every call, so old lanes never linger.
        removeAllViews();

        // For example, laneCount 3 with backgroundLane {2, 4, 255} gives mLaneCount 2. Because of
        // this trim, no background value reaching the drawing loop is 255.
        int mLaneCount = laneInfo.laneCount;
        for (int i = 0; i < laneInfo.laneCount; i++) {

            if (laneInfo.backgroundLane[i] == 255) {
                mLaneCount = i; //处理只有Lane没有LaneBack的情况
                break;
            }
        }

        try {
            // Any exception from here on, such as an array index past the end of the icon tables,
            // is caught below and hides the view.
            addView(createEdgeView(true));
            for (int i = 0; i < mLaneCount; i++) {

                int backImageId = laneInfo.backgroundLane[i];
                int frontImageId = laneInfo.frontLane[i];

                // --遇到未定义的车道类型则停止绘制，首个车道即未定义时隐藏
                if ((backImageId > 24 && backImageId != 255) || (frontImageId > 24 && frontImageId != 255)) {
                    // This returns without adding the right edge, so any lanes drawn before the
                    // bad value stay on screen. If the first lane is bad, the row is hidden but
                    // its left edge is still a child.
                    setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                    return;
                }
                // A result of -1 means the background type is unsupported and the front value is
                // 255.
                int resId = resolveLaneRes(backImageId, frontImageId);

                // backImageId is below 255 here, so it indexes backgroundResIds directly.
                if (resId == -1) {
                    // 未匹配到图标时使用背景车道图
                    resId = backgroundResIds[backImageId];
                }
                // Every lane shares the same lane_bg background drawn behind its icon.
                addView(createLaneView(resId, AppResources.AppDrawables.lane_bg), layoutParams);
                // This puts a divider after every lane except the last. With 2 lanes the children
                // are edge, lane, divider, lane, edge, which is 5 views.
                if (mLaneCount > 1 && i < mLaneCount - 1) {
                    addView(createDividerView());
                }
            }

            // The right edge is reached only when every lane passed the range check.
            addView(createEdgeView(false));
        } catch (Exception e) {
            // Children added before the failure are kept; the view is only made invisible. On the
            // normal path visibility is left unchanged, so a view hidden by reset stays GONE until
            // the caller shows it.
            setVisibility(INVISIBLE);
        }



    }


    /**
     * 当返回车道类型不支持的时候，直接取前车道
     */
    public final int resolveLaneRes(int laneback, int lanefront) {
        // A supported background value is refined by the front value. Otherwise the front icon
        // alone is used, as long as a front lane exists.
        if (isSupportedLaneType(laneback)) {
            return getLaneResource(laneback, lanefront);
        } else if (hasFrontLane(laneback, lanefront)) {
            // For example, background 5 and front 3 give frontResIds[3].
            return frontResIds[lanefront];
        }
        // The caller treats -1 as a request for the plain background icon.
        return -1;
    }

    /**
     * 先根据背景车道类型选择对应图标,再根据推荐车道细分；未匹配时取背景车道图
     */
    public final int getLaneResource(int laneBackType, int laneRecommendedType) {


        // The method is assigned exactly once in each branch. The background value picks a family
        // of icons, and the recommended (front) value picks a variant within it. Unmatched
        // combinations fall back to that family's landback icon.
        int resId;

        // Types 14 and 20 share one icon family. For example, (14, 1) gives landfront_e1, and (20,
        // 3) gives landback_e.
        if (laneBackType == 14 || laneBackType == 20) {

            if (laneRecommendedType == 1) {
                resId = AppResources.AppDrawables.landfront_e1;

            } else if (laneRecommendedType == 5) {
                resId = AppResources.AppDrawables.landfront_e5;

            } else {
                resId = AppResources.AppDrawables.landback_e;

            }

        } else if (laneBackType == 2) {

            if (laneRecommendedType == 0) {
                resId = AppResources.AppDrawables.landfront_20;

            } else if (laneRecommendedType == 1) {
                resId = AppResources.AppDrawables.landfront_21;

            } else {
                resId = AppResources.AppDrawables.landback_2;

            }

        } else if (laneBackType == 4) {
            if (laneRecommendedType == 0) {
                resId = AppResources.AppDrawables.landfront_40;

            } else if (laneRecommendedType == 3) {
                resId = AppResources.AppDrawables.landfront_43;

            } else {
                resId = AppResources.AppDrawables.landback_4;

            }

        } else if (laneBackType == 6) {
            if (laneRecommendedType == 1) {
                resId = AppResources.AppDrawables.landfront_61;

            } else if (laneRecommendedType == 3) {
                resId = AppResources.AppDrawables.landfront_63;

            } else {
                resId = AppResources.AppDrawables.landback_6;

            }

        } else if (laneBackType == 7) {
            if (laneRecommendedType == 0) {
                resId = AppResources.AppDrawables.landfront_70;

            } else if (laneRecommendedType == 1) {
                resId = AppResources.AppDrawables.landfront_71;

            } else if (laneRecommendedType == 3) {
                resId = AppResources.AppDrawables.landfront_73;

            } else {
                resId = AppResources.AppDrawables.landback_7;

            }

        } else if (laneBackType == 9) {
            if (laneRecommendedType == 0) {
                resId = AppResources.AppDrawables.landfront_90;

            } else if (laneRecommendedType == 5) {
                resId = AppResources.AppDrawables.landfront_95;

            } else {
                resId = AppResources.AppDrawables.landback_9;

            }

        } else if (laneBackType == 10) {

            if (laneRecommendedType == 0) {
                resId = AppResources.AppDrawables.landfront_a0;

            } else if (laneRecommendedType == 8) {
                resId = AppResources.AppDrawables.landfront_a8;

            } else {
                resId = AppResources.AppDrawables.landback_a;

            }

        } else if (laneBackType == 11) {
            if (laneRecommendedType == 5) {
                resId = AppResources.AppDrawables.landfront_b5;

            } else if (laneRecommendedType == 1) {
                resId = AppResources.AppDrawables.landfront_b1;

            } else {
                resId = AppResources.AppDrawables.landback_b;

            }

        } else if (laneBackType == 17) {

            if (laneRecommendedType == 8) {
                resId = AppResources.AppDrawables.landfront_c8;

            } else if (laneRecommendedType == 3) {
                resId = AppResources.AppDrawables.landfront_c3;

            } else {
                resId = AppResources.AppDrawables.landback_c;

            }

        } else if (laneBackType == 16) {
            if (laneRecommendedType == 0) {
                resId = AppResources.AppDrawables.landfront_f0;

            } else if (laneRecommendedType == 1) {
                resId = AppResources.AppDrawables.landfront_f1;

            } else if (laneRecommendedType == 5) {
                resId = AppResources.AppDrawables.landfront_f5;

            } else {
                resId = AppResources.AppDrawables.landback_f;

            }

        } else if (laneBackType == 18) {

            if (laneRecommendedType == 1) {
                resId = AppResources.AppDrawables.landfront_j1;

            } else if (laneRecommendedType == 8) {
                resId = AppResources.AppDrawables.landfront_j8;

            } else {
                resId = AppResources.AppDrawables.landback_j;

            }

        } else if (laneBackType == 19) {
            // Type 19 reuses the type 7 icons, but a recommended value of 8 maps to landfront_71.
            if (laneRecommendedType == 0) {
                resId = AppResources.AppDrawables.landfront_70;

            } else if (laneRecommendedType == 3) {
                resId = AppResources.AppDrawables.landfront_73;

            } else if (laneRecommendedType == 8) {
                resId = AppResources.AppDrawables.landfront_71;

            } else {
                resId = AppResources.AppDrawables.landback_7;

            }

        } else if (laneBackType == 21) {
            // Only 255, meaning no front lane, keeps the background icon. Any other value gets
            // landfront_kk.
            if (laneRecommendedType == 255) {
                resId = AppResources.AppDrawables.landback_k;

            } else {
                resId = AppResources.AppDrawables.landfront_kk;

            }

        } else if (laneBackType == 23 || laneBackType == 22) {

            // Types 22 and 23 are treated as one family, in both the background and the
            // recommended position.
            if (laneRecommendedType == 23 || laneRecommendedType == 22) {

                resId = AppResources.AppDrawables.landfront_ll;
            } else {
                resId = AppResources.AppDrawables.landback_l;
            }


        } else if (laneBackType == 24) {
            // Type 24 always gets the same icon, whatever the recommended value.
            resId = AppResources.AppDrawables.ic_lane_special_on;

        } else {
            // This is reached by supported types that have no branch here, such as 12, which ends
            // up as backgroundResIds[12].
            resId = -1;
        }

        if (resId == -1) {
            resId = backgroundResIds[laneBackType];
        }

        return resId;

    }


    public int getIMG_WIDTH() {
        return imgWidth;
    }

    /**
     * The new params carry no gravity, unlike those built in initLayout. Lanes already on screen
     * keep their old params.
     */
    public void setImgWidth(Context context, int mWidth) {
        this.imgWidth = mWidth;
        layoutParams = new LinearLayout.LayoutParams(DimenUtil.dp2px(context, imgWidth), ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * 重置
     */
    public void reset() {
        // Clearing each ImageView drawable's callback before removal means the drawables no longer
        // hold a reference to the discarded views.
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt != null && (childAt instanceof ImageView)) {
                    final Drawable drawable = ((ImageView) childAt).getDrawable();
                    if (drawable != null) {
                        drawable.setCallback(null); // 记得要置空
                    }

                }
            }
        }
        removeAllViews();
        // GONE also frees the row's layout space, unlike the INVISIBLE used by updateLanes.
        setVisibility(GONE);
    }

    /***
     * 创建车道线布局
     */
    public final void initLayout(Context context) {

        // The MATCH_PARENT height makes each lane fill the strip's height.
        layoutParams = new LinearLayout.LayoutParams(DimenUtil.dp2px(context, imgWidth), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Children are centered horizontally within the strip.
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * @param left 是否是左侧背板图
     */
    public final View createEdgeView(boolean left) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Edge caps are a fixed 8 dp wide, independent of imgWidth.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtil.dp2px(getContext(), 8),
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);

        Drawable drawable = getResources().getDrawable(
                left ? AppResources.AppDrawables.lane_over_bg_left : AppResources.AppDrawables.lane_over_bg_right);
        imageView.setImageDrawable(drawable);

        return imageView;
    }

    /**
     * 创建导航车道
     *
     * @param resId      前景车道
     * @param bgResId    背景车道
     * @return 车道线的imageview
     */
    public final View createLaneView(int resId, int bgResId) {
        ImageView mLaneTo = new ImageView(getContext());

        // The lane icon is the foreground image, and bgResId is drawn behind it as the view
        // background. No layout params are set here; the caller supplies them.
        Drawable drawable = getResources().getDrawable(resId);
        mLaneTo.setImageDrawable(drawable);

        drawable = getResources().getDrawable(bgResId);
        mLaneTo.setBackgroundDrawable(drawable);
        // -- 设置车道
        mLaneTo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return mLaneTo;
    }

    public final View createArrowView() {
        // An arrow image on a solid opaque background color, with no layout params of its own.
        ImageView mLaneTo = new ImageView(getContext());

        Drawable drawable = getResources().getDrawable(AppResources.AppDrawables.navi_arrow_leftline);
        mLaneTo.setImageDrawable(drawable);

        mLaneTo.setBackgroundColor(0xFF0091FF);
        return mLaneTo;
    }

    /**
     * 创建车道间分隔线
     */
    public final View createDividerView() {
        ImageView imageView = new ImageView(getContext());
        // The divider width is 2 raw pixels, not converted from dp.
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(layoutParams);

        Drawable drawable = getResources()
                .getDrawable(AppResources.AppDrawables.navi_arrow_divider);
        imageView.setImageDrawable(drawable);

        imageView.setBackgroundColor(ContextCompat
                .getColor(getContext(), AppResources.ColorRes2.lane_bg));
        // The 6 dp top and bottom padding makes the divider image shorter than the lane, while the
        // lane_bg color still fills the full height.
        int padding = DimenUtil.dp2px(getContext(), 6);
        imageView.setPadding(0, padding, 0, padding);
        return imageView;
    }

    /**
     * 是否为支持的车道类型
     */
    public final boolean isSupportedLaneType(int laneType) {
        // This returns true for 2, 4, 6, 7, 9, 10, 11, 12, 14 and 16, and for every value of 17 or
        // more. So 0, 1, 3, 5, 8, 13 and 15 are the unsupported values below 17.
        return (laneType == 14
                || laneType == 2
                || laneType == 4
                || laneType == 9
                || laneType == 10
                || laneType == 11
                || laneType == 12
                || laneType == 6
                || laneType == 7
                || laneType == 16
                || laneType >= 17
                || laneType == 22
                || laneType == 23
                || laneType == 24);
    }

    public final boolean hasFrontLane(int backgroundImageId, int frontImageId) {
        // Only the front value is checked: a front lane exists unless the value is 255.
        return frontImageId != 255;
    }
}
