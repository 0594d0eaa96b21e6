/*
 * Shows the voice assistant's permissions in a list and hosts the skills centre fragment below it.
 * PermissionPresenter builds the permission rows and gets this activity as its host, so it can
 * report status changes back through updatePermissionItem. Taps on a row's open or detail control
 * go straight back to the presenter. The adapter's list is the only copy of the rows on screen,
 * and updates are made in it by position.
 */
package com.cytefen.thinkride.ft.settings.voice;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.mine.permission.ShowPermissionsAdapter;
import com.cytefen.thinkride.ft.settings.voice.skills.SkillsCenterFragment;

import unnamed.PermissionItem;
import unnamed.PermissionPresenter;

/**
 * The voice assistant's page: the permissions it listens and calls with (the presenter reports
 * their changes through updatePermissionItem) and the skills centre of what it understands.
 */
public class VoiceAssistantActivity extends BaseProActivity<PermissionPresenter> implements
        ShowPermissionsAdapter.DetailListener, ShowPermissionsAdapter.OpenListener {

    public RecyclerView recyclerView;
    public ShowPermissionsAdapter adapter;

    @Override
    public PermissionPresenter setPresenter() {
        PermissionPresenter presenter = new PermissionPresenter();
        // The host is set before the presenter is returned, so any callback it makes can already
        // reach updatePermissionItem.
        presenter.host = this;
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_assistant;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.voice_assistant);
        recyclerView = findViewById(R.id.rv_permissions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShowPermissionsAdapter(R.layout.item_show_permission);
        adapter.setDetailListener(this);
        adapter.setOpenListener(this);
        recyclerView.setAdapter(adapter);
        // The presenter builds the rows, so row positions here are the positions it later passes
        // to updatePermissionItem.
        adapter.addData(mPresenter.buildPermissionItemsWithIcons());
        // After recreation the fragment manager restores the fragment it already holds. Only a
        // fresh start adds a new one to fl_skills.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_skills, new SkillsCenterFragment())
                    .commit();
        }
    }

    /**
     * Copies only the status into the row already shown and redraws that one row. position must
     * lie within the adapter's data, or get throws.
     */
    public void updatePermissionItem(int position, PermissionItem item) {
        adapter.getData().get(position).setStatus(item.getStatus());
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onOpen(PermissionItem item) {
        mPresenter.dispatchItemAction(item);
    }

    @Override
    public void onDetail(PermissionItem item) {
        mPresenter.handleItemClick(this, item);
    }
}
