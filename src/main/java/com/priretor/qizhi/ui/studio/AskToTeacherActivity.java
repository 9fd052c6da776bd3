/*
 * Lets the user type a question for one teacher and submit it through AskToTeacherPresenter. The
 * launcher passes a teacher id and a name as extras. onCreate gives the id to the presenter, and
 * the presenter reads the typed text back through getContent. The keyboard's send action and the
 * header's right button both run the same non-empty check before calling post. On success the
 * screen shows a toast, posts TeacherInfoActivity.ReplyEvent on EventBus and closes.
 */
package com.priretor.qizhi.ui.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.presenter.studio.AskToTeacherPresenter;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.view.studio.IAskToTeacherView;

import org.greenrobot.eventbus.EventBus;

public class AskToTeacherActivity extends BaseFragmentActivity implements IAskToTeacherView {

    AskToTeacherPresenter presenter;
    EditText content_ed;

    /**
     * The keys "id" and "name" must match the ones onCreate reads back.
     */
    public static void startActivity(Context context, int id, String name) {
        Intent intent = new Intent(context, AskToTeacherActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asktoteacher);
        // The id falls back to -1 when the extra is missing.
        int id = getIntent().getIntExtra("id", -1);
        String name = getIntent().getStringExtra("name");
        presenter = new AskToTeacherPresenter(this, this);
        // This is set right after construction, so the presenter holds the teacher id before
        // either submit path can fire.
        presenter.teacherId = id;
        // Only the first character of the name is used in the title. For example, the name "王明"
        // yields a title built around "王".
        initHeadTopView("向"+name.substring(0, 1)+"老师提问", "");
        // initView must run before setListener, because setListener attaches a listener to
        // content_ed.
        initView();
        setListener();
    }

    void initView() {
        content_ed = (EditText) getViewById(R.id.content_ed);
    }

    void setListener() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);
        content_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the send action submits. Returning false leaves the event unconsumed, so
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    String title = getContent();

                    if (!TextUtils.isEmpty(title)) {
                        // post is given null because the question text is read back through
                        // getContent.
                        presenter.post(null);
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            finish();
        }
        else if (v.getId() == R.id.right_layout) {

            String title = getContent();
            if (!TextUtils.isEmpty(title)) {
                presenter.post(null);
            }
        }
    }

    @Override
    public void notifyLoadingFailure(String result) {

    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void showTip(String msg) {

    }

    @Override
    public String getContent() {
        return content_ed.getText().toString();
    }

    @Override
    public void success() {
        Util.toast(this, "提交成功");
        // Listeners in TeacherInfoActivity are told that a question was sent before this screen
        // closes.
        EventBus.getDefault().post(new TeacherInfoActivity.ReplyEvent());
        finish();
    }
}
