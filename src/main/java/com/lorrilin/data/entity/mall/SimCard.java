/*
 * Describes one SIM card's data plan as filled by Gson from JSON and carried between Android
 * components as a Parcelable: the number, plan title, total, used and remaining data, expiry and
 * test-card details. Gson also accepts "msisdn" in place of "simdn" and "month_expire_time" in
 * place of "expire_date". Some getters derive values from the raw fields: remaining flow rounded
 * to two decimals, used and remaining percentages of allFlow, and an expiry text chosen by
 * isTestCard. writeToParcel and the Parcel constructor must handle the same twenty-six fields in
 * the same order. That includes sequence and isTestCard, which carry no JSON annotations.
 */
package com.lorrilin.data.entity.mall;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilin.data.entity.tbox.SmartServicePackInfo;

public class SimCard implements Parcelable {
    public static final String TAG = "SimCard";

    //Iccid
    @Expose
    @SerializedName("iccid")
    private String iccid;

    //电话号码
    @Expose
    @SerializedName(value = "simdn", alternate = "msisdn")
    private String simdn;

    @Expose
    @SerializedName("simid")
    private String simId;

    //标题
    @Expose
    @SerializedName("title")
    private String title;

    //套餐总流量
    @Expose
    @SerializedName("all_flow")
    private double allFlow;

    //已使用流量
    @Expose
    @SerializedName("use_flow")
    private double useFlow;

    //剩余流量值
    @Expose
    @SerializedName("surplus_flow")
    private double surplusFlow;

    //流量日期
    @Expose
    @SerializedName("date")
    private String flowDate;

    //套餐过期日期
    @Expose
    @SerializedName(value = "expire_date", alternate = "month_expire_time")
    private String expireDate;

    //过期时间
    @Expose
    @SerializedName("expire_time")
    private long expireTime;

    //套餐信息描述
    @Expose
    @SerializedName("explain")
    private String explain;

    //套餐状态
    @Expose
    @SerializedName("status")
    private int status;

    //套餐注销日期
    @Expose
    @SerializedName("cancel_date")
    String cancelDate;

    /**
     * cancelDay, cantRenewMonth and intFlow are package-private, so code in the same package can
     * read or change them directly as well as through the getters and setters.
     */
    @Expose
    @SerializedName("cancel_day")
    int cancelDay;

    @Expose
    @SerializedName("cant_renew_month")
    int cantRenewMonth;

    @Expose
    @SerializedName("int_flow")
    int intFlow;

    //流量使用率
    @Expose
    @SerializedName("use_rate")
    private String useRate;

    //流量剩余率
    @Expose
    @SerializedName("surplus_rate")
    private String surplusRate;

    //测试流量额
    @Expose
    @SerializedName("test_flow")
    private int testFlow;

    //过期时间字符串
    @Expose
    @SerializedName("expire_time_str")
    private String expireTimeStr;

    //测试有效期
    @Expose
    @SerializedName("test_time")
    private long testTime;

    //测试有效期字符串
    @Expose
    @SerializedName("test_time_str")
    private String testTimeStr;

    @SerializedName("tip_msg")
    private String tipMsg;

    /**
     * The type must be Serializable, because the parcel code passes it through writeSerializable
     * and readSerializable rather than as a Parcelable.
     */
    @SerializedName("smart_service_package")
    private SmartServicePackInfo smartServicePackInfo;

    // 序号
    public int sequence;
    // 是否是试用卡
    public boolean isTestCard;

    /**
     * Gson uses this no-arg constructor to create the object before setting its fields.
     */
    public SimCard() {
    }

