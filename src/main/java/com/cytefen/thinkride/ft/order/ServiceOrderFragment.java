/*
 * Shows a paged, scrollable list of orders for one goods type, asking the presenter for 15 orders
 * per page and appending each page through onPageLoaded. Scrolling to the idle bottom requests the
 * next page while the known total exceeds what has been loaded, and the loading flag keeps
 * requests from overlapping. Row actions such as pay, delete, invoice, logistics and confirm
 * receipt open dialogs or call the presenter, and onDeleteResult, startPayment and showResult
 * apply the outcomes. EventBus events received on the main thread patch matching rows, remove one
 * order or reset and reload the whole list. The items list, page, total and selectedItem are
 * shared by all of these paths.
 */
package com.cytefen.thinkride.ft.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnorex.thinkride.base.BaseFragment;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.motornavi.PayCashierActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BannerHelper;
import unnamed.ConnectHelper;
import unnamed.CustomerSuccessEvent;
import unnamed.DialogHelper;
import unnamed.DialogHelper2;
import unnamed.DialogUtils;
import unnamed.InvoiceEvent;
import unnamed.LogisticsDialog;
import unnamed.MessageEvent;
import unnamed.OrderActionListener;
import unnamed.OrderItem;
import unnamed.OrderPresenter;
import unnamed.OrderReceiptEvent;
import unnamed.ConfirmReceiptDialog;
import unnamed.ResultCallback2;
import unnamed.SqDevice;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class ServiceOrderFragment extends BaseFragment<OrderPresenter> implements OrderActionListener {
    public OrderAdapter adapter;

    /**
     * Stays ALL unless bindView finds arguments; it is sent with every page request, so the list
     * only ever holds orders of this type.
     */
    public int goodsType = GoodsType.ALL.getType();

    /**
     * page is the last page actually loaded, not the one requested; total is -1 until the first
     * page arrives, which keeps the scroll listener from loading more because no count exceeds -1.
     */
    public int page = 1, total = -1;
    /**
     * Set by loadData and cleared only in onPageLoaded, so at most one page request is in flight.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * The same list object is handed to the adapter and passed back through setList after every
     * change, so edits here are what the rows show.
     */
    public List<OrderItem> items = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public void bindView(View rootView) {
        // Arguments come from newInstance; a Bundle without the key would make getInt return 0
        // instead of the ALL default.
        if (getArguments() != null) {
            goodsType = getArguments().getInt("goods_type");
        }
        recyclerView = rootView.findViewById(R.id.recycler_view);

    }

    @Override
    public void onViewLogisticsClick(OrderItem item) {
        BannerHelper.getInstance().showLogistics(getActivity(), item.getOrder().getLogisticsText(), "");
    }

    @Override
    public void onInvoiceClick(OrderItem item) {
        // An already invoiced order only gets a tip dialog; otherwise the invoice request flow
        // starts for this order number.
        if (item.getOrder().getIsInvoice()) {
            DialogHelper2.showInvoiceTipDialog(getActivity());
        } else {
            BannerHelper.getInstance().requestInvoice(getActivity(), item.getOrder().getOrderNo());
        }

    }

    public final void loadData(final boolean loadMore) {
        // Drops the call entirely while a request is pending, so a refresh issued during a
        // load-more is lost rather than queued.
        if (loading.get()) {
            return;
        }

        if (!loadMore) {
            // A refresh restarts from page 1, but the page field itself only advances when
            // onPageLoaded stores the returned page.
            page = 1;
        }
        loading.set(true);
        // With page 2 loaded, a load-more asks for page 3 while a refresh asks for page 1.
        int requestPage = loadMore ? page + 1 : page;

        // The page size 15 must match the 15 used in the scroll listener, or the "more to load"
        // test would be off.
        mPresenter.loadOrders(goodsType, requestPage, 15);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        DividerItemDecoration did = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        did.setDrawable(getResources().getDrawable(R.drawable.sq_list_item_divider));
        recyclerView.addItemDecoration(did);

        // The adapter shares the items list and reports row buttons back to this fragment as its
        // OrderActionListener.
        adapter = new OrderAdapter(getContext(), recyclerView, R.layout.adapter_order_list_item, items, this);
        adapter.setOnItemClickListener((adapter, view, position) -> ServiceOrderFragment.this.onItemClick(adapter, view, position));
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_empty, null, false);
        adapter.setEmptyView(empty);
        recyclerView.setAdapter(adapter);

        // Checked on every scroll-state change; isAtBottom also needs the idle state, so this
        // fires once scrolling stops at the last row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isAtBottom(recyclerView)) {
                    // Example: with page 2 and total 40, 30 orders are assumed loaded and 40 > 30
                    // triggers page 3; with total 30 nothing more is requested.
                    int curCount = page * 15;
                    if (total > curCount) {
                        loadData(true);
                    }
                }
            }
        });

        // First load runs after the adapter is set up, because onPageLoaded writes to the adapter.
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyCustomerSuccess(CustomerSuccessEvent event) {
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        int size = adapter.getData().size();
        // Walks from the last row backwards and stops at the first match, so only one row with
        // this order number loses its after-sales flag.
        for (int i = size - 1; i < size && i >= 0; i--) {
            if (adapter.getData().get(i).getOrder().getOrderNo().equals(event.getOrderNo())) {
                adapter.getData().get(i).getOrder().setIsShowAfterSales(0);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard prevents a second register call, which EventBus rejects for an already
        // registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // Countdowns held by the adapter are stopped before the fragment is torn down so they
            // no longer update rows.
            adapter.cancelCountdowns();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(InvoiceEvent invoiceEvent) {
        // Like the other handlers, nothing is done before the adapter exists; every row with a
        // matching number is updated.
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            OrderItem orderItem = adapter.getData().get(i);
            if (orderItem.getOrder().getOrderNo().equals(invoiceEvent.getOrderNo())) {
                orderItem.getOrder().setIsInvoice(1);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent evt) {
        // Type 306 resets everything: countdowns stop, rows are cleared, selection and paging
        // return to their start values and page 1 is reloaded.
        if (evt.getType() == 306) {
            if (adapter != null) {
                adapter.cancelCountdowns();
                this.items.clear();
                adapter.setList(items);
            }
            selectedItem = null;
            this.total = -1;
            this.page = 1;
            loadData(false);
        } else if (evt.getType() == 307) {
            String orderNo = evt.getOrderNo();
            // Type 307 removes one order and lowers total so the load-more test stays in step; the
            // loop breaks right after removing to avoid continuing an iteration over a modified
            // list.
            for (OrderItem item : items) {
                if (!Objects.equals(orderNo, item.getOrder().getOrderNo())) {
                    continue;
                }
                this.total--;
                this.items.remove(item);
                adapter.setList(items);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderReceipt(OrderReceiptEvent event) {
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        int size = adapter.getData().size();
        for (int i = size - 1; i < size && i >= 0; i--) {
            if (adapter.getData().get(i).getOrder().getOrderNo().equals(event.getOrderNo())) {
                // Marks the first match from the end with status 6 and redraws the whole list.
                adapter.getData().get(i).getOrder().setStatus(6);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onPageLoaded(int curPage, int totalCount, List<OrderEntity> orders) {
        // A null list only clears loading, so later loadData calls still go through.
        loading.set(false);
        if (orders == null) {
            return;
        }

        // Stored before the page check below, so a page-1 response also resets the list after a
        // refresh.
        this.page = curPage;
        this.total = totalCount;

        List<OrderItem> items = new ArrayList<>();
        for (OrderEntity o : orders) {
            OrderItem item = new OrderItem(o);
            items.add(item);
        }

        // Page 1 replaces the rows while later pages append, e.g. page 3 adds its 15 orders after
        // the first 30.
        if (page == 1) {
            this.items.clear();
        }

        this.items.addAll(items);
        adapter.setList(this.items);
    }

    @Override
    public void onDeleteOrderClick(OrderItem item) {
        // Remembered so onDeleteResult knows which row to remove once the presenter answers.
        selectedItem = item;
        OrderEntity order = item.getOrder();
        DialogHelper.showTipDialogWithButtons(getActivity(), "", getString(R.string.order_delete_tip), getString(R.string.cancel), getString(R.string.ok), new ResultCallback2<Integer>() {
            @Override
            public void onResult(Integer result) {
                // Only a dialog result of 1 sends the delete request and shows the loading
                // indicator, which onDeleteResult hides.
                if (result.intValue() == 1) {
                    showLoading("");
                    mPresenter.deleteOrder(order.getOrderNo());
                }
            }
        });
    }

    /**
     * Builds the fragment with goods_type in its arguments, read back in bindView.
     */
    public static ServiceOrderFragment newInstance(int type) {
        ServiceOrderFragment inst = new ServiceOrderFragment();
        Bundle args = new Bundle();
        args.putInt("goods_type", type);
        inst.setArguments(args);
        return inst;
    }

    /**
     * Last row acted on by pay or delete; cleared on a type 306 reset.
     */
    public OrderItem selectedItem;

    @Override
    public void onPayClick(OrderItem item) {
        selectedItem = item;
        OrderEntity order = item.getOrder();
        // Categories 1 and 4 go through the presenter with the selected device id; every other
        // category goes straight to startPayment as a first purchase.
        if (order.getCate() == 1 || order.getCate() == 4) {
            SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
            // With no selected device an empty id is sent rather than skipping the request.
            String deviceId = device == null ? "" : device.getUc();
            mPresenter.submitOrderPayment(order, deviceId);
        } else {
            startPayment(order, false, false);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the fragment's own adapter field, not the adapter parameter, then opens the
        // detail screen by order number.
        OrderEntity order = this.adapter.getItem(position).getOrder();
        OrderDetailActivity.launch(getActivity(), order.getOrderNo());
    }

    public final boolean isAtBottom(RecyclerView recyclerView) {
        // The cast holds because initView installs a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取最后一个可见view的位置
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // 获取当前可见的RecyclerView中的子视图数量
        int visibleItemCount = layoutManager.getChildCount();
        // 当前RecyclerView的所有子项数
        int totalItemCount = layoutManager.getItemCount();

        // 获取当前滚动的状态
        int scrollState = recyclerView.getScrollState();
        // True only when some rows are shown, the last visible position is the final item and
        // scrolling has stopped; an empty list has no children and never counts as bottom.
        return (visibleItemCount > 0
                && lastVisibleItemPosition == totalItemCount - 1
                && scrollState == RecyclerView.SCROLL_STATE_IDLE);
    }

    @Override
    public void onConfirmReceiptClick(OrderItem item) {

        // Without logistics text a LogisticsDialog is shown instead of the confirm dialog.
        if (TextUtils.isEmpty(item.getOrder().getLogisticsText())) {
            LogisticsDialog dialog = new LogisticsDialog(getActivity(), "");
            dialog.show();
        } else {
            // The dialog's callback hands the order number to requestOrderAction, which asks the
            // presenter to confirm receipt.
            ConfirmReceiptDialog dialog = new ConfirmReceiptDialog(getActivity(), item.getOrder().getOrderNo(), item.getOrder().getAutoSendTime(), confirmAction -> requestOrderAction(confirmAction));

            dialog.show();
        }
    }

    @Override
    public OrderPresenter setPresenter() {
        return new OrderPresenter();
    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * On success removes selectedItem and lowers total; on failure only the loading indicator is
     * hidden.
     */
    public void onDeleteResult(boolean success) {
        hideLoading();
        if (success) {
            total--;
            items.remove(selectedItem);
            adapter.setList(items);
        }
    }

    public void startPayment(OrderEntity order, boolean exist, boolean lifetime) {
        // exist true means the order was already bought, so only a repeat-purchase tip is shown
        // and no payment screen opens.
        if (exist) {
            DialogUtils.showCenteredTip(getContext(), "", getString(R.string.dont_repeat_purchase), getString(R.string.understood), null);
        } else {
            PayCashierActivity.launch(getContext(),0, order.getPayPrice(), order.getGoodsType(), order.getOrderNo(), order.getCreateTime(),"");
        }
    }

    public void showResult(int result, String content, String orderNo) {
        // Result 1 marks the order as successful in the adapter, 500 with text shows that text as
        // a toast, and any other result is ignored.
        if (result == 1) {
            adapter.markOrderSuccessful(orderNo);
        } else if (result == 500 && !TextUtils.isEmpty(content)) {
            ToastUtil.makeText(getActivity(), content).show();
        }
    }

    private void requestOrderAction(String orderNo) {
        mPresenter.confirmReceipt(orderNo);
    }

    @Override
    public void onOrderClick(OrderItem item) {
        OrderDetailActivity.launch(getActivity(), item.getOrder().getOrderNo());
    }
}
