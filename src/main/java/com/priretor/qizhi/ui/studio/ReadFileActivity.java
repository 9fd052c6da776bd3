/*
 * Displays a FileInfo passed in the launch Intent. When its type contains "pdf", the file is
 * downloaded through FileDownUtil and rendered in a PDFView; otherwise its URL is handed to
 * GestureImageActivity and this screen closes. A ProgressDialog covers the download and then the
 * PDF parsing. If the PDF needs a password, PwdInputActivity is opened. A PwdEvent received by the
 * pwdEvent subscriber is held in a field and consumed in onPostResume, which either reloads with
 * that password or finishes. onDestroy cancels the shared downloader, dismisses the dialog and
 * unregisters from EventBus.
 */
package com.priretor.qizhi.ui.studio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.FileInfo;
import com.priretor.qizhi.tool.ApplicationManager;
import com.priretor.qizhi.tool.DownLoadCallBack;
import com.priretor.qizhi.tool.FileDownUtil;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.common.GestureImageActivity;
import com.shockwave.pdfium.PdfPasswordException;

import java.io.InputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReadFileActivity extends BaseFragmentActivity {

    private PDFView pdfView;
    /**
     * Password reply waiting for onPostResume to handle it; null when there is none.
     */
    PwdEvent pwdEvent;
    FileInfo fileInfo;

    private ImageView simpleDraweeView;
    ProgressDialog dialog;

    /**
     * The FileInfo is stored under "data", the key that onCreate reads back with
     * getSerializableExtra.
     */
    public static void startActivity(Context context, FileInfo fileInfo){
        Intent intent=new Intent(context,ReadFileActivity.class);
        intent.putExtra("data",fileInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readfile);
        EventBus.getDefault().post(this);
        fileInfo= (FileInfo) getIntent().getSerializableExtra("data");
        // Without a FileInfo the method stops before the header and views are set up, so the
        // screen stays empty.
        if(fileInfo==null){
            return;
        }
        initHeadTopView("查看文件","");
        initView();
    }

    void initView(){
        dialog();
        pdfView= (PDFView) getViewById(R.id.pdfView);
        simpleDraweeView = (ImageView) getViewById(R.id.look_image_iv);
        findViewById(R.id.back_layout).setOnClickListener(this);

        // An empty type leaves both views as the layout declares them and loads nothing.
        if(!TextUtils.isEmpty(fileInfo.type)){
            if(fileInfo.type.contains("pdf")){
                simpleDraweeView.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                openFile("");
            }else{
                // Non-PDF files are shown in the image viewer instead
                simpleDraweeView.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                ArrayList<String> urls = new ArrayList<>();
                // Example: with a screen width of 1080, the viewer gets the decoded URL followed
                // by "?imageView2/0/w/1080".
                urls.add(StringUtil.urlDecoder(fileInfo.url) + "?imageView2/0/w/" + ApplicationManager.screenWidth);
                Intent intent = new Intent(this, GestureImageActivity.class);
                intent.putStringArrayListExtra("urls", urls);
                intent.putExtra("defaultPosition", 0);
                startActivity(intent);
                // This screen has nothing to show for a non-PDF file, so it closes, and Back from
                // the viewer does not return to it.
                finish();
            }
        }
    }

    private void dialog(){
        dialog=new ProgressDialog(this);
        dialog.setTitle("正在加载文件");
        dialog.setMessage("请稍等");
        // Tapping outside only hides the dialog; the download keeps running.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Each call starts a new download of the same URL. pwd is empty on the first open and holds
     * the entered password on a retry.
     */
    void openFile(final String pwd){
        FileDownUtil.getInstance().downLoad(StringUtil.urlDecoder(fileInfo.url), new DownLoadCallBack() {
            @Override
            public void start() {
                dialog.show();
            }

            @Override
            public void downLoaded(InputStream inputStream) {
                // The download dialog is closed first. A null stream ends here with no dialog and
                // no page shown.
                dialog.cancel();
                if(inputStream==null){
                    return;
                }
                // Shown again to cover PDF parsing; onLoad or onError closes it.
                dialog.show();
                PDFView.Configurator configurator=pdfView.fromStream(inputStream)
                        .password("1")
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                dialog.cancel();
                            }
                        })
                        .enableAnnotationRendering(true)
                            .onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable t) {
                                    dialog.cancel();
                                    if (t instanceof PdfPasswordException) {
                                        // Ask the user for the document password
                                        startActivity(new Intent(ReadFileActivity.this, PwdInputActivity.class));
                                    }
                                }
                            });
                // A fixed default password is configured above. A non-empty pwd replaces it
                // because this later password call sets the same option.
                if(!TextUtils.isEmpty(pwd)){
                    configurator.password(pwd);
                }
                configurator.load();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // back_layout is the only view given this listener in this class, so any click here closes
        // the screen.
        finish();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after returning from PwdInputActivity. An empty or null password ends the screen;
        // otherwise the file is downloaded and opened again with that password.
        if(pwdEvent!=null){
            if(TextUtils.isEmpty(pwdEvent.pwd)){
                finish();
            }else {
                openFile(pwdEvent.pwd);
            }
            // Cleared so that a later resume does not repeat the reload.
            pwdEvent=null;
        }
    }

    @Subscribe
    public void pwdEvent(PwdEvent pwdEvent){
        this.pwdEvent=pwdEvent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the download that openFile started on the shared FileDownUtil instance.
        FileDownUtil.getInstance().cancel();
        if(dialog!=null){
            dialog.cancel();
            dialog=null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Carries the password that the subscriber stores for onPostResume. An empty or null pwd makes
     * onPostResume close the screen.
     */
    static
    class PwdEvent{
        public PwdEvent(String pwd) {
            this.pwd = pwd;
        }

        public String pwd;
    }
}
