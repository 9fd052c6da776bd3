/*
 * Shows one silk bag's title, time and HTML content. startActivity stores the id as an int extra,
 * onCreate reads it back and passes it as a string to the presenter, and the presenter's results
 * arrive through the three setter methods.
 */
package com.priretor.qizhi.ui.stilkbag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.presenter.silkbag.SilkBagDetailPresenter;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.view.silkbag.ISilkBagDetailView;

public class SilkBagDetailActivity extends BaseFragmentActivity implements ISilkBagDetailView{
    TextView title_tv,time_tv,content_tv;
    SilkBagDetailPresenter presenter;
    public static void startActivity(Context context, int bugId){
        Intent intent = new Intent(context,SilkBagDetailActivity.class);
        // The "id" key must match the getIntExtra call in onCreate.
        intent.putExtra("id",bugId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silkbagdetail);
        // If the extra is missing, the default -1 is sent to the presenter as "-1".
        int bugId = getIntent().getIntExtra("id",-1);
        presenter = new SilkBagDetailPresenter(this,this);
        initView();
        setListener();
        // Runs after initView, so the setters called with the result find their text views
        // assigned.
        presenter.getData(String.valueOf(bugId));
    }
    void initView(){
        initHeadTopView(getString(R.string.silkbag_detail),"");
        title_tv = (TextView)getViewById(R.id.title_tv);
        time_tv = (TextView)getViewById(R.id.time_tv);
        content_tv = (TextView)getViewById(R.id.content_tv);
    }
    void setListener(){
        findViewById(R.id.back_layout).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void notifyLoadingFailure(String error) {

    }

    @Override
    public void setSilkBagTitle(String title) {
        title_tv.setText(StringUtil.formatNull(title));
    }

    @Override
    public void setSilkBagTime(String time) {
        time_tv.setText(StringUtil.formatNull(time));
    }

    @Override
    public void setSilkBagContent(String content) {
        // The content is parsed as HTML, so tags in it become styled text. Unlike title and time,
        // it is not passed through StringUtil.formatNull.
        content_tv.setText(Html.fromHtml(content));
    }

}
