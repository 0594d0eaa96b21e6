/*
 * Callback that receives a clicked item's value together with its position.
 */
package com.pelnorex.thinkride.listener;

import com.pelnorex.thinkride.annotation.NotProguard;

/**
 * 描述：item点击监听
 *
 * @param <T> 对应的实体
 */
@NotProguard
public interface OnItemClickListener<T> {
    void onItemClick(T results, int position);
}
