/*
 * Binds the navigation goods to list rows, showing each good's formatted price and description and
 * highlighting one selected row. convert fills in the text. onBindViewHolder then applies the
 * selected state and text colors on every bind, so a recycled row never keeps an old highlight.
 * The activity moves the selection through setSelectedPosition.
 */
package com.cytefen.thinkride.ft.motornavi;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.data.entity.mall.MotorNavGoods;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.util.AppUtil;

import java.util.List;

import unnamed.PriceUtil;
import org.jetbrains.annotations.NotNull;

public class MotorNavGoodAdapter extends BaseQuickAdapter<MotorNavGoods, BaseViewHolder> {

    public Context context;
    /**
     * Starts at 0, matching the activity's default choice of the first good.
     */
    public int selectedPosition = 0;

    public MotorNavGoodAdapter(Context context, @LayoutRes int layoutResId, List<MotorNavGoods> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Rebinds every row so the previously selected row loses its highlight too.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged(); // 刷新适配器，重新应用选中改变颜色
    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewGroup llGood = holder.findView(R.id.ll_good);
        // The background selector is looked up by name at runtime, and its look follows the
        // selected flag set below.
        llGood.setBackgroundResource(AppUtil.getDrawableId(llGood.getContext(), "motor_nav_good_selector"));

        boolean selected = (position == selectedPosition);
        llGood.setSelected(selected); // 使用selected属性控制selector

        // 根据选中状态设置文本颜色
        int textColorRes = selected ? R.color.white : R.color.textColor; // 选中为白，未选中为默认颜色
        // The selected row gets white text and the others get textColor; tv_unit is colored here
        // but gets no text from convert.
        holder.setTextColor(R.id.tv_price, ContextCompat.getColor(context, textColorRes));
        holder.setTextColor(R.id.tv_unit, ContextCompat.getColor(context, textColorRes));
        holder.setTextColor(R.id.tv_desc, ContextCompat.getColor(context, textColorRes));
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MotorNavGoods item) {
        // 绑定数据到视图
        helper.setText(R.id.tv_price, PriceUtil.formatPrice(item.getPrice()));
        helper.setText(R.id.tv_desc, item.getDescription());
    }
}
