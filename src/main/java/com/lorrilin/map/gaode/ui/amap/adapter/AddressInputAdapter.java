/*
 * Binds an editable list of address rows for route planning: the first row is the start, the last
 * the destination, and type 3 rows, which addEmptyInput inserts before the last row, are the only
 * deletable ones. The shared field selectedPosition links the parts: focus changes, the map-pick
 * button and addEmptyInput set it, convert uses it to choose which row gets focus, and
 * onPoiSelected and onTipSelected write a chosen place into that row. No searching happens here;
 * typed text, focus loss and deletions are posted on EventBus as SearchEvent, FocusLostEvent and
 * RemoveItemEvent.
 */
package com.lorrilin.map.gaode.ui.amap.adapter;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.gaode.AppResources;
import com.lorrilin.map.gaode.ui.amap.input.MapInputActivity;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FocusLostEvent;
import unnamed.GeoRecord;
import unnamed.KeyboardUtil;
import unnamed.RemoveItemEvent;
import unnamed.SafeClickListener;
import unnamed.SearchEvent;

/**
 * 地址输入适配器
 */
public class AddressInputAdapter extends BaseQuickAdapter<AddressInput, AddressInputAdapter.AddressInputHolder> {

    public static final String LOG_TAG = "AddressInputAdapter";
    /**
     * -1 means no row is chosen; in that case convert gives focus to the last row instead.
     */
    public int selectedPosition = -1;
    /**
     * Set once convert has shown the keyboard; nothing here resets it, so the automatic pop-up
     * happens once per adapter.
     */
    public boolean keyboardShown = false;

    public AddressInputAdapter(int layoutResId, @Nullable List<AddressInput> data) {
        super(layoutResId, data);
    }

    /**
     * 获取当前聚焦的输入框位置。
     *
     * @return 焦点位置
     */
    public int getFocusPosition() {
        return selectedPosition;
    }

    /**
     * 设置当前聚焦的输入框位置，并刷新该项。
     *
     * @param position 要设置焦点的位置
     */
    public void setFocusPosition(int position) {
        this.selectedPosition = position;
        // Rebinds only this row, and convert then moves focus into it.
        notifyItemChanged(position);
    }

    /**
     * 添加一个空的地址输入行，插入到终点之前。
     *
     * @return 新添加项的位置
     */
    public int addEmptyInput() {
        // Type 3 makes the row deletable and gives it the yellow icon in convert.
        AddressInput empty = new AddressInput(3);
        // Index of the current last row, so the new row lands just before it: with two rows
        // (start, destination) pos is 1 and the destination moves to index 2. An empty list gives
        // -1, and add then throws.
        int pos = getData().size() - 1;
        getData().add(pos, empty);
        // Set before the full refresh so convert focuses the new row.
        selectedPosition = pos;
        notifyDataSetChanged();
        return pos;
    }

    /**
     * 地址选择后更新对应项的数据，并刷新列表。
     *
     * @param poiItem 选择的地址项
     */
    public void onPoiSelected(Tip poiItem) {
        int position = selectedPosition;
        // Does nothing while no row is selected (-1) or the index is past the end.
        if (position >= 0 && position < getData().size()) {
            // Falls back to the district when the tip has no address text.
            String address = TextUtils.isEmpty(poiItem.getAddress()) ? poiItem.getDistrict() : poiItem.getAddress();
            getData().get(selectedPosition).setKeyword(poiItem.getName());
            getData().get(selectedPosition).setAddress(address);
            getData().get(selectedPosition).setNaviLatLng(new LatLng(
                    poiItem.getPoint().getLatitude(),
                    poiItem.getPoint().getLongitude()
            ));
            getData().get(selectedPosition).setPoiId(poiItem.getPoiID());
            notifyDataSetChanged();
        }
    }

