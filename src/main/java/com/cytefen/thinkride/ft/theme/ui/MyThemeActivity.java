/*
 * Lists each device with its themes in a two-column grid, where every device becomes a full-width
 * header row followed by its theme rows. onCreate and message code 407 ask the presenter for
 * themes for the selected device's version. refreshItems rebuilds the flat items list through
 * buildItems and hands it to the adapter. buildItems stamps each device with a connection time,
 * sorts the devices, numbers those that share a group key, and inserts a placeholder theme with id
 * -1 for any device that has no themes. A tap on a theme whose id is invalid opens the theme mall
 * for that device; other theme taps open the detail screen by id.
 */
package com.cytefen.thinkride.ft.theme.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseToolbarActivity;
import com.pelnorex.thinkride.listener.OnItemClickListener;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.theme.ui.adapter.MyThemeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConnectHelper;
import unnamed.DeviceInfo2;
import org.greenrobot.eventbus.Subscribe;
import unnamed.MessageEvent;
import unnamed.MyThemePresenter;
import unnamed.SqDevice;
import unnamed.ThemeListItem;

public class MyThemeActivity extends BaseToolbarActivity<MyThemePresenter> {

  public RecyclerView recyclerView;
  public MyThemeAdapter adapter;
  /**
   * The span lookup indexes this list by adapter position, so it must hold exactly the rows the
   * adapter shows.
   */
  public List<ThemeListItem> items = new ArrayList<>();

  public static void start(Context from) {
    from.startActivity(new Intent(from, MyThemeActivity.class));
  }

  @Override
  public MyThemePresenter setPresenter() {
    return new MyThemePresenter();
  }

  @Override
  public void bindView() {
    recyclerView = findViewById(R.id.recycler_view);
    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    // Headers and the id -1 placeholder span both columns, while real themes take one column each,
    // so themes sit two to a row.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        ThemeListItem item = items.get(position);
        if (item.isHeader()) {
          return 2;
        }
        if (item.getTheme().getThemeId() == -1) {
          return 2;
        }
        return 1;
      }
    });
    recyclerView.setLayoutManager(layoutManager);
    adapter = new MyThemeAdapter(R.layout.layout_mytheme_section_item,
        R.layout.layout_mytheme_item, items, new OnItemClickListener<ThemeListItem>() {
      @Override
      public void onItemClick(ThemeListItem object, int position) {
        // Header rows carry no theme, so taps on them are ignored.
        if (object.isHeader()) return;
        if (object.getTheme().isInvalidId()) {
          ThemeMallActivity.startFromSdk(MyThemeActivity.this, object.getDeviceInfo().getUuid(), object.getDeviceInfo().getVersion());
          return;
        }
        ThemeDetailActivity.launchById(MyThemeActivity.this, object.getTheme().getThemeId());
      }
    });
    // The empty view is attached before the adapter is set on the RecyclerView.
    View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_mytheme_empty, null, false);
    adapter.setEmptyView(emptyView);
    recyclerView.setAdapter(adapter);
  }

  public void refreshItems(List<DeviceInfo2> list) {
    // A null or empty result returns early, so the rows already on screen stay in place.
    if (list == null || list.size() == 0) return;
    items.clear();
    items.addAll(buildItems(list));
    adapter.setDiffNewData(items);
    adapter.notifyDataSetChanged();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_my_theme;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setup();
    // 请求列表数据
    mPresenter.loadDeviceThemes(getCurrentVersion());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent event) {
    switch (event.getCode()) {
      // Code 407 repeats the same load that onCreate performs.
      case 407:
        mPresenter.loadDeviceThemes(getCurrentVersion());
        break;
    }
  }

  public final void setup() {
    tvTitle.setText(R.string.my_theme);
  }

  public final String getCurrentVersion() {
    SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
    // Falls back to an empty version string when no device is selected.
    return device == null ? "" : device.getVersion();
  }

  public final long parseDateToMillis(String date) {
    // The pattern is parsed in the default time zone; on a parse error the method logs the error
    // and returns 0.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    try {
      return sdf.parse(date).getTime();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  public final List<ThemeListItem> buildItems(List<DeviceInfo2> list) {
    for (DeviceInfo2 item : list) {
      String tuc = item.getUuid();
      // The device uuid is used to look up a known device, whose datetime is copied onto the item.
      SqDevice device = ConnectHelper.getInstance().findInListByTuc(tuc);
      if (device != null) {
        item.setDatetime(device.getDatetime());
      } else {
        // assign some early timestamp
        item.setDatetime(parseDateToMillis("2023-01-01 00:00:00"));
      }
    }
    // Sorts the caller's list in place by DeviceInfo2's natural ordering, after every item has a
    // datetime.
    Collections.sort(list);
    List<ThemeListItem> items = new ArrayList<>();
    Map<String, Integer> countMap = new HashMap<>();
    for (DeviceInfo2 item : list) {
      String key = item.getGroupKey();
      // Numbers devices per group key in sorted order: keys A, B, A give group indices 0, 0 and 1.
      if (!countMap.keySet().contains(key)) {
        countMap.put(key, 0);
        item.setGroupIndex(0);
      } else {
        int count = countMap.get(key) + 1;
        countMap.put(key, count);
        item.setGroupIndex(count);
      }
      // header
      items.add(new ThemeListItem(item, null));
      // theme list
      if (item.getThemeList() == null || item.getThemeList().size() == 0) {
        // A theme with id -1 stands in for an empty theme list; getSpanSize and the tap handler
        // both react to it.
        DeviceTheme addItem = new DeviceTheme();
        addItem.setThemeId(-1);
        items.add(new ThemeListItem(item, addItem));
      } else {
        for (DeviceTheme theme : item.getThemeList()) {
          items.add(new ThemeListItem(item, theme));
        }
      }
    }
    return items;
  }
}
