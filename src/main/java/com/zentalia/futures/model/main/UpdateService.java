/*
 * Started service that downloads an update package from the URL in its start intent, shows
 * progress in a custom notification, and opens the system package installer when the download
 * finishes. onStartCommand reads the URL and target version, builds the notification, then starts
 * the download. The download listener and observer post DOWNING, DOWN_OK and DOWN_ERROR messages
 * to the handler, which writes into the shared RemoteViews and reposts the notification. Both
 * outcomes send the elapsed time and a result code to a logging endpoint. The handler stops the
 * service after an error or once the install notification is posted.
 */
package com.zentalia.futures.model.main;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.model.main.api.DownloadListener;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.DownloadUtil;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.utils.ELogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.InputStream;

public class UpdateService extends Service {

    private NotificationManager notificationManager;
    private Notification.Builder builder;
    /**
     * Handler message codes. For DOWN_ERROR, msg.obj may carry an error text; for DOWNING, it
     * carries the percent as an Integer.
     */
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 1;
    private static final int DOWNING = 2;
    private Notification notification;
    private PendingIntent pendingIntent;
    /**
     * Last progress value seen by onProgress. DOWNING is posted only when the value changes, so
     * reports of 3, 3, 4 post two messages. It starts at 0, so a first report of 0 posts nothing.
     */
    private int tag;
    private RemoteViews contentView;
    /**
     * Static, so the value is shared by every instance of the service in the process.
     */
    private static String upDateUrl;
    /**
     * Set in onSubscribe and used by every path that calls addUpDateLog to measure the download
     * time.
     */
    private long startTime;
    private String toVersion;
    /**
     * Lets only the first DOWN_OK of a start run install; onStartCommand resets it.
     */
    private boolean installed;


    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_ERROR:
                    ELogUtils.e("update1 DOWN_ERROR");
                    // onFailure puts its error text in obj, but onError does not; a null obj
                    // counts as empty and skips the toast.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        ToastUtils.showLong((String) msg.obj);
                    }
                    contentView.setTextViewText(R.id.notificationTitle, "下载失败，请重新下载！");
                    contentView.setTextViewText(R.id.notificationPercent, "正在下载更新" + 0 + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
                    notification.contentView = contentView;
                    // The layout id also serves as the notification id, so every update replaces
                    // the single download notification.
                    notificationManager.notify(R.layout.notification_item, notification);
                    stopSelf();
                    break;
                case DOWN_OK:
                    ELogUtils.e("update1 DOWN_OK");
                    // One finished download can queue several DOWN_OK messages. If onProgress
                    // reports 100, it posts DOWNING(100) and DOWN_OK, handling DOWNING(100) posts
                    // another DOWN_OK, and onFinish posts one more. Only the first reaches
                    // install.
                    if (installed) {
                        break;
                    }
                    installed = true;
                    install(this);
                    break;
                case DOWNING:
                    contentView.setTextViewText(R.id.notificationPercent, "正在下载更新" + msg.obj + "%");
                    // msg.obj holds a boxed Integer here, and the cast unboxes it for the progress
                    // bar.
                    contentView.setProgressBar(R.id.notificationProgress, 100, (int) msg.obj, false);
                    notification.contentView = contentView;
                    notificationManager.notify(R.layout.notification_item, notification);
                    if (100 == (int) msg.obj) {
                        Message message = Message.obtain();
                        message.what = DOWN_OK;
                        handler.sendMessage(message);
                    }
                    break;
            }
        }

        // Builds an installer intent for the downloaded file, attaches it to the notification as
        // its tap action, shows the completed state, vibrates for 1000 ms and stops the service.
        private void install(Handler handler) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // From API 24, file URIs cannot be handed to other apps, so a FileProvider content URI
            // with a read grant is used. Its authority must match a provider declared as the
            // package name plus .fileprovider.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(UpdateService.this,
                        getPackageName() + ".fileprovider",
                        DownloadUtil.mFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(DownloadUtil.mFile);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same identity, so
            // the notification tap uses this intent.
            pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
            contentView.setTextViewText(R.id.notificationPercent, "100%下载完成，点击安装");
            contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
            notification.contentView = contentView;
            // builder has held contentView since createNotification, so the rebuilt notification
            // carries both the finished text and the new content intent.
            notification = builder.build();
            notificationManager.notify(R.layout.notification_item, notification);
            Vibrator systemService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            systemService.vibrate(1000);
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //启动服务
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // A null intent throws here and is caught, which ends the call without creating a
            // notification or starting a download.
            upDateUrl = intent.getStringExtra("upDateUrl");
            toVersion=intent.getStringExtra("toVersion");
        } catch (Exception e) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (TextUtils.isEmpty(upDateUrl)) {
            return super.onStartCommand(intent, flags, startId);
        }
        installed = false;
        // The notification has to exist before the download starts, because handler messages write
        // into contentView and notification.
        createNotification();
        createThread();
        return super.onStartCommand(intent, flags, startId);
    }

    //拆分下载链接,调用下载文件的方法
    public void createThread() {
        if (TextUtils.isEmpty(upDateUrl)) {
            ToastUtils.showLong("获取下载地址失败！");
            return;
        }
        String base = "";
        String partUrl = "";
        try {
            // Splits at the last slash. For example, "a/b/c.apk" gives base "a/b/" and partUrl
            // "c.apk". A URL with no slash gives index 0, so base is "" and partUrl is the whole
            // string.
            partUrl = upDateUrl.substring(upDateUrl.lastIndexOf("/") + 1);
            base = upDateUrl.substring(0, upDateUrl.lastIndexOf("/") + 1);
        } catch (Exception e) {
            ToastUtils.showLong("获取下载地址失败");
            return;
        }
        // DownloadUtil gets the base part and this listener. The file part is passed separately to
        // downloadFile below.
        DownloadUtil downloadUtil = new DownloadUtil(base, new DownloadListener() {
            @Override
            public void onStart() {
                ELogUtils.e("update1 onStart");
            }

            @Override
            public void onProgress(int progress) {
                if (tag != progress) {
                    Message message = Message.obtain();
                    message.what = DOWNING;
                    message.obj = progress;
                    handler.sendMessage(message);
                }
                // A report of 100 also posts DOWN_OK directly, even if the same value was already
                // seen and DOWNING was skipped.
                if (100 == progress) {
                    Message message = Message.obtain();
                    message.what = DOWN_OK;
                    handler.sendMessage(message);
                }
                tag = progress;
                ELogUtils.e("update1 onProgress" + progress);
            }

            @Override
            public void onFinish() {
                // Posts DOWN_OK, logs success with result 0, and also starts the installer
                // straight from the service context, separate from the notification tap.
                Message message = Message.obtain();
                message.what = DOWN_OK;
                handler.sendMessage(message);
                ELogUtils.e("update1 onFinish");
                // Elapsed milliseconds since onSubscribe, cast to int; addUpDateLog turns it into
                // seconds.
                int time = (int) (System.currentTimeMillis() - startTime);
                addUpDateLog(0, time);
                installApk(UpdateService.this);
            }

            @Override
            public void onFailure(String erroInfo) {

                // Carries the listener's error text so the handler can show it as a toast before
                // marking the notification failed.
                Message message = Message.obtain();
                message.what = DOWN_ERROR;
                message.obj = erroInfo;
                ELogUtils.e("update1 erroInfo " + erroInfo);
                int time = (int) (System.currentTimeMillis() - startTime);
                addUpDateLog(-1, time);
                handler.sendMessage(message);
            }
        });
        // Subscribing starts the transfer of the file part; completion and failure reach the
        // listener above as well as this observer.
        downloadUtil.downloadFile(partUrl, new Observer<InputStream>() {
            @Override
            public void onSubscribe(Disposable d) {
                ELogUtils.e("update1 onSubscribe111111");
                // The clock starts at subscription, before any data arrives.
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onNext(InputStream inputStream) {
                ELogUtils.e("update1 onNext");
            }

            @Override
            public void onError(Throwable e) {
                ELogUtils.e("update1 onError" + e.getMessage());
                int time = (int) (System.currentTimeMillis() - startTime);
                addUpDateLog(-1, time);
                // No obj is set, so the handler shows the failed notification without a toast.
                Message message = Message.obtain();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onComplete() {
                ELogUtils.e("update1 onComplete");
            }
        });

    }

    //安装App
    public void installApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider",
                    DownloadUtil.mFile);
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // both branches set it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            uri = Uri.fromFile(DownloadUtil.mFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    //创建notification
    public void createNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(this);
        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        String packType = "1001";
        if ("1001".equals(packType)) {
            contentView.setTextViewText(R.id.notificationTitle, "盈益云交易");
        } else if ("1004".equals(packType)) {
            contentView.setTextViewText(R.id.notificationTitle, "盈宽财经");
        } else if ("1007".equals(packType)) {
            contentView.setTextViewText(R.id.notificationTitle, "期货淘金者");
        }

        // Starts the bar at 0 of 100; DOWNING messages then move it using the same scale.
        contentView.setTextViewText(R.id.notificationPercent, "正在下载更新" + 0 + "%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);

        builder.setContent(contentView)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("应用正在下载")
                .setAutoCancel(true);
        // From API 26, a notification must belong to a channel or it is not shown. Low importance
        // shows it without sound, and creating a channel that already exists has no effect.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "zentalia";
            String CHANNEL_ONE_NAME = "zentalia";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ONE_ID);
        }
        notification = builder.build();
        if (notificationManager != null) {
            notificationManager.notify(R.layout.notification_item, notification);
        }
    }

    /**
     * Reports one download outcome. res is 0 after onFinish and -1 after onFailure or onError, and
     * time is in milliseconds. The report is fire-and-forget: a reply is only logged and errors go
     * to an empty consumer.
     */
    private void addUpDateLog(int res, int time) {
        RequestContext requestContext = new RequestContext();
        requestContext.setPackType("1001");
        requestContext.setVersion(String.valueOf(192));
        requestContext.setUserToken(UserManager.userToken());
        requestContext.setToVersion(toVersion);
        requestContext.setUpdateUrl(upDateUrl);
        // Integer division gives whole seconds, so 2500 ms is sent as 2.
        requestContext.setSpendTime(time / 1000);
        requestContext.setResult(res);
        HttpRetrofitClient
                .getInstance(AppConstants.API_USER_URL, true)
                .create(DefaultHttpService.class)
                .addUpDateLog(requestContext)
                .compose(HttpRetrofitClient.<BaseBean>toTransformers())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        ELogUtils.e("update1=" + new Gson().toJson(baseBean));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

}