    /**
     * 历史/联想记录选择后更新对应项的数据，并通知列表刷新。
     *
     * @param address 选中的地址记录
     */
    public void onTipSelected(GeoRecord address) {
        int position = selectedPosition;
        if (position >= 0 && position < getData().size()) {
            // Record fields map onto the row as label to keyword, tag to address and remark to POI
            // id.
            getData().get(selectedPosition).setKeyword(address.getLabel());
            getData().get(selectedPosition).setAddress(address.getTag());
            getData().get(selectedPosition).setNaviLatLng(new LatLng(
                    address.getLatitude(), address.getLongitude()
            ));
            getData().get(selectedPosition).setPoiId(address.getRemark());
            notifyDataSetChanged();
        }
    }

    /**
     * 触发搜索事件，由外部监听并执行实际搜索逻辑。
     *
     * @param keyword  搜索关键词
     * @param position 当前项位置
     * @param tag      时间戳
     */
    public void postSearch(String keyword, int position, long tag) {
        // Only publishes the event; keyword, row position and the caller's time value travel in it
        // as given.
        EventBus.getDefault().post(new SearchEvent(keyword, position, tag));
    }

    /**
     * 绑定数据：设置当前项的输入内容、监听器，处理焦点、搜索逻辑等。
     *
     * @param holder 当前的item的视图控件
     * @param item   要绑定的当前项的数据
     */
    @Override
    public void convert(@NotNull AddressInputHolder holder, AddressInput item) {
        // Keeps this holder out of the recycle pool, so its EditText, tag-stored watcher and
        // listeners are not handed to a different row.
        holder.setIsRecyclable(false);
        // Type 1 gets the blue circle, type 2 the red one, any other type the yellow one.
        holder.addressIcon.setImageResource(item.getType() == 1 ?
                AppResources.AppDrawables.circle_blue :
                (item.getType() == 2 ? AppResources.AppDrawables.circle_red : AppResources.AppDrawables.circle_yellow));
        // 类型3的地址显示删除按钮；只有两项时不占位
        int visibility = item.getType() == 3 ? View.VISIBLE : (getData().size() == 2 ? View.GONE : View.INVISIBLE);
        // INVISIBLE keeps the empty slot, so non-deletable rows line up with deletable ones.
        holder.deleteIcon.setVisibility(visibility);
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached on every row, hidden buttons included, so this check
                // keeps non-type-3 rows from being removed.
                if (item.getType() != 3) {
                    return;
                }
                // The row is removed by object, not by position. The holder position is read
                // before the refresh so the event carries the removed row's index.
                int position = holder.getAdapterPosition();
                getData().remove(item);
                notifyDataSetChanged();
                EventBus.getDefault().post(new RemoveItemEvent(position));
            }
        });


        // === 输入框处理（文本变化监听、焦点、键盘） ===
        // 创建新的监听器
        TextWatcher watcher = new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 内容改变时
                item.setNaviLatLng(null);
                String value = s.toString();
                if (value.contains("\n")) {
                    //当输入值包含换行符时
                    //移除监听器，避免修改文本时再次回调
                    holder.editText.removeTextChangedListener(this);
                    //去掉换行符
                    value = value.replaceAll("\n", "");
                    //更新view的值
                    holder.editText.setText(value);
                    //移动指针到结尾
                    holder.editText.setSelection(value.length());
                    //重新添加监听器
                    holder.editText.addTextChangedListener(this);
                } else {
                    //正常情况
                    //更新数据值
                    item.setKeyword(value);
                    //提交查询
                    postSearch(value, holder.getAdapterPosition(), System.currentTimeMillis());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // Order matters below: the previous bind's watcher, kept in the tag, is removed first and
        // the new one is added only after setText, so binding the stored keyword neither clears
        // coordinates nor posts a search. Hints: row 0 shows my_location when the item has no
        // hint, else input_start_point; the last row shows input_destination; middle rows show
        // input_location.
        EditText editText = holder.editText;

        // 移除旧监听器
        if (editText.getTag() != null) {
            //之前的监听器不为空时
            //删除之前的监听器
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }

        //为输入框设置提示标语
        editText.setHint(editText.getContext().getString(
                holder.getLayoutPosition() == 0 ?
                        (TextUtils.isEmpty(item.getHint()) ? AppResources.AppStrings.my_location : AppResources.AppStrings.input_start_point) :
                        holder.getLayoutPosition() == getData().size() - 1 ?
                                AppResources.AppStrings.input_destination :
                                AppResources.AppStrings.input_location
        ));

        //设置输入框的值
        editText.setText(TextUtils.isEmpty(item.getKeyword()) ? "" : item.getKeyword());

        //更新最新的监听存储在tag中
        editText.setTag(watcher);

        //添加监听器
        editText.addTextChangedListener(watcher);

        // 处理焦点变化
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogWrapper.e("焦点变化", "" + hasFocus);
                // Losing focus only posts FocusLostEvent; gaining it records this row as the one
                // later selections write into.
                if (!hasFocus) {
                    EventBus.getDefault().post(new FocusLostEvent());
                } else {
                    selectedPosition = holder.getAdapterPosition();
                    LogWrapper.e("获取焦点", "" + selectedPosition);
                }
            }
        });

        // 管理焦点
        if (holder.getAdapterPosition() == selectedPosition || (selectedPosition == -1 && holder.getAdapterPosition() == getData().size() - 1)) {
            // Reached when this row is the selected one, or nothing is selected and this is the
            // last row: with two rows and selectedPosition -1, row 1 takes focus and
            // selectedPosition becomes 1; the cursor goes to the keyword's end.
            selectedPosition = holder.getAdapterPosition();
            editText.setFocusable(true);
            editText.requestFocus();
            editText.setSelection(TextUtils.isEmpty(item.getKeyword()) ? 0 : item.getKeyword().length());
            // 仅首次弹出软键盘
            if (!keyboardShown) {
                KeyboardUtil.showKeyboard(editText, true);
                keyboardShown = true;
            }
        } else {
            editText.clearFocus();
        }


        // 软键盘按键监听
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogWrapper.e("按键", ((event == null ? actionId : event.getKeyCode()) + ""));
                // Returning true consumes only the Next action, so focus does not jump to another
                // field; other actions fall back to default handling.
                return actionId == EditorInfo.IME_ACTION_NEXT;
            }
        });


        // 去地图选点点击监听
        holder.mapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this row as the target, so onPoiSelected or onTipSelected writes the
                // picked place here.
                selectedPosition = holder.getAdapterPosition();
                // Requires the adapter's context to be an Activity; any other context fails the
                // cast.
                MapInputActivity.launch((Activity) getContext());
            }
        });


        // 点击编辑栏
        holder.editText.setOnClickListener(new SafeClickListener() {
            @Override
            public void click(View v) {
                // Requesting focus fires the focus listener, which records this row as selected.
                holder.editText.setFocusable(true);
                holder.editText.requestFocus();
            }
        });
    }

    public static class AddressInputHolder extends BaseViewHolder {
        public EditText editText;
        public ImageView deleteIcon, addressIcon, mapIcon;

        public AddressInputHolder(@NotNull View view) {
            super(view);
            editText = view.findViewById(AppResources.Id.et_address_input);
            deleteIcon = view.findViewById(AppResources.Id.iv_delete);
            addressIcon = view.findViewById(AppResources.Id.iv_address_icon);
            mapIcon = view.findViewById(AppResources.Id.iv_to_map_input);
        }

        public void requestInputFocus() {
            editText.requestFocus();
            LogWrapper.e(LOG_TAG, "请求获取焦点");
        }

        public void clearInputFocus() {
            editText.clearFocus();
            LogWrapper.e(LOG_TAG, "请求失去焦点");
        }
    }
}
