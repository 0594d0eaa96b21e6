/*
 * Screen for managing saved places: a home address (type 1), a company-or-school address (type 2)
 * and a list of frequent places (type 3 in the add flow) that can be reordered by dragging.
 * onCreate binds the views, builds the list, asks the presenter for the frequent places and both
 * special addresses, then registers for EventBus events; the presenter answers through the show*
 * callbacks. Picking a place goes through a distance check, and on success a sticky
 * AddressSelectEvent is posted and the screen closes. Drag reordering runs in three steps:
 * MoveCallBack reports moves to onItemMove, which records clamped positions in the presenter; a
 * touch down resets them and the touch up applies them.
 */
package com.lorrilin.map.gaode.ui.amap.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.gaode.AppResources.AppDimens;
import com.lorrilin.map.gaode.AppResources.AppDrawables;
import com.lorrilin.map.gaode.AppResources.AppStrings;
import com.lorrilin.map.gaode.AppResources.ColorRes2;
import com.lorrilin.map.gaode.AppResources.Id;
import com.lorrilin.map.gaode.AppResources.Layout2;
import com.lorrilin.map.gaode.ui.amap.adapter.FrequentPlaceAdapter;
import com.lorrilin.map.gaode.ui.amap.collection.add.AddFrequentPlaceActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.FrequentPlaceContract;
import unnamed.FrequentPlacePresenter;
import unnamed.MessageEvent;
import unnamed.FrequentPlace;
import unnamed.CollectionAddedEvent;
import unnamed.ThemeColors;
import unnamed.FrequentPlaceListener;
import unnamed.AddressSelectEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.SpecialAddress;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class CollectionActivity extends BaseActivity<FrequentPlacePresenter> implements FrequentPlaceContract.FrequentPlaceView, FrequentPlaceListener, OnItemClickListener {

    public RelativeLayout homeLayout;
    public QMUITopBarLayout topBar;
    public RecyclerView recyclerView;
    public ImageView deleteHomeIcon;
    public RelativeLayout companyLayout;
    public ImageView deleteCompanyIcon;
    /**
     * Filled in bindView in a fixed order that showSpecialAddress relies on: index 0 home name, 1
     * home address, 2 company-or-school name, 3 company-or-school address.
     */
    public List<TextView> addressViews = new ArrayList<>();

    public FrequentPlaceAdapter frequentPlaceAdapter;
    public MoveCallBack moveCallBack;

    public static void start(Context context) {
        Intent intent = new Intent(context, CollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public FrequentPlacePresenter setPresenter() {
        return new FrequentPlacePresenter();
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(Layout2.activity_collection, null);
        setContentView(view);

        bindView();
        initTopBar();
        initRecycler();

        // The two special addresses are requested separately by type, so each result arrives as
        // its own showSpecialAddress call.
        mPresenter.loadFrequentPlaces();

        mPresenter.loadSpecialAddress(1);
        mPresenter.loadSpecialAddress(2);

        // Registration comes after the presenter requests; onDestroy unregisters first so no event
        // reaches a destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the listeners that point back to this activity before the adapter and drag
        // callback are released.
        frequentPlaceAdapter.setListener(null);
        moveCallBack.setListener(null);
        moveCallBack = null;
        super.onDestroy();
    }

    private void bindView() {
        homeLayout = findViewById(Id.rl_home);
        topBar = findViewById(Id.top_bar);
        recyclerView = findViewById(Id.recyclerview);
        deleteHomeIcon = findViewById(Id.iv_delete_home);

        companyLayout = findViewById(Id.rl_company_or_school);
        deleteCompanyIcon = findViewById(Id.iv_delete_company_or_school);

        addressViews.add((TextView) findViewById(Id.tv_home_name));
        addressViews.add((TextView) findViewById(Id.tv_home_address));

        addressViews.add((TextView) findViewById(Id.tv_company_or_school_name));
        addressViews.add((TextView) findViewById(Id.tv_company_or_school_address));

        // Both rows and both delete icons use this activity as their listener, so each tap is
        // dispatched by view id in onClick.
        findViewById(Id.rl_home).setOnClickListener(this);
        findViewById(Id.iv_delete_home).setOnClickListener(this);
        findViewById(Id.iv_delete_company_or_school).setOnClickListener(this);
        findViewById(Id.rl_company_or_school).setOnClickListener(this);
    }

    @Override
    public void initTopBar() {
        topBar.setBottomDividerAlpha(0);
        topBar.updateBottomSeparatorColor(Color.WHITE);

        TextView textView = getTitleView();
        topBar.setCenterView(textView);

        // The back button gets a freshly generated id; it only closes the screen.
        View backButton = topBar.addLeftImageButton(AppDrawables.sq_icon_back, ThemeColors.generateViewId());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public TextView getTitleView() {
        TextView textView = new TextView(this);
        textView.setText(getString(AppStrings.my_collection));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppDimens.font_toolbar_title));
        textView.setTextColor(getResources().getColor(ColorRes2.textColor));
        return textView;
    }

    @Override
    public void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        frequentPlaceAdapter = new FrequentPlaceAdapter(Layout2.item_frequent_place_list, new ArrayList<FrequentPlace>());
        frequentPlaceAdapter.setListener(this);
        View footerView = LayoutInflater.from(this).inflate(Layout2.footer_view_add_frequent_place, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the presenter whether another place may be added; the answer arrives
                // in showCheckFrequentPlaceResult.
                FrequentPlacePresenter presenter = mPresenter;
                presenter.checkFrequentPlaceCount();
            }
        });
        frequentPlaceAdapter.addFooter(this, footerView);

        recyclerView.setAdapter(frequentPlaceAdapter);
        frequentPlaceAdapter.setOnItemClickListener(this);
        // Starts with an empty list so the footer shows until showFrequentPlaces supplies the
        // loaded places.
        frequentPlaceAdapter.replaceData(new ArrayList<FrequentPlace>());
        // The callback is kept in a field so onDestroy can detach its listener.
        moveCallBack = new MoveCallBack(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(moveCallBack);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The numeric argument selects which special address to act on: 1 for home, 2 for company
        // or school.
        if (id == Id.iv_delete_home) {
            mPresenter.deleteSpecialAddress(1);
        } else if (id == Id.iv_delete_company_or_school) {
            mPresenter.deleteSpecialAddress(2);
        } else if (id == Id.rl_home) {
            mPresenter.openSpecialAddress(1);
        } else if (id == Id.rl_company_or_school) {
            mPresenter.openSpecialAddress(2);
        }

    }

    @Override
    public void gotoSpecialAddress(int type, SpecialAddress specialAddress) {
        // An unset address opens the add screen for that type; a set one is checked first, with
        // the result in showCheckDistanceResult.
        if (specialAddress == null) {
            AddFrequentPlaceActivity.start(this, type);
        } else {
            mPresenter.checkSpecialAddressDistance(specialAddress);
        }
    }

    @Override
    public void doItemMove(int position, int targetPosition) {
        // The presenter changes the data, then the whole list is redrawn so every row shows its
        // new position.
        mPresenter.moveItem(frequentPlaceAdapter, position, targetPosition);
        frequentPlaceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        LogWrapper.e("item被拖动", "fromPosition：" + fromPosition + " toPosition：" + toPosition);

        // 将目标位置限制在列表范围内
        if (fromPosition > toPosition) {
            if (toPosition < 0) {
                toPosition = 0;
            }
        } else if (fromPosition < toPosition) {
            if (toPosition >= frequentPlaceAdapter.getData().size()) {
                toPosition = frequentPlaceAdapter.getData().size() - 1;
            }
        }
        // Only records the positions; nothing moves until the finger lifts and dispatchTouchEvent
        // calls applyMove.
        mPresenter.setMovePositions(fromPosition, toPosition);
    }

    @Override
    public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
        // The click position is used directly as an index into the adapter's data list.
        mPresenter.checkFrequentPlaceDistance(frequentPlaceAdapter.getData().get(position));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionAdded(CollectionAddedEvent event) {
        // Type 3 adds the new frequent place in place; types 1 and 2 reload that special address
        // so its row refreshes.
        if (event.getType() == 3) {
            mPresenter.addFrequentPlace(event.getPlace());
        } else {
            mPresenter.loadSpecialAddress(event.getType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only this message code reloads the list; all other codes are ignored.
        if (event.getCode() == 147) {
            mPresenter.loadFrequentPlaces();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showSpecialAddress(int addressType, SpecialAddress specialAddress) {

        LogWrapper.e("查询特殊地址", "结果");
        // Writes into index 1 or 3 of addressViews and shows the delete icon only when an address
        // exists; null resets the row to the prompt text.
        if (addressType == 1) {
            addressViews.get(1).setText(specialAddress == null ? getString(AppStrings.to_setting) : specialAddress.getName());
            deleteHomeIcon.setVisibility(specialAddress == null ? View.GONE : View.VISIBLE);
        } else if (addressType == 2) {
            addressViews.get(3).setText(specialAddress == null ? getString(AppStrings.to_setting) : specialAddress.getName());
            deleteCompanyIcon.setVisibility(specialAddress == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showDeleteSpecialAddressResult(int addressType, int status) {
        // Any status other than 1 is only logged, leaving the row unchanged.
        if (status != 1) {
            LogWrapper.e("删除地址", "失败");
            return;
        }
        // On success the row is shown as unset, the same as a null load result.
        showSpecialAddress(addressType, null);
    }

    @Override
    public void showFrequentPlaces(List<FrequentPlace> frequentPlaces) {
        LogWrapper.e("常去点列表", "places.size is " + (frequentPlaces == null ? 0 : frequentPlaces.size()));
        // A null list is ignored, so the current rows stay shown.
        if (frequentPlaceAdapter == null || frequentPlaces == null) {
            return;
        }
        frequentPlaceAdapter.replaceData(frequentPlaces);
    }

    @Override
    public void showCheckFrequentPlaceResult(boolean canAdd) {
        if (canAdd) {
            //可以添加
            AddFrequentPlaceActivity.start(this, 3);
        } else {
            ToastUtil.show(this, getString(AppStrings.number_max));
        }
    }

    @Override
    public void showAddedFrequentPlace(FrequentPlace addedPlace) {
        frequentPlaceAdapter.addPlace(addedPlace);
    }

    @Override
    public void showCheckDistanceResult(int status, SpecialAddress specialAddress) {

        // Status 3 and 2 only show a message; any status other than 1, 2 or 3 does nothing.
        if (status == 3) {
            ToastUtil.show(this, getString(AppStrings.network_error));
        } else if (status == 2) {
            ToastUtil.show(this, getString(AppStrings.start_can_not_equals_end));
        } else if (status == 1) {
            // Posted as sticky so a subscriber that registers after this screen closes still
            // receives the chosen address.
            EventBus.getDefault().postSticky(new AddressSelectEvent(null,
                    new AddressInput(2,
                            specialAddress.getName(),
                            specialAddress.getAddress(),
                            new LatLng(specialAddress.getLatitude(), specialAddress.getLongitude())), null));
            finish();
        }
    }

    @Override
    public void showCheckDistanceResult(int status, FrequentPlace frequentPlace) {

        if (status == 3) {
            ToastUtil.show(this, getString(AppStrings.network_error));
        } else if (status == 2) {
            ToastUtil.show(this, getString(AppStrings.start_can_not_equals_end));
        } else if (status == 1) {
            // Same flow as for a special address, built from the frequent place's name, address
            // and coordinates.
            EventBus.getDefault().postSticky(new AddressSelectEvent(null,
                    new AddressInput(2,
                            frequentPlace.getName(),
                            frequentPlace.getAddress(),
                            new LatLng(frequentPlace.getLatitude(), frequentPlace.getLongitude())), null));
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时重置拖动位置，抬起时提交拖动结果
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mPresenter != null) {
            // Runs for every touch in the window, so each gesture starts from positions (0, 0)
            // before any drag records new ones.
            LogWrapper.e("位置拖动", "重置");
            mPresenter.setMovePositions(0, 0);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP && mPresenter != null) {
            LogWrapper.e("位置拖动", "执行");
            // Committing on release lets the presenter apply the last recorded positions of the
            // whole drag once.
            mPresenter.applyMove();
        }
        return super.dispatchTouchEvent(ev);
    }
}
