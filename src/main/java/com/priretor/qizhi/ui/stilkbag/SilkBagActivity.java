/*
 * Lists unclaimed silk bags as pages of a clipped ViewPager that scales pages as they slide. The
 * presenter created in onCreate loads the list into fillAdapter. A buy tap on a page opens a price
 * dialog, and confirming it calls presenter.buySilkBag with the page index. On success, buySuccess
 * removes that page, rebuilds the pager through del and fillAdapter, and opens the bag's content
 * in a web view or a file reader. Failures arrive at buyError, which opens a dialog, or at error,
 * which shows a toast.
 */
package com.priretor.qizhi.ui.stilkbag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.BuySilkBagInfo;
import com.priretor.qizhi.bean.FileInfo;
import com.priretor.qizhi.bean.UnclaimedSilkBagInfo;
import com.priretor.qizhi.presenter.silkbag.SilkBagPresenter;
import com.priretor.qizhi.tool.widget.ClipViewPager;
import com.priretor.qizhi.tool.widget.SilkBagScalePageTransformer;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.adapter.SilkBagAdapter;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.dialog.AnswerScoreNotEnoughDialog;
import com.priretor.qizhi.ui.dialog.BuySilkBagDiaolg;
import com.priretor.qizhi.ui.dialog.DialogCallback;
import com.priretor.qizhi.ui.studio.ReadFileActivity;
import com.priretor.qizhi.view.silkbag.ISilkBagView;

import java.util.ArrayList;
import java.util.List;

public class SilkBagActivity extends BaseFragmentActivity implements ISilkBagView{
    ClipViewPager viewpager;
    SilkBagAdapter adapter;
    SilkBagPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySelectedColor(R.color.transparent);
        setContentView(R.layout.activity_silkbag);
        viewpager = (ClipViewPager) getViewById(R.id.viewpager);
        // The true argument reverses the drawing order of the pages for this transformer.
        viewpager.setPageTransformer(true,new SilkBagScalePageTransformer());
        setListener();
        // Created only after the listeners are attached, because its result can call fillAdapter
        // on this activity.
        presenter = new SilkBagPresenter(this,this);
        presenter.getSilkBagList();
    }
    void setListener(){
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The activity is the click listener for both views, and onClick tells them apart by view
        // id.
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.geted_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_layout) {
            finish();
        } else if (id == R.id.geted_btn) {//点击已领取的锦囊
            startActivity(new Intent(this, SilkBagBugListActivity.class));
        }

    }
    /**
     * With a null list, the no-data text is shown only if no adapter exists yet, and the method
     * stops. An empty list shows the text the same way but carries on, so an adapter is built over
     * zero pages.
     */
    @Override
    public void fillAdapter(List<UnclaimedSilkBagInfo> list) {
        if(list == null){
            if(adapter == null) {
                findViewById(R.id.no_data_tv).setVisibility(View.VISIBLE);
                setViewpagerTop();
            }
            return;
        }
        if(list == null || list.isEmpty()){
            if(adapter == null){
                findViewById(R.id.no_data_tv).setVisibility(View.VISIBLE);
                setViewpagerTop();
            }
        }
        // Keeps every page alive off screen: for example, with 4 bags the limit is 4.
        viewpager.setOffscreenPageLimit(list.size());
        // The adapter and its buy callback are built only once. Later calls with an adapter
        // already present only change the offscreen limit, which is why del sets adapter to null
        // before calling back in.
        if(adapter == null) {
            adapter = new SilkBagAdapter(this, list);
            viewpager.setAdapter(adapter);
            adapter.setCallBack(new SilkBagAdapter.CallBack() {
                @Override
                public void callBack(final int index) {
                    // The index comes from the adapter. It is used both for the price shown now
                    // and, at confirm time, to read the bag again from the current list.
                    if(adapter == null)
                        return;
                    if(adapter.getList() == null || adapter.getList().isEmpty())
                        return;

                    final BuySilkBagDiaolg diaolg = new BuySilkBagDiaolg(SilkBagActivity.this);
                    diaolg.price = adapter.getList().get(index).price;
                    diaolg.setDialogCallback(new DialogCallback() {
                        @Override
                        public void callBack(int position, Object obj) {
                            if(adapter.getList() == null || adapter.getList().isEmpty())
                                return;
                            UnclaimedSilkBagInfo silkBagInfo = adapter.getList().get(index);
                            // The index is passed along with the bag, because buySuccess receives
                            // a position and passes it to del to drop that page.
                            presenter.buySilkBag(silkBagInfo.id,index,silkBagInfo);
                        }
                    });
                    diaolg.show();
                }
            });

        }
    }

    @Override
    public void buySuccess(int position,BuySilkBagInfo buySilkBagInfo) {
        Toast.makeText(this,"领取成功",Toast.LENGTH_LONG).show();
        del(position);
        String fileType = buySilkBagInfo.fileType;
        if(TextUtils.isEmpty(fileType)){
            WebViewActivity.startActivity(this,buySilkBagInfo.link);
        }else if(fileType.equals("link")){
            WebViewActivity.startActivity(this,buySilkBagInfo.link);
        }else{
            FileInfo fileInfo = new FileInfo();
            fileInfo.url = buySilkBagInfo.link;
            fileInfo.type = buySilkBagInfo.fileType;
            ReadFileActivity.startActivity(this,fileInfo);
        }
    }
    /**
     * Removes one page by rebuilding the pager. The remaining bags are copied into a new list
     * first, so the clear() that follows cannot empty what is handed to fillAdapter. For example,
     * buying index 1 of 3 leaves 2 bags, which become a new two-page adapter.
     */
    private void del(int position){
        if(adapter == null)
            return;
        adapter.getList().remove(position);
        List<UnclaimedSilkBagInfo> silkBagInfoList = new ArrayList<>();
        for (UnclaimedSilkBagInfo silkBagInfo : adapter.getList()) {
            silkBagInfoList.add(silkBagInfo);
        }
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
        adapter = null;
        fillAdapter(silkBagInfoList);
    }

    @Override
    public void buyError(String error) {//智慧积分不足
        AnswerScoreNotEnoughDialog dialog = new AnswerScoreNotEnoughDialog(this);
        dialog.show();
    }

    @Override
    public void error(String error) {
        Toast.makeText(this,error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void notifyLoadingFailure(String error) {

    }
    public void setViewpagerTop(){
    }

}
