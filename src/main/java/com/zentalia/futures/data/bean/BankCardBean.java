/*
 * Bank transfer data read through Gson: transfer-record fields, transfer flags and lists, and the
 * user's card list, with records of the same type nested in data. It can travel between screens as
 * a Parcelable, but only the fields from bankName through bankList are written. The record fields
 * and data therefore come back as defaults after unparcelling.
 */
package com.zentalia.futures.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class BankCardBean extends BaseBean implements Parcelable {

    @SerializedName("data")
    public List<BankCardBean> data;

    @SerializedName("entrustNo")
    public int entrustNo;
    //申请时间
    @SerializedName("tradeTimeStr")
    public String tradeTimeStr;
    //转账说明
    @SerializedName("note")
    public String note;
    //申请类型
    @SerializedName("entrustName")
    public String entrustName;
    //操作状态
    @SerializedName("transName")
    public String transName;
    //金额
    @SerializedName("tradeAmount")
    public String tradeAmount;

    @SerializedName("bankName")
    public String bankName;
    @SerializedName("withdraw")
    public String withdraw;
    @SerializedName("needFundPwd")
    public int needFundPwd;
    @SerializedName("bankToFuture")
    public List<String> bankToFuture;
    @SerializedName("futureToBank")
    public List<String> futureToBank;
    @SerializedName("withdrawDesc")
    public String withdrawDesc;
    @SerializedName("bankToFuturePwd")
    public int bankToFuturePwd;
    @SerializedName("futureToBankPwd")
    public int futureToBankPwd;
    @SerializedName("balance")
    public String balance;

    @SerializedName("bankList")
    public List<PersonBankCardBean> bankList;

    /**
     * True only when the flag is exactly 1; 0, an absent key or any other value means no fund
     * password is needed.
     */
    public boolean isNeedFundPwd() {
        return needFundPwd == 1;
    }

    public BankCardBean() {
    }

    // 以下方法只序列化部分字段
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor read for read; a new field has to go at
     * the same spot in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankName);
        dest.writeString(this.withdraw);
        dest.writeInt(this.needFundPwd);
        // Null lists survive the round trip, because createStringArrayList returns null for a list
        // that was written as null.
        dest.writeStringList(this.bankToFuture);
        dest.writeStringList(this.futureToBank);
        dest.writeString(this.withdrawDesc);
        dest.writeInt(this.bankToFuturePwd);
        dest.writeInt(this.futureToBankPwd);
        dest.writeString(this.balance);
        // Requires PersonBankCardBean to be Parcelable; the list is read back with that type's
        // CREATOR.
        dest.writeTypedList(this.bankList);
    }

    protected BankCardBean(Parcel in) {
        this.bankName = in.readString();
        this.withdraw = in.readString();
        this.needFundPwd = in.readInt();
        this.bankToFuture = in.createStringArrayList();
        this.futureToBank = in.createStringArrayList();
        this.withdrawDesc = in.readString();
        this.bankToFuturePwd = in.readInt();
        this.futureToBankPwd = in.readInt();
        this.balance = in.readString();
        this.bankList = in.createTypedArrayList(PersonBankCardBean.CREATOR);
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public and
     * keep the name CREATOR.
     */
    public static final Parcelable.Creator<BankCardBean> CREATOR = new Parcelable.Creator<BankCardBean>() {
        @Override
        public BankCardBean createFromParcel(Parcel source) {
            return new BankCardBean(source);
        }

        @Override
        public BankCardBean[] newArray(int size) {
            return new BankCardBean[size];
        }
    };
}
