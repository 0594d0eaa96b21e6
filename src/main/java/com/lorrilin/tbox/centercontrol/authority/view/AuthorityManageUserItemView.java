/*
 * Binds one authorized user to a row of the user list: the name with mobile or email, a type icon,
 * the deadline text, a joined list of enabled scopes and a disabled marker. An instance is given
 * to the SQBaseAdapter in AuthorityManageView. The row is laid out from getLayoutId, and its
 * widgets are looked up once in ViewHolder.
 */
package com.lorrilin.tbox.centercontrol.authority.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.authority.IItemAuthorityManageUserView;
import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;
import com.lorrilin.tbox.component.TBoxComponent;

/**
 * 权限用户列表Item界面
 */
public class AuthorityManageUserItemView implements IItemAuthorityManageUserView<AuthorityManageUserItemView.ViewHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.item_centercontrol_authoriry_user;
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void setData(Context context, AuthorityUserEntity item, ViewHolder holder) {
        // Account type 1 shows the mobile and every other value shows the email; the detail page
        // instead leaves the field blank for values other than 1 and 2.
        holder.nameView.setText(context.getString(R.string.authority_manage_user_name_and_mobile, item.getName(), TBoxComponent.getInitParams().getAccountType() == 1 ? item.getMobile():item.getEmail()));
        // Type 0 gets ic_authority_type_family; any other type gets ic_authority_type_temp.
        holder.typeIcon.setImageResource(item.getType() == 0 ? R.drawable.ic_authority_type_family : R.drawable.ic_authority_type_temp);
        //计时
        long expireTime = item.getExpireTime();
        holder.deadlineView.setText(context.getString(R.string.authority_manage_user_deadline, AuthorityUserEntity.expireTime2Str(context, expireTime)));
        //远控功能
        String scopeStr = "";
        // Scopes are appended in a fixed order, each followed by "、". With getRc() and getAvl()
        // equal to 1, the string is the function_remote text, "、", the function_location text,
        // "、".
        if (item.getRc() == 1) {
            scopeStr += context.getString(R.string.authority_manage_user_function_remote) + "、";
        }
        if (item.getDk() == 1) {
            scopeStr += context.getString(R.string.authority_manage_user_function_nofeeling) + "、";
        }
        if (item.getAvl() == 1) {
            scopeStr += context.getString(R.string.authority_manage_user_function_location) + "、";
        }
        try {
            // Drops the trailing "、"; with no scopes the string is empty and is shown as empty.
            holder.scopeView.setText(context.getString(R.string.authority_manage_user_scope, scopeStr.substring(0, Math.max(0, scopeStr.length() - 1))));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Same rule as the detail page: the marker shows unless status is 1 and expireTime is
        // either 0 or still in the future.
        boolean isDisable = expireTime != 0 || item.getStatus() != 1;
        if (expireTime > 0 && expireTime > System.currentTimeMillis() && item.getStatus() == 1) {
            isDisable = false;
        }
        if (item.getStatus() == 0) {
            isDisable = true;
        }

        holder.disableIcon.setVisibility(isDisable ? View.VISIBLE : View.GONE);
    }

    public class ViewHolder extends BaseViewHolder {

        public TextView nameView;
        public ImageView typeIcon;
        public TextView deadlineView;
        public TextView scopeView;
        public ImageView disableIcon;

        /**
         * Widgets are looked up once per inflated row, so setData only has to set values.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            typeIcon = view.findViewById(R.id.iv_user_type);
            deadlineView = view.findViewById(R.id.tv_authority_timelimit);
            scopeView = view.findViewById(R.id.tv_authority_scope);
            disableIcon = view.findViewById(R.id.iv_auth_disable);
        }
    }
}
