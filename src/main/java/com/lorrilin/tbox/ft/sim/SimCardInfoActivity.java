/*
 * Shows the SIM card stored under tuc, with its ICCID and expiry, and the plans that can be bought
 * for it. Two PackageAdapter lists, renewals and add-ons, share one detail panel and one
 * selectedPackage. A row tap fills the panel and sets the selection, closing the panel clears
 * both, and buySelected sends the selection's price, product id and type to the page action's
 * simPay. fresh() redraws the card and reloads the plans, either through one overseas request
 * keyed by the ICCID or through two category requests. The show and on callbacks then fill the
 * lists, the smart service text and the SMS text.
 */
package com.lorrilin.tbox.ft.sim;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilin.data.entity.mall.SimCard;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.ft.sim.bean.SimPackage;
import com.lorrilin.tbox.ft.sim.bean.smartservice.SmartServicePackage;
import com.lorrilin.tbox.ft.sim.bean.smartservice.SmsPackageData;
import com.lorrilin.tbox.ft.sim.manager.SimCardManager;
import com.pelnorex.thinkride.base.BaseProActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleConnectionManager;

/**
 * The T-Box's SIM card and data plan: the card's state, the renewal plans and the add-on data
 * packs the shop offers (overseas: one list call that also brings the smart service pack and the
 * SMS packs). Choosing a plan shows its detail; "Buy" hands it to the payment action.
 */
public class SimCardInfoActivity extends BaseProActivity<SimCardInfoPresenter> implements SimCardInfoContract.View {
    /** The product category of data plans in the shop's renew and add-on lists. */
    public static final int SIM_FLOW_CATE = 1;

    /**
     * Key for every SimCardManager lookup here; it is assigned only in initView, from the launch
     * intent.
     */
    public String tuc;
    /**
     * The card's ICCID, sent with the overseas plan request; null when neither the intent nor the
     * cached card supplies one.
     */
    public String iccid;
    public TextView simInfoText;
    public RecyclerView renewListView;
    public RecyclerView superpositionListView;
    public TextView smartServiceText;
    public TextView smsPackageText;
    public View detailLayout;
    public TextView detailText;
    public Button buyButton;
    /**
     * Both adapters are built in the init RecyclerView methods; showRenewList and
     * showSuperpositionList replace their rows.
     */
    public PackageAdapter renewAdapter;
    public PackageAdapter superpositionAdapter;
    /**
     * The plan open in the detail panel, shared by both lists; it is null while the panel is
     * closed, and then Buy does nothing.
     */
    public SimPackage selectedPackage;

