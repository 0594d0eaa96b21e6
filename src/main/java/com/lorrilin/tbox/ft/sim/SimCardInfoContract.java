/*
 * Declares the three roles of the SIM card package screen as model, view and presenter interfaces.
 * A request starts at Presenter, which passes it to Model. Model answers through the Presenter's
 * on-callbacks, and the Presenter hands each result to the matching View method. The View side
 * also declares the screen's own setup, list and detail steps, which neither of the other two
 * roles calls here.
 */
package com.lorrilin.tbox.ft.sim;

import com.lorrilin.tbox.ft.sim.bean.SimPackage;
import com.lorrilin.tbox.ft.sim.bean.smartservice.SmartServicePackage;
import com.lorrilin.tbox.ft.sim.bean.smartservice.SmsPackageData;

import java.util.List;

import unnamed.CateType;

public class SimCardInfoContract {

    /**
     * Network side: each method starts one request and reports its result back through the
     * Presenter instead of returning it.
     */
    public interface Model {
        void requestSimListOverseas(String sim_no);
        void requestSuperpositionList(int cate);
        void requestRenewList(@CateType int cate);
    }

    public interface View {
        void bindView();
        void initTopBar();
        void obtainRenewList();
        void obtainSuperpositionList();
        void showSimCardInfo();
        void closeSuperpositionDetail();
        void closeRenewDetail();
        void initRenewListRecyclerView();
        void initAddListRecyclerView();
        void openSuperpositionDetail(SimPackage simPackage);
        void openRenewDetail(SimPackage simPackage);
        void showSuperpositionList(List<SimPackage> superpositionList);
        void showRenewList(List<SimPackage> renewList);
        void onSmartServicePackage(SmartServicePackage smartServicePackage);
        void showStatusDialog();
        void onSmsPackageData(List<SmsPackageData> data);
    }

    public interface Presenter {
        void requestSimListOverseas(String sim_no);
        void requestSuperpositionList(int cate);
        void onSuperpositionListResponse(List<SimPackage> superpositionList);
        void requestRenewList(@CateType int cate);
        void onRenewListResponse(List<SimPackage> renewList);
        void onSmartServicePackage(SmartServicePackage smartServicePackage);
        void onSmsPackageData(final List<SmsPackageData> data);

    }

}