    public double getAllFlow() {
        return allFlow;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public int getCancelDay() {
        return cancelDay;
    }

    public int getCantRenewMonth() {
        return cantRenewMonth;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Chooses the expiry text: testTimeStr for a test card, otherwise expireTimeStr. For example,
     * with isTestCard true the test period is returned even when expireTimeStr is set.
     */
    public String getExpireTimeText() {
        if (isTestCard) {
            return testTimeStr;
        }
        return expireTimeStr;
    }

    public String getExplain() {
        return explain;
    }

    public String getFlowDate() {
        return flowDate;
    }

    public String getIccid() {
        return iccid;
    }

    public String getExpireTimeStr() {
        return expireTimeStr;
    }

    public int getIntFlow() {
        return intFlow;
    }

    public String getSurplusRate() {
        return surplusRate;
    }

    public int getTestFlow() {
        return testFlow;
    }

    public long getTestTime() {
        return testTime;
    }

    public String getTestTimeStr() {
        return testTimeStr;
    }

    public String getUseRate() {
        return useRate;
    }

    public double getUseFlow() {
        return useFlow;
    }

    /**
     * Rounds to two decimals by scaling to hundredths, rounding half up to a long and dividing
     * back. For example, 3.14159 becomes 314.159, rounds to 314 and returns 3.14. Binary doubles
     * can shift an edge case: 2.675 scales to 267.49999…, so it gives 2.67.
     */
    public double getSurplusFlowRounded() {
        return Math.round(surplusFlow * 100) / 100.0;
    }

    /**
     * Gives remaining data as a whole-number percent of allFlow. For example, 2.5 of 10 gives
     * 25.0, and the cast returns 25. allFlow must be nonzero, because dividing by 0.0 yields
     * infinity or NaN rather than a percentage.
     */
    public int getSurplusPercent() {
        return (int) Math.round(
                surplusFlow * 100 / allFlow);
    }

    /**
     * Uses the same rounding on useFlow. For example, 7.46 of 10 gives 74.6, which rounds to 75.
     * This value and getSurplusPercent need not add to 100, since each comes from its own field
     * and is rounded separately.
     */
    public int getUsedPercent() {
        return (int) Math.round(
                useFlow * 100 / allFlow);
    }

    public int getSequence() {
        return sequence;
    }

    public String getSimdn() {
        return simdn;
    }

    public String getSimId() {
        return simId;
    }
    public SmartServicePackInfo getSmartServicePackInfo() {
        return smartServicePackInfo;
    }

    public java.lang.String getTipMsg() {
        return tipMsg;
    }

    public String getTitle() {
        return title;
    }

    public double getSurplusFlow() {
        return surplusFlow;
    }

    public int getStatus() {
        return status;
    }

    public boolean isTestCard() {
        return isTestCard;
    }

    /**
     * True only when iccid is neither null nor empty.
     */
    public boolean hasIccid() {
        return !TextUtils.isEmpty(iccid);
    }

    public void setAllFlow(double allFlow) {
        this.allFlow = allFlow;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public void setCancelDay(int cancelDay) {
        this.cancelDay = cancelDay;
    }

    public void setCantRenewMonth(int cantRenewMonth) {
        this.cantRenewMonth = cantRenewMonth;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setFlowDate(String flowDate) {
        this.flowDate = flowDate;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setExpireTimeStr(String expireTimeStr) {
        this.expireTimeStr = expireTimeStr;
    }

    public void setIntFlow(int intFlow) {
        this.intFlow = intFlow;
    }

    public void setSurplusRate(String surplusRate) {
        this.surplusRate = surplusRate;
    }

    public void setTestFlow(int testFlow) {
        this.testFlow = testFlow;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

    public void setTestTimeStr(String testTimeStr) {
        this.testTimeStr = testTimeStr;
    }

    public void setUseFlow(double useFlow) {
        this.useFlow = useFlow;
    }

    public void setUseRate(String useRate) {
        this.useRate = useRate;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSimdn(java.lang.String simdn) {
        this.simdn = simdn;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setSmartServicePackInfo(SmartServicePackInfo smartServicePackInfo) {
        this.smartServicePackInfo = smartServicePackInfo;
    }

    public void setTestCard(boolean testCard) {
        isTestCard = testCard;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSurplusFlow(double surplusFlow) {
        this.surplusFlow = surplusFlow;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints only a subset of the fields for logging, and the useFlow value appears under the
     * label usedFlow.
     */
    @Override
    public String toString() {
        return "SimCard{" +
                "isTestCard='" + isTestCard + '\'' +
                ", iccid='" + iccid + '\'' +
                ", simdn='" + simdn + '\'' +
                ", title='" + title + '\'' +
                ", allFlow=" + allFlow +
                ", usedFlow=" + useFlow +
                ", surplusFlow=" + surplusFlow +
                ", flowDate='" + flowDate + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", explain='" + explain + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them; the flags argument is
     * ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(iccid);
        parcel.writeString(simdn);
        parcel.writeString(simId);
        parcel.writeString(title);
        parcel.writeDouble(allFlow);
        parcel.writeDouble(useFlow);
        parcel.writeDouble(surplusFlow);
        parcel.writeString(flowDate);
        parcel.writeString(expireDate);
        parcel.writeLong(expireTime);
        parcel.writeString(explain);
        parcel.writeInt(status);
        parcel.writeString(cancelDate);
        parcel.writeInt(cancelDay);
        parcel.writeInt(cantRenewMonth);
        parcel.writeInt(intFlow);
        parcel.writeString(useRate);
        parcel.writeString(surplusRate);
        parcel.writeInt(testFlow);
        parcel.writeString(expireTimeStr);
        parcel.writeLong(testTime);
        parcel.writeString(testTimeStr);
        parcel.writeString(tipMsg);
        // The package info goes through Java serialization inside the parcel as one object, not
        // field by field.
        parcel.writeSerializable(smartServicePackInfo);
        parcel.writeInt(sequence);
        // isTestCard is written as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (isTestCard ? 1 : 0));
    }

    /**
     * Android finds this CREATOR by name and rebuilds each card through the Parcel constructor.
     * newArray returns an array of nulls.
     */
    public static final Creator<SimCard> CREATOR = new Creator<SimCard>() {
        @Override
        public SimCard createFromParcel(Parcel parcel) {
            return new SimCard(parcel);
        }

        @Override
        public SimCard[] newArray(int size) {
            return new SimCard[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. Because a Parcel keeps no names, adding,
     * removing or retyping a field on one side alone shifts every later value.
     */
    public SimCard(Parcel in) {
        iccid = in.readString();
        simdn = in.readString();
        simId = in.readString();
        title = in.readString();
        allFlow = in.readDouble();
        useFlow = in.readDouble();
        surplusFlow = in.readDouble();
        flowDate = in.readString();
        expireDate = in.readString();
        expireTime = in.readLong();
        explain = in.readString();
        status = in.readInt();
        cancelDate = in.readString();
        cancelDay = in.readInt();
        cantRenewMonth = in.readInt();
        intFlow = in.readInt();
        useRate = in.readString();
        surplusRate = in.readString();
        testFlow = in.readInt();
        expireTimeStr = in.readString();
        testTime = in.readLong();
        testTimeStr = in.readString();
        tipMsg = in.readString();
        // The cast matches the object written by writeSerializable at the same position in the
        // stream.
        smartServicePackInfo = (SmartServicePackInfo) in.readSerializable();
        sequence = in.readInt();
        // Any nonzero byte reads back as true.
        isTestCard = in.readByte() != 0;
    }

    /** Another name of getTitle: the name of the card's plan. */
    public String getPlanName() {
        return title;
    }

    /** Another name of getSurplusFlow: the data left on the plan. */
    public double getRemainFlow() {
        return surplusFlow;
    }
}
