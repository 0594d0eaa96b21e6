/*
 * Item delegate type that binds an AuthorityUserEntity row to any BaseViewHolder subtype.
 */
package com.lorrilin.tbox.centercontrol.authority;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;

import unnamed.ItemViewDelegate;

public interface IItemAuthorityManageUserView<V extends BaseViewHolder> extends ItemViewDelegate<AuthorityUserEntity, V> {
}
