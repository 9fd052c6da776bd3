/*
 * Drives the personal-info screen with two registered requests. One loads the user's profile and
 * passes it to PersonalActivity.upDataPersonal. The other uploads a new head image as a multipart
 * form and, when error_no is zero, posts the nick-update event on RxBus. Both read their
 * parameters from the inherited requestContext and share one lazily built DefaultHttpService held
 * in defaultApi. A failure of either request is shown as a short Toast of the error message.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.HeadImageBean;
import com.zentalia.futures.data.bean.MineBean;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.model.mine.activity.PersonalActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.HttpResponseFunc;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.EncryptUtils;
import com.zentalia.library.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class PersonalPresenter extends BaseRequestPresenter<PersonalActivity> {


    /**
     * Stays null until initDefaultApi first runs; after that both request factories reuse the same
     * instance.
     */
    private DefaultHttpService defaultApi;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registers the profile load under REQUEST_USER_MINE. Errors pass through HttpResponseFunc
        // before the thread-switch composer, and the error callback toasts throwable.message.
        restartableFirst(RequestCommand.REQUEST_USER_MINE,
                new Function0<Observable<MineBean>>() {
                    @Override
                    public Observable<MineBean> apply() {
                        // Must run before defaultApi is dereferenced, because the field starts out
                        // null.
                        initDefaultApi();
                        return defaultApi
                                .getMineInfo(requestContext)
                                .onErrorResumeNext(new HttpResponseFunc<>())
                                .compose(HttpRetrofitClient.<MineBean>toThreadSwitch());
                    }
                },
                new BiConsumer<PersonalActivity, MineBean>() {
                    @Override
                    public void accept(PersonalActivity view, MineBean data) {
                        view.upDataPersonal(data);

                    }
                }, new BiConsumer<PersonalActivity, ResponseThrowable>() {
                    @Override
                    public void accept(PersonalActivity view, ResponseThrowable throwable) throws Exception {
                        Toast.makeText(view, throwable.message, Toast.LENGTH_SHORT).show();

                    }
                }
        );

        //头像上传
        restartableFirst(RequestCommand.REQUEST_USER_HEADPIC,
                new Function0<Observable<HeadImageBean>>() {
                    @Override
                    public Observable<HeadImageBean> apply() {
                        // The form gets two parts: headFile, holding the image content as Base64,
                        // and param, holding an encrypted JSON of userToken and fileName.
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("userToken", UserManager.userToken());
                            // The image path comes from requestContext.getToVersion(), and both
                            // the file name and the Base64 content are read from that same path.
                            object.put("fileName", FileUtils.getFileName(requestContext.getToVersion()));
                            builder.addFormDataPart("headFile", FileUtils.encodeBase64File(requestContext.getToVersion()));
                        } catch (Exception e) {
                            // Reading or encoding the file can throw. The exception becomes an
                            // error Observable that goes through the same HttpResponseFunc and
                            // composer, so it reaches the error callback instead of escaping
                            // apply().
                            return Observable.<HeadImageBean>error(e)
                                    .onErrorResumeNext(new HttpResponseFunc<>())
                                    .compose(HttpRetrofitClient.<HeadImageBean>toTransformers());
                        }
                        // Encryption runs after the try block, so the JSON is only sent once both
                        // put calls have succeeded.
                        builder.addFormDataPart("param", EncryptUtils.encryptMode(object.toString()));


                        List<MultipartBody.Part> parts = builder.build().parts();

                        initDefaultApi();
                        return defaultApi
                                .upLoadHeadPic(parts)
                                .onErrorResumeNext(new HttpResponseFunc<>())
                                .compose(HttpRetrofitClient.<HeadImageBean>toTransformers());
                    }
                },
                new BiConsumer<PersonalActivity, HeadImageBean>() {
                    @Override
                    public void accept(PersonalActivity view, HeadImageBean data) {
                        ELogUtils.e("absolutePath_result: " + new Gson().toJson(data));
                        // Only error_no 0 posts the event. Any other value is dropped after the
                        // log line, and the view is not touched.
                        if (data.error_no == 0) {
                            RxBus.getDefault().post("com.zentalia.futures.UPDATE_NICK");
                        }

                    }
                }, new BiConsumer<PersonalActivity, ResponseThrowable>() {
                    @Override
                    public void accept(PersonalActivity view, ResponseThrowable throwable) throws Exception {
                        Toast.makeText(view, throwable.message, Toast.LENGTH_SHORT).show();

                    }
                }
        );

    }

    /**
     * Builds the service once. Both factories call this before using defaultApi.
     */
    private void initDefaultApi() {
        if (null == defaultApi) {
            defaultApi = HttpRetrofitClient.getInstance(true).createDefaultApi();
        }
    }
}
