/*
 * Keeps the user's watch list of contract ids in a local Realm table of Option rows and pushes it
 * to the server. Each method opens its own Realm instance and closes it before returning.
 * getOptionList hands out detached copies, ordered newest first. addDelMyStock toggles one
 * contract inside a single transaction, refreshing an optional label and showing a toast.
 * initOptionalStock sends the whole list as comma-joined ids. The colour and text helpers give the
 * selected and unselected display states.
 */
package com.zentalia.futures.data.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.data.local.Option;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.db.RealmHelper;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.HttpResultSubscriber;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.utils.LogUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public final class OptionManager {

    /**
     * 自选同步
     */
    public static void initOptionalStock(Context context) {
        RequestContext requestContext = new RequestContext();
        requestContext.setUserToken(UserManager.userToken());
        // Example: rows A (time 2) and B (time 1) give "A,B". An empty table gives "".
        requestContext.setContractID(listToString(getOptionList()));

        DefaultHttpService httpService = HttpRetrofitClient.getInstance(true).createDefaultApi();
        httpService.addOption(requestContext)
                .compose(HttpRetrofitClient.toTransformers())
                .subscribe(new HttpResultSubscriber<OptionBean>() {
                    // A successful reply is not used and a failure is only logged. Syncing never
                    // changes the local table.
                    @Override
                    public void onNext(OptionBean o) {
                    }

                    @Override
                    public void onError(ResponseThrowable e) {
                        LogUtils.d(e.message);
                    }
                });
    }

    public static List<Option> getOptionList() {
        Realm realm = RealmHelper.newRealmInstance();
        // copyFromRealm detaches the rows, so the list stays usable after realm.close().
        List<Option> list = realm.copyFromRealm(realm.where(Option.class).findAll().sort("time", Sort.DESCENDING));
        realm.close();
        return list;
    }

    /**
     * 自选表是否为空
     */
    public static boolean isEmpty() {
        Realm realm = RealmHelper.newRealmInstance();
        long size = realm.where(Option.class).count();
        realm.close();
        // True only when the table has zero rows.
        return !(size > 0);
    }

    /**
     * 添加、删除自选
     */
    public static void addDelMyStock(String contractID, TextView tv) {
        if (TextUtils.isEmpty(contractID)) {
            return;
        }
        Realm realm = RealmHelper.newRealmInstance();
        // The lookup is on the primary key, so there is at most one match.
        Option option = realm.where(Option.class).equalTo("contractId", contractID).findFirst();

        realm.beginTransaction();
        // Toggle behaviour: an existing row is removed, otherwise a new row is added.
        if (option != null) { //删除
            option.deleteFromRealm();
            if (tv != null) {
                tv.setText(getOptionText(false));
            }
            ToastUtils.successToast("删除成功");
        } else { //添加
            Option newOption = new Option();
            newOption.setContractId(contractID);
            newOption.setTime(System.currentTimeMillis());
            // Upserts by primary key, stamping the current time so the new contract sorts first.
            realm.copyToRealmOrUpdate(newOption);
            if (tv != null) {
                tv.setText(getOptionText(true));
            }
            ToastUtils.successToast("添加成功");
        }

        // The label and toast above are updated before this commit, inside the open transaction.
        realm.commitTransaction();
        realm.close();
    }

    public static boolean queryContractId(String tradeID) {
        Realm realm = RealmHelper.newRealmInstance();
        RealmResults<Option> options = realm.where(Option.class).findAll();
        for (Option o : options) {
            // Linear scan comparing the stored id to tradeID. A null tradeID never matches and
            // returns false.
            if (o.getContractId().equals(tradeID)) {
                realm.close();
                return true;
            }
        }
        realm.close();
        return false;
    }

    public static void clear() {
        Realm realm = RealmHelper.newRealmInstance();
        realm.beginTransaction();
        // Deletes every Option row, emptying the watch list.
        realm.delete(Option.class);
        realm.commitTransaction();
        realm.close();
    }

    public static int getOptionColor(boolean isSelect) {
        return isSelect ? Color.parseColor("#434d5e") : Color.parseColor("#848ea0");
    }

    /**
     * Uses values only, in ascending key order. Example: keys 5→"a", 2→"b" build ",b,a", which
     * becomes "b,a". An empty array gives "".
     */
    public static String listToString(SparseArray<String> list) {
        String tradeIDs = "";
        for (int i = 0; i < list.size(); i++) {
            tradeIDs += "," + list.valueAt(i);
        }
        return TextUtils.isEmpty(tradeIDs) ? "" : tradeIDs.substring(1);
    }

    public static String listToString(List<Option> list) {
        String tradeIDs = "";
        for (Option o : list) {
            tradeIDs += "," + o.getContractId();
        }
        return TextUtils.isEmpty(tradeIDs) ? "" : tradeIDs.substring(1);
    }

    /**
     * Label text for the selected and unselected states. Pair it with getOptionColor.
     */
    public static String getOptionText(boolean isSelect) {
        return isSelect ? "已自选" : "+ 自选";
    }
}