    /** simNo may be null: the card's ICCID is then taken from the cached SIM info of the device. */
    public static void start(Context context, String tuc, String simNo) {
        // The extra keys must match the ones initView reads back with getExtraString.
        Intent intent = new Intent(context, SimCardInfoActivity.class);
        intent.putExtra("tuc", tuc);
        intent.putExtra("sim_no", simNo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sim_card_info;
    }

    @Override
    public SimCardInfoPresenter setPresenter() {
        return new SimCardInfoPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tuc = getExtraString("tuc");
        iccid = getExtraString("sim_no");
        SimCard card = SimCardManager.getSimCard(tuc);
        // Resolve the ICCID before fresh(), since the overseas request sends it; the intent's
        // value wins over the cached card's.
        if (iccid == null && card != null) {
            iccid = card.getIccid();
        }
        // bindView must run first, because the list setup, fresh() and the click handlers all use
        // the views it looks up.
        bindView();
        initTopBar();
        initRenewListRecyclerView();
        initAddListRecyclerView();
        fresh();
    }

    /** Reloads the card and the lists, e.g. after a payment. */
    public void fresh() {
        showSimCardInfo();
        // Clearing the selection here keeps a plan from an earlier load from being bought after
        // the lists change.
        closeRenewDetail();
        // Overseas, one request carries the plans, the smart service pack and the SMS packs
        // together; otherwise the renew and add-on lists come from two requests for the
        // SIM_FLOW_CATE category.
        if (BleConnectionManager.isOverseas()) {
            mPresenter.requestSimListOverseas(iccid);
        } else {
            obtainRenewList();
            obtainSuperpositionList();
        }
    }

    @Override
    public void bindView() {
        simInfoText = findViewById(R.id.tv_sim_info);
        renewListView = findViewById(R.id.rv_renew_list);
        superpositionListView = findViewById(R.id.rv_superposition_list);
        smartServiceText = findViewById(R.id.tv_smart_service);
        smsPackageText = findViewById(R.id.tv_sms_package);
        detailLayout = findViewById(R.id.ll_package_detail);
        detailText = findViewById(R.id.tv_package_detail);
        buyButton = findViewById(R.id.bt_buy);
        // Both handlers read state at click time: Buy uses whatever selectedPackage holds then,
        // and the status dialog looks the card up again.
        buyButton.setOnClickListener(v -> buySelected());
        simInfoText.setOnClickListener(v -> showStatusDialog());
    }

    @Override
    public void initTopBar() {
        setTitle(R.string.sim_card);
    }

    @Override
    public void obtainRenewList() {
        mPresenter.requestRenewList(SIM_FLOW_CATE);
    }

    @Override
    public void obtainSuperpositionList() {
        mPresenter.requestSuperpositionList(SIM_FLOW_CATE);
    }

    @Override
    public void showSimCardInfo() {
        SimCard card = SimCardManager.getSimCard(tuc);
        // With no cached card for tuc, the error text replaces the ICCID and expiry.
        if (card == null) {
            simInfoText.setText(R.string.sim_card_info_error);
            return;
        }
        simInfoText.setText(getString(R.string.sim_card_info_text, card.getIccid(), card.getExpireDate()));
    }

    @Override
    public void closeSuperpositionDetail() {
        // Renew and add-on plans share one panel and one selection, so closing either one closes
        // both.
        closeRenewDetail();
    }

    @Override
    public void closeRenewDetail() {
        selectedPackage = null;
        detailLayout.setVisibility(View.GONE);
    }

    @Override
    public void initRenewListRecyclerView() {
        // Each adapter gets its own open method as its row listener, but both calls end up in
        // openRenewDetail.
        renewAdapter = new PackageAdapter(this::openRenewDetail);
        renewListView.setLayoutManager(new LinearLayoutManager(this));
        renewListView.setAdapter(renewAdapter);
    }

    @Override
    public void initAddListRecyclerView() {
        superpositionAdapter = new PackageAdapter(this::openSuperpositionDetail);
        superpositionListView.setLayoutManager(new LinearLayoutManager(this));
        superpositionListView.setAdapter(superpositionAdapter);
    }

    @Override
    public void openSuperpositionDetail(SimPackage simPackage) {
        openRenewDetail(simPackage);
    }

    @Override
    public void openRenewDetail(SimPackage simPackage) {
        // Set the selection before showing the panel, so Buy always acts on the plan the panel
        // shows.
        selectedPackage = simPackage;
        // Three lines: the title in the language BleConnectionManager.isEnglish() picks, then the
        // description, then the price.
        detailText.setText(simPackage.getTitle(BleConnectionManager.isEnglish()) + "\n"
                + simPackage.getDescription() + "\n" + simPackage.getPrice());
        detailLayout.setVisibility(View.VISIBLE);
    }

    public final void buySelected() {
        if (selectedPackage == null) {
            return;
        }
        // The price string and the product id are passed as they stand; the plan type is converted
        // with String.valueOf.
        TBoxComponent.getPageAction().simPay(this, selectedPackage.getPrice(), selectedPackage.getProductId(),
                String.valueOf(selectedPackage.getType()));
    }

    @Override
    public void showSuperpositionList(List<SimPackage> superpositionList) {
        // setData copies the list, so a null list just empties the rows.
        superpositionAdapter.setData(superpositionList);
    }

    @Override
    public void showRenewList(List<SimPackage> renewList) {
        renewAdapter.setData(renewList);
    }

    @Override
    public void onSmartServicePackage(SmartServicePackage smartServicePackage) {
        // This text view is made visible only here, once a pack arrives.
        smartServiceText.setVisibility(View.VISIBLE);
        smartServiceText.setText(smartServicePackage.getTitle() + "\n" + smartServicePackage.getIntro());
    }

    @Override
    public void showStatusDialog() {
        SimCard card = SimCardManager.getSimCard(tuc);
        // Without a cached card the tap does nothing.
        if (card == null) {
            return;
        }
        // The positive button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(card.getExplain())
                .setPositiveButton(R.string.sim_i_know, null)
                .show();
    }

    @Override
    public void onSmsPackageData(List<SmsPackageData> data) {
        StringBuilder text = new StringBuilder();
        // One line per pack, with the title and the price joined by two spaces and a dollar sign.
        // Two packs A at 5 and B at 9 give "A  $5" and "B  $9" on two lines once trim drops the
        // final newline.
        for (SmsPackageData item : data) {
            text.append(item.getTitle()).append("  $").append(item.getPrice()).append('\n');
        }
        // An empty list hides the view, and its text becomes empty as well.
        smsPackageText.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
        smsPackageText.setText(text.toString().trim());
    }

    /** Rows of plans: the title and the price; a tap opens the plan. */
    public static class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.Holder> {
        /**
         * Receives the plan of the tapped row.
         */
        public interface Listener {
            void onPackage(SimPackage simPackage);
        }

        /**
         * The adapter's own copy of the rows; setData replaces its contents in place.
         */
        public final List<SimPackage> data = new ArrayList<>();
        public final Listener listener;

        public PackageAdapter(Listener listener) {
            this.listener = listener;
        }

        public void setData(List<SimPackage> packages) {
            // Clear and copy rather than keep the caller's list, so later changes to that list do
            // not reach the rows until setData runs again; notifyDataSetChanged then rebinds every
            // row.
            data.clear();
            if (packages != null) {
                data.addAll(packages);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the platform two-line item layout; Holder finds its text1 and text2 views.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            SimPackage simPackage = data.get(position);
            holder.title.setText(simPackage.getTitle(BleConnectionManager.isEnglish()));
            holder.price.setText(simPackage.getPrice());
            // The listener is set on every bind, so a recycled row reports the plan it now shows.
            holder.itemView.setOnClickListener(v -> listener.onPackage(simPackage));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public final TextView title;
            public final TextView price;

            public Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(android.R.id.text1);
                price = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
