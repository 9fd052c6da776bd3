/*
 * Describes a futures firm or broker account entry that Gson fills from JSON, with several fields
 * accepting either of two keys, and that Android can pass between components as a Parcelable. It
 * can nest further entries in data and one more entry in fcAttribute, both of the same type.
 * equals and hashCode cover every field, including the local checked flag. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order.
 */
package com.zentalia.futures.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class FuturesFirmBean extends BaseBean implements Parcelable {
    /**
     * Has no SerializedName, so Gson matches it by the key number; equals, hashCode and the parcel
     * all include it.
     */
    public int number;
    @SerializedName("accountID")
    public String accountID;
    @SerializedName("brokerType")
    public int brokerType;
    /**
     * Gson accepts brokerName or fcName on read, e.g. a JSON key fcName with value X sets
     * brokerName to X, and it writes the primary name. desc, phone and ico work the same way with
     * their alternates.
     */
    @SerializedName(value = "brokerName", alternate = "fcName")
    public String brokerName;
    @SerializedName(value = "desc", alternate = "fcIntroduce")
    public String desc;
    @SerializedName(value = "phone", alternate = "kfPhone")
    public String phone;
    @SerializedName(value = "ico", alternate = "logoImgUrl")
    public String ico;
    @SerializedName("fcCode")
    public String fcCode;
    @SerializedName("h5Url")
    public String h5Url;
    /**
     * A nested bean of this same class, compared recursively in equals and hashCode and written as
     * a Parcelable inside the parcel.
     */
    @SerializedName("fcAttribute")
    public FuturesFirmBean fcAttribute;
    @SerializedName("fcNumber")
    public String fcNumber;
    @SerializedName("businessCode")
    public String businessCode;
    @SerializedName("channelCode")
    public String channelCode;
    @SerializedName("argeementTip")
    public String argeementTip;
    @SerializedName("argeementHerfText")
    public String argeementHerfText;
    @SerializedName("argeementHerf")
    public String argeementHerf;
    /**
     * Compared in equals and hashCode, but writeToParcel leaves it out, so a copy rebuilt from a
     * parcel has 0 here.
     */
    @SerializedName("existFollow")
    public int existFollow;
    @SerializedName("followRight")
    public int followRight;
    /**
     * Child entries of this class. Gson builds them from the data array, and the parcel carries
     * them as a typed list read back through CREATOR.
     */
    @SerializedName("data")
    public List<FuturesFirmBean> data;
    /**
     * Compared in equals and hashCode, but writeToParcel leaves it out, so a copy rebuilt from a
     * parcel has null here.
     */
    @SerializedName("followAccount")
    public String followAccount;
    @SerializedName("loginStatus")
    public int loginStatus;
    @SerializedName("brokerDesc")
    public String brokerDesc;
    @SerializedName("brokerLogo")
    public String brokerLogo;
    @SerializedName("complaintTel")
    public String complaintTel;
    @SerializedName("companyID")
    public int companyID;
    @SerializedName("counterID")
    public int counterID;
    @SerializedName("tradeAccount")
    public int tradeAccount;
    @SerializedName("keepAliveMin")
    public int keepAliveMin;
    @SerializedName("counterName")
    public String counterName;

    /**
     * isOnline and isSelectAgent are kept private as raw ints. Callers read them through the
     * matching boolean methods, which treat only 1 as true.
     */
    @SerializedName("isOnline")
    private int isOnline;
    @SerializedName("isSelectAgent")
    private int isSelectAgent;
    /**
     * Nested order-sheet data. It takes part in equals and hashCode but is not written by
     * writeToParcel, so a parcelled copy has null here.
     */
    @SerializedName("conditionSheetOrderBean")
    public ConditionSheetOrderBean conditionSheetOrderBean;
    /**
     * Local selection flag with no SerializedName, starting false. Because equals and hashCode
     * include it, toggling it on a bean held in a HashSet or used as a HashMap key leaves that
     * entry filed under the old hash.
     */
    private boolean checked = false;

    /**
     * Gives Gson and other callers a plain way to build an empty bean, since declaring the Parcel
     * constructor removes the implicit default one.
     */
    public FuturesFirmBean() {
    }

    /**
     * Requires the exact runtime class, then compares primitives first and reference fields
     * null-safely, so two nulls match and null never matches a value. Nested data and fcAttribute
     * are compared through their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FuturesFirmBean that = (FuturesFirmBean) o;

        if (number != that.number) return false;
        if (brokerType != that.brokerType) return false;
        if (existFollow != that.existFollow) return false;
        if (isOnline != that.isOnline) return false;
        if (isSelectAgent != that.isSelectAgent) return false;
        if (followRight != that.followRight) return false;
        if (loginStatus != that.loginStatus) return false;
        if (companyID != that.companyID) return false;
        if (counterID != that.counterID) return false;
        if (tradeAccount != that.tradeAccount) return false;
        if (keepAliveMin != that.keepAliveMin) return false;
        if (checked != that.checked) return false;
        if (accountID != null ? !accountID.equals(that.accountID) : that.accountID != null)
            return false;
        if (data != null ? !data.equals(that.data) : that.data != null) return false;
        if (brokerName != null ? !brokerName.equals(that.brokerName) : that.brokerName != null)
            return false;
        if (brokerLogo != null ? !brokerLogo.equals(that.brokerLogo) : that.brokerLogo != null)
            return false;
        if (followAccount != null ? !followAccount.equals(that.followAccount) : that.followAccount != null)
            return false;
        if (desc != null ? !desc.equals(that.desc) : that.desc != null) return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        if (ico != null ? !ico.equals(that.ico) : that.ico != null) return false;
        if (fcCode != null ? !fcCode.equals(that.fcCode) : that.fcCode != null) return false;
        if (h5Url != null ? !h5Url.equals(that.h5Url) : that.h5Url != null) return false;
        if (fcAttribute != null ? !fcAttribute.equals(that.fcAttribute) : that.fcAttribute != null)
            return false;
        if (fcNumber != null ? !fcNumber.equals(that.fcNumber) : that.fcNumber != null)
            return false;
        if (businessCode != null ? !businessCode.equals(that.businessCode) : that.businessCode != null)
            return false;
        if (channelCode != null ? !channelCode.equals(that.channelCode) : that.channelCode != null)
            return false;
        if (argeementTip != null ? !argeementTip.equals(that.argeementTip) : that.argeementTip != null)
            return false;
        if (argeementHerfText != null ? !argeementHerfText.equals(that.argeementHerfText) : that.argeementHerfText != null)
            return false;
        if (argeementHerf != null ? !argeementHerf.equals(that.argeementHerf) : that.argeementHerf != null)
            return false;
        if (brokerDesc != null ? !brokerDesc.equals(that.brokerDesc) : that.brokerDesc != null)
            return false;
        if (complaintTel != null ? !complaintTel.equals(that.complaintTel) : that.complaintTel != null)
            return false;
        if (conditionSheetOrderBean != null ? !conditionSheetOrderBean.equals(that.conditionSheetOrderBean) : that.conditionSheetOrderBean != null)
            return false;
        return counterName != null ? counterName.equals(that.counterName) : that.counterName == null;
    }

    /**
     * Combines the same fields as equals with the multiplier 31, so equal beans hash equal. An
     * otherwise empty bean hashes to 0, or to 1 once checked is true, because checked is added
     * last as 31*0+1.
     */
    @Override
    public int hashCode() {
        int result = accountID != null ? accountID.hashCode() : 0;
        result = 31 * result + number;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + brokerType;
        result = 31 * result + (brokerName != null ? brokerName.hashCode() : 0);
        result = 31 * result + (brokerLogo != null ? brokerLogo.hashCode() : 0);
        result = 31 * result + existFollow;
        result = 31 * result + (followAccount != null ? followAccount.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (ico != null ? ico.hashCode() : 0);
        result = 31 * result + isOnline;
        result = 31 * result + (fcCode != null ? fcCode.hashCode() : 0);
        result = 31 * result + isSelectAgent;
        result = 31 * result + (h5Url != null ? h5Url.hashCode() : 0);
        result = 31 * result + (fcAttribute != null ? fcAttribute.hashCode() : 0);
        result = 31 * result + (fcNumber != null ? fcNumber.hashCode() : 0);
        result = 31 * result + (businessCode != null ? businessCode.hashCode() : 0);
        result = 31 * result + (channelCode != null ? channelCode.hashCode() : 0);
        result = 31 * result + (argeementTip != null ? argeementTip.hashCode() : 0);
        result = 31 * result + (argeementHerfText != null ? argeementHerfText.hashCode() : 0);
        result = 31 * result + (argeementHerf != null ? argeementHerf.hashCode() : 0);
        result = 31 * result + followRight;
        result = 31 * result + loginStatus;
        result = 31 * result + (brokerDesc != null ? brokerDesc.hashCode() : 0);
        result = 31 * result + (complaintTel != null ? complaintTel.hashCode() : 0);
        result = 31 * result + (conditionSheetOrderBean != null ? conditionSheetOrderBean.hashCode() : 0);
        result = 31 * result + companyID;
        result = 31 * result + counterID;
        result = 31 * result + tradeAccount;
        result = 31 * result + (counterName != null ? counterName.hashCode() : 0);
        result = 31 * result + keepAliveMin;
        result = 31 * result + (checked ? 1 : 0);
        return result;
    }

    /**
     * Only 1 means online; 0 or any other value returns false. isSelectAgent below follows the
     * same rule.
     */
    public boolean isOnline() {
        return 1 == isOnline;
    }

    public boolean isSelectAgent() {
        return 1 == isSelectAgent;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A read moved or added on
     * one side only shifts every later value into the wrong field. Null lists, strings and nested
     * beans come back as null.
     */
    protected FuturesFirmBean(Parcel in) {
        accountID = in.readString();
        number = in.readInt();
        data = in.createTypedArrayList(FuturesFirmBean.CREATOR);
        brokerType = in.readInt();
        brokerName = in.readString();
        desc = in.readString();
        phone = in.readString();
        ico = in.readString();
        isOnline = in.readInt();
        fcCode = in.readString();
        isSelectAgent = in.readInt();
        h5Url = in.readString();
        // Passes this class's loader so the nested bean's CREATOR can be found.
        fcAttribute = in.readParcelable(FuturesFirmBean.class.getClassLoader());
        fcNumber = in.readString();
        businessCode = in.readString();
        channelCode = in.readString();
        argeementTip = in.readString();
        argeementHerfText = in.readString();
        argeementHerf = in.readString();
        followRight = in.readInt();
        loginStatus = in.readInt();
        brokerDesc = in.readString();
        brokerLogo = in.readString();
        complaintTel = in.readString();
        companyID = in.readInt();
        counterID = in.readInt();
        tradeAccount = in.readInt();
        keepAliveMin = in.readInt();
        counterName = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        checked = in.readByte() != 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirty fields in a fixed order that the Parcel constructor mirrors; existFollow,
     * followAccount and conditionSheetOrderBean are not among them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountID);
        dest.writeInt(number);
        dest.writeTypedList(data);
        dest.writeInt(brokerType);
        dest.writeString(brokerName);
        dest.writeString(desc);
        dest.writeString(phone);
        dest.writeString(ico);
        dest.writeInt(isOnline);
        dest.writeString(fcCode);
        dest.writeInt(isSelectAgent);
        dest.writeString(h5Url);
        dest.writeParcelable(fcAttribute, flags);
        dest.writeString(fcNumber);
        dest.writeString(businessCode);
        dest.writeString(channelCode);
        dest.writeString(argeementTip);
        dest.writeString(argeementHerfText);
        dest.writeString(argeementHerf);
        dest.writeInt(followRight);
        dest.writeInt(loginStatus);
        dest.writeString(brokerDesc);
        dest.writeString(brokerLogo);
        dest.writeString(complaintTel);
        dest.writeInt(companyID);
        dest.writeInt(counterID);
        dest.writeInt(tradeAccount);
        dest.writeInt(keepAliveMin);
        dest.writeString(counterName);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /**
     * Rebuilds beans through the protected Parcel constructor. createTypedArrayList also uses it
     * for the nested data list.
     */
    public static final Creator<FuturesFirmBean> CREATOR = new Creator<FuturesFirmBean>() {
        @Override
        public FuturesFirmBean createFromParcel(Parcel in) {
            return new FuturesFirmBean(in);
        }

        @Override
        public FuturesFirmBean[] newArray(int size) {
            return new FuturesFirmBean[size];
        }
    };
}
