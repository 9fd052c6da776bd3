/*
 * Realm record for one contract the user has added to a watch list. The contract id is the primary
 * key, so a contract is stored at most once.
 */
package com.zentalia.futures.data.local;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class Option extends RealmObject implements Serializable {

    //合约ID
    @PrimaryKey
    private String contractId;
    /**
     * Set by OptionManager to the add time in epoch milliseconds. getOptionList sorts on it,
     * newest first.
     */
    private long time;

    public Option() {

    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
