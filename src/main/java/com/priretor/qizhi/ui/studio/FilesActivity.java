/*
 * Lists the files of one studio. The launcher passes the studio id. onCreate gives it to
 * FilesPresenter and calls loadData, and the presenter hands the result back through fillAdapter.
 * Only the back layout gets a click listener, so any click closes the screen.
 */
package com.priretor.qizhi.ui.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.FileInfo;
import com.priretor.qizhi.presenter.studio.FilesPresenter;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.adapter.FilesAdapter;
import com.priretor.qizhi.view.studio.IFilesView;

import java.util.List;

public class FilesActivity extends BaseFragmentActivity implements IFilesView {

    ListView listView;
    FilesPresenter presenter;
    FilesAdapter adapter;

    public static void startIntent(Context context, int id) {
        Intent intent = new Intent(context, FilesActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        initHeadTopView("文件柜", "");
        listView = (ListView) getViewById(R.id.listview);
        findViewById(R.id.back_layout).setOnClickListener(this);
        presenter = new FilesPresenter(this, this);
        // The id falls back to -1 when the extra is missing.
        int studioId = getIntent().getIntExtra("id", -1);
        presenter.id = studioId;
        presenter.loadData();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void fillAdapter(List<FileInfo> list) {

        // A null or empty result leaves the list without an adapter.
        if (list == null || list.isEmpty()) {
            return;
        }

        // The adapter is created only for the first non-empty list. Later calls leave the shown
        // list unchanged.
        if (adapter == null) {
            adapter = new FilesAdapter(this, list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void notifyLoadingFailure(String result) {

    }

    @Override
    public void notifyLoadingSuccess() {

    }
}
