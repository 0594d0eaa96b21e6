/*
 * Shows the vehicle's security warnings, loaded page by page through the presenter. loadPage
 * starts a request unless one is already running, and onWarning merges the answer, records
 * currentPage and totalCount, and refreshes the adapter. Page 1 fixes queryTime, so later pages
 * query against the same cut-off. Scrolling to the bottom asks for the next page while fewer
 * warnings are loaded than the total. A click marks the warning read, then opens the map page with
 * a copy of the loaded list and the paging state.
 */
package com.lorrilin.tbox.ft.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilin.data.oem.security.SecurityWarning;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.component.TBoxComponent;
import com.pelnorex.thinkride.base.BaseProActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.SecurityWarningList;

/**
 * The vehicle's security warnings, page by page (the next page loads at the bottom of the list).
 * Opening one marks it read and shows it, with the list loaded so far, on the warning map.
 */
public class SecurityWarningListActivity extends BaseProActivity<SecurityWarningPresenter> implements SecurityWarningContract.View {
    /**
     * The number of warnings requested per page.
     */
    public static final int PAGE_SIZE = 20;

    public RecyclerView recyclerView;
    public SecurityWarningAdapter adapter;
    /**
     * All pages loaded so far, in order. The adapter is handed this same list on each update.
     */
    public final List<SecurityWarning> warnings = new ArrayList<>();
    public String tuc;
    public String deviceName;
    public int warningType;
    public int currentPage;
    /**
     * Stays -1 until the first page answers, so the scroll check cannot request more before then.
     */
    public int totalCount = -1;
    /**
     * The query cut-off in epoch seconds, set only when page 1 is requested.
     */
    public long queryTime;
    /**
     * Prevents overlapping requests from repeated scroll events. It is cleared in onWarning on
     * both success and failure.
     */
    public boolean loading;

    public static void start(Context context, String tuc, String deviceName, int warningType) {
        Intent intent = new Intent(context, SecurityWarningListActivity.class);
        intent.putExtra("tuc", tuc);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("warning_type", warningType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_warning_list;
    }

    @Override
    public SecurityWarningPresenter setPresenter() {
        return new SecurityWarningPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tuc = getExtraString("tuc");
        deviceName = getExtraString("device_name");
        warningType = getExtraInt("warning_type");
        setTitle(R.string.security_warning);
        recyclerView = findViewById(R.id.rv_warning_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SecurityWarningAdapter(this, this::onWarningClick);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // When the list can no longer scroll down, the next page is requested. For
                // example, with 20 of 45 loaded, page 2 is requested; with 45 of 45 loaded,
                // nothing is.
                if (!view.canScrollVertically(1) && warnings.size() < totalCount) {
                    loadPage(currentPage + 1);
                }
            }
        });
        loadPage(1);
    }

    public final void loadPage(int page) {
        if (loading) {
            return;
        }
        loading = true;
        // Reloading from page 1 takes a new cut-off, so warnings that arrived since then are
        // included.
        if (page == 1) {
            queryTime = System.currentTimeMillis() / 1000;
        }
        mPresenter.requestWarning(tuc, page, PAGE_SIZE, warningType, queryTime);
    }

    public final void onWarningClick(SecurityWarning warning, int position) {
        // The warning is marked read locally as soon as the server request is sent, without
        // waiting for its answer.
        if (!warning.isRead()) {
            mPresenter.warningRead(tuc, warning.getId());
            warning.setRead(1);
        }
        // The map page gets a copy of the list, together with currentPage, totalCount and
        // queryTime, so it can work with the same pages.
        TBoxComponent.getPageAction().toSecurityWarningMapPage(this, tuc, deviceName, new ArrayList<>(warnings),
                position, warningType, currentPage, totalCount, queryTime, false);
    }

    /** A page of warnings (page and size as asked); null when it failed, and the page is asked again later. */
    @Override
    public void onWarning(int page, int size, SecurityWarningList result) {
        loading = false;
        // On failure, currentPage is not advanced, so the next scroll to the bottom asks for the
        // same page again.
        if (result == null) {
            showToast(R.string.network_error);
            return;
        }
        // Page 1 replaces the list, and later pages append to it.
        if (page == 1) {
            warnings.clear();
        }
        currentPage = page;
        totalCount = result.getTotalCount();
        warnings.addAll(result.getWarnings());
        adapter.setData(warnings);
    }

    @Override
    public void onWarningRead(boolean success) {
        // The list is redrawn whether or not the server accepted the read mark.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWarningDel(boolean success) {
        if (success) {
            // After a successful deletion the list reloads from page 1 with a new cut-off.
            loadPage(1);
        }
    }
}
