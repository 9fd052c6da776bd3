/*
 * Holds one futures contract entry as Gson parses it from JSON. It can also be a container: its
 * data list and recdInfo hold nested entries of the same type. It passes between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order, so the two sequences must be edited together.
 * Through IMarketContractBeanListener it exposes its contract id, symbol, future type and name, so
 * code written against that interface can use it like any other contract bean.
 */
package com.zentalia.futures.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.model.market.listener.IMarketContractBeanListener;

import java.util.ArrayList;
import java.util.List;

public class OptionBean extends BaseBean implements Parcelable, IMarketContractBeanListener {
    @SerializedName("data")
    public List<OptionBean> optionBeanList;
    @SerializedName("recdInfo")
    public OptionBean recdInfo;
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
    @SerializedName("btnText")
    public String btnText;
    @SerializedName("name")
    public String name;
    @SerializedName("tip")
    public String tip;
    @SerializedName("contractID")
    public String contractID;
    @SerializedName("groupID")
    public String groupID;
    @SerializedName("exchange")
    public String exchange;
    @SerializedName("exShort")
    public String exShort;
    @SerializedName("contractName")
    public String contractName;
    @SerializedName("symbol")
    public String symbol;

    @SerializedName("contractFlag")
    public String contractFlag;
    @SerializedName("futureType")
    public String futureType;
    @SerializedName("mainContract")
    public String mainContract;
    @SerializedName("position")
    public String position;
    @SerializedName("sequence")
    public String sequence;
    @SerializedName("nowV")
    public String nowV;
    /**
     * Gson fills this field from either the upDownRate key or the upDownRatio key, so both
     * spellings land in the same place.
     */
    @SerializedName(value = "upDownRate", alternate = "upDownRatio")
    public String upDownRate;
    @SerializedName("upDown")
    public String upDown;
    @SerializedName("curVolume")
    public int curVolume;
    @SerializedName("openInterest")
    public int openInterest;
    @SerializedName("masukura")
    public int masukura;
    @SerializedName("tabType")
    public String tabType;
    @SerializedName("creditInfo")
    public String creditInfo;
    @SerializedName("isUserStock")
    public int isUserStock;
    /**
     * Selection flag changed through setChecked; unlike the fields above it has no SerializedName,
     * and it is parceled last as a single byte.
     */
    private boolean checked=false;


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public OptionBean() {
    }

    public static final Creator<OptionBean> CREATOR = new Creator<OptionBean>() {
        @Override
        public OptionBean createFromParcel(Parcel in) {
            return new OptionBean(in);
        }

        @Override
        public OptionBean[] newArray(int size) {
            return new OptionBean[size];
        }
    };

    /**
     * Reads the parcel in exactly the order writeToParcel wrote it: the nested list, recdInfo, a
     * run of strings, three ints, four more strings, isUserStock, then the checked byte. Reading
     * any field out of turn would shift every later value into the wrong field.
     */
    protected OptionBean(Parcel in) {
        // readList adds items into a list it is given, so a new ArrayList has to exist before the
        // call.
        optionBeanList = new ArrayList<>();
        in.readList(optionBeanList, OptionBean.class.getClassLoader());
        // recdInfo travels through Java serialization rather than as a nested Parcelable, matching
        // writeSerializable on the write side.
        recdInfo = (OptionBean) in.readSerializable();
        title = in.readString();
        text = in.readString();
        btnText = in.readString();
        name = in.readString();
        tip = in.readString();
        contractID = in.readString();
        groupID = in.readString();
        exchange = in.readString();
        exShort = in.readString();
        contractName = in.readString();
        symbol = in.readString();
        // mainContract through upDown come before the int counts, and futureType and contractFlag
        // come after them; this follows the write order, not the order the fields are declared in.
        mainContract = in.readString();
        position = in.readString();
        sequence = in.readString();
        nowV = in.readString();
        upDownRate = in.readString();
        upDown = in.readString();
        curVolume = in.readInt();
        openInterest = in.readInt();
        masukura = in.readInt();
        futureType = in.readString();
        contractFlag = in.readString();
        tabType = in.readString();
        creditInfo = in.readString();
        isUserStock = in.readInt();
        // Any nonzero byte reads as true; the write side only ever writes 1 or 0.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(optionBeanList);
        dest.writeSerializable(recdInfo);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(btnText);
        dest.writeString(name);
        dest.writeString(tip);
        dest.writeString(contractID);
        dest.writeString(groupID);
        dest.writeString(exchange);
        dest.writeString(exShort);
        dest.writeString(contractName);
        dest.writeString(symbol);
        dest.writeString(mainContract);
        dest.writeString(position);
        dest.writeString(sequence);
        dest.writeString(nowV);
        dest.writeString(upDownRate);
        dest.writeString(upDown);
        dest.writeInt(curVolume);
        dest.writeInt(openInterest);
        dest.writeInt(masukura);
        dest.writeString(futureType);
        dest.writeString(contractFlag);
        dest.writeString(tabType);
        dest.writeString(creditInfo);
        dest.writeInt(isUserStock);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written needs special handling such as a file descriptor.
        return 0;
    }

    /**
     * These four interface getters return the raw JSON fields unchanged, so a field that was never
     * set gives null.
     */
    @Override
    public String getContractId() {
        return contractID;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public String getFutureType() {
        return futureType;
    }

    @Override
    public String getContractName() {
        return contractName;
    }
}
