/*
 * Holds the body of the overseas SIM list response, with Gson mapping JSON keys to fields.
 * SimCardInfoModel reads the renew and package lists, then reads the smart service package and SMS
 * package list only when they are not null. Missing keys leave the list and object fields null and
 * leave simFlow at 0.
 */
package com.lorrilin.tbox.ft.sim.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilin.tbox.ft.sim.bean.smartservice.SmartServicePackage;
import com.lorrilin.tbox.ft.sim.bean.smartservice.SmsPackageData;

import java.io.Serializable;
import java.util.List;

public class SimListOverseas implements Serializable {

    @Expose
    @SerializedName("package_data")
    private List<SimPackage> packageData;

    @Expose
    @SerializedName("renew_data")
    private List<SimPackage> renewData;

    /**
     * sim_flow is read into an int, so an absent key reads back as 0.
     */
    @SerializedName("sim_flow")
    private int simFlow;

    @SerializedName("smart_service_package")
    private SmartServicePackage smartServicePackage;
    @SerializedName("sms_package_data")
    private List<SmsPackageData> smsPackageDataList;

    public List<SimPackage> getPackageData() {
        return packageData;
    }

    public List<SimPackage> getRenewData() {
        return renewData;
    }

    public int getSimFlow() {
        return simFlow;
    }

    public SmartServicePackage getSmartServicePackage() {
        return smartServicePackage;
    }

    public List<SmsPackageData> getSmsPackageDataList() {
        return smsPackageDataList;
    }

    public void setPackageData(List<SimPackage> packageData) {
        this.packageData = packageData;
    }

    public void setRenewData(List<SimPackage> renewData) {
        this.renewData = renewData;
    }

    public void setSimFlow(int simFlow) {
        this.simFlow = simFlow;
    }

    public void setSmartServicePackage(SmartServicePackage smartServicePackage) {
        this.smartServicePackage = smartServicePackage;
    }

    public void setSmsPackageDataList(List<SmsPackageData> smsPackageDataList) {
        this.smsPackageDataList = smsPackageDataList;
    }
}
