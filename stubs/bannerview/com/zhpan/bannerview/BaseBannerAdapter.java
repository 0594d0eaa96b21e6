/*
 * Stand-in for BannerViewPager's page adapter (com.zhpan.bannerview, a library no registry
 * serves): a page's layout by view type, and how a page shows its item.
 */
package com.zhpan.bannerview;

public abstract class BaseBannerAdapter<T> {

    public abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);

    public int getViewType(int position) {
        return 0;
    }
}
