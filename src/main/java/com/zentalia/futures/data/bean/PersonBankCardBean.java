/*
 * Describes one of the user's bank cards, with an id, a bank name and an account number. It
 * appears as an entry in a bottom push picker through IBottomPushBean and passes between
 * components as a Parcelable. The picker takes its label from getName and tracks selection through
 * isChoose and setChoose. Only the three strings are parceled; the selection flag is not written,
 * so a card rebuilt from a parcel starts unselected.
 */
package com.zentalia.futures.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.widgets.bottomPush.IBottomPushBean;

public class PersonBankCardBean extends BaseBean implements IBottomPushBean, Parcelable {
   private String bankID;
    private String bankName;
    private String bankAccount;

    /**
     * Selection state for the picker, held only in memory and never parceled.
     */
    private boolean isChoose;

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
     * Label shown in the picker. With no account, the name alone is shown. Otherwise the last four
     * characters are appended: name "X" and account "6222001234" give "X 尾号(1234)". An account
     * shorter than 4 characters is appended whole.
     */
    @Override
    public String getName() {
        if (bankAccount==null){
            return bankName;
        }
        return bankName+" 尾号("+bankAccount.substring(Math.max(0,bankAccount.length()-4),bankAccount.length())+")";
    }

    @Override
    public boolean isChoose() {
        return isChoose;
    }

    @Override
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Returns true for every card, telling the IBottomPushBean consumer to change this entry's
     * color by its chosen state.
     */
    @Override
    public boolean isChangeColorByState() {
        return true;
    }

    /**
     * Writes the id, the name and the account, in that order. The Parcel constructor reads them
     * back in the same order, so any new field must be added at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankID);
        dest.writeString(this.bankName);
        dest.writeString(this.bankAccount);
    }

    public PersonBankCardBean() {
    }

    protected PersonBankCardBean(Parcel in) {
        this.bankID = in.readString();
        this.bankName = in.readString();
        this.bankAccount = in.readString();
    }

    public static final Creator<PersonBankCardBean> CREATOR = new Creator<PersonBankCardBean>() {
        @Override
        public PersonBankCardBean createFromParcel(Parcel source) {
            return new PersonBankCardBean(source);
        }

        @Override
        public PersonBankCardBean[] newArray(int size) {
            return new PersonBankCardBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
