/*
 * Main authority page view, with an add-user button, a count of authorized users against the
 * allowed maximum, and a list of users that an empty-state text replaces when there are none. Rows
 * are drawn by AuthorityManageUserItemView through the adapter. Taps on the add button and on rows
 * go to the Listener, so navigation is left to the hosting screen. setData refreshes both the
 * count and the list.
 */
package com.lorrilin.tbox.centercontrol.authority.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.SQBaseAdapter;
import com.pelnorex.thinkride.widget.HideLastDividerItemDecoration;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.authority.IAuthorityManageView;
import com.lorrilin.tbox.centercontrol.authority.IItemAuthorityManageUserView;
import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;
import com.lorrilin.tbox.component.TBoxComponent;

import java.util.List;

import unnamed.BaseFragmentView;
import unnamed.BaseListener;

public class AuthorityManageView extends BaseFragmentView<AuthorityManageView.Listener> implements IAuthorityManageView {

    public TextView addUserButton;

    public TextView userCountView;

    public RecyclerView recyclerView;

    public TextView emptyView;

    public SQBaseAdapter adapter;

    public IItemAuthorityManageUserView userItemView;

    public AuthorityManageView(BaseProActivity activity, Listener listener) {
        super(activity, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_centercontrol_authority;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        addUserButton = (TextView) findView(R.id.tv_add_user);
        userCountView = (TextView) findView(R.id.tv_user_count);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        emptyView = (TextView) findView(R.id.tv_empty);
        // The item view supplies row layout and binding, and the adapter wraps it; the list is
        // vertical, with the item decoration added between rows.
        userItemView = new AuthorityManageUserItemView();
        adapter = new SQBaseAdapter(userItemView);
        recyclerView.setLayoutManager(new LinearLayoutManager(topBar));
        recyclerView.addItemDecoration(new HideLastDividerItemDecoration(topBar, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        addUserButton.setOnClickListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads the item from this view's own adapter field rather than the callback's
                // adapter argument, and casts it to AuthorityUserEntity, so the adapter must hold
                // only that type.
                listener.handleItemClick((AuthorityUserEntity) AuthorityManageView.this.adapter.getItem(position));
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the add button is handled here; any other click is left to the base class call
        // above.
        if (v.getId() == addUserButton.getId()) {
            listener.onAddUser();
        }
    }

    @Override
    public void setData(List<AuthorityUserEntity> data) {
        // Shows the list size against getAuthorityUserCount; for 3 users and a limit of 5, the
        // string resource receives "3" and "5".
        userCountView.setText(formatString(R.string.authority_manage_user_count, String.valueOf(data.size()), String.valueOf(TBoxComponent.getInitParams().getAuthorityUserCount())));
        // An empty list only swaps visibility and does not reset the adapter, so earlier rows stay
        // in it while hidden; a non-empty list replaces the adapter's data.
        if (data.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewInstance(data);
        }
    }

    /**
     * Callbacks raised by this view: onAddUser from the add button, and handleItemClick with the
     * tapped row's entity.
     */
    public interface Listener extends BaseListener {

        /**
         * 添加用户
         */
        void onAddUser();

        /**
         * 用户列表选中处理
         */
        void handleItemClick(AuthorityUserEntity user);

    }
}
