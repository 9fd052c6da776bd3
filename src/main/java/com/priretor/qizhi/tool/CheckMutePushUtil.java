/*
 * Either path ends in checkMutePush on the QzcManager live listener: the dialog only delays the
 * call until the user taps confirm. With no listener registered, the check only shows or skips the
 * dialog.
 */
package com.priretor.qizhi.tool;

import android.app.Activity;
import android.app.Service;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;

// 静音、震动或媒体音量为0时先弹窗提示，否则直接回调
public class CheckMutePushUtil {
    public static void check(final Activity activity){
        AudioManager am = (AudioManager)activity.getSystemService(Service.AUDIO_SERVICE);
        int mode = am.getRingerMode();
        switch (mode) {
            case AudioManager.RINGER_MODE_SILENT:
                showDialog(activity);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                showDialog(activity);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                // In normal mode only the media stream is checked, so a device with nonzero media
                // volume goes straight to the callback whatever its other stream volumes.
                if (am.getStreamVolume(AudioManager.STREAM_MUSIC)==0){
                    showDialog(activity);
                }else {
                    if (QzcManager.getLiveListener() != null){
                        QzcManager.getLiveListener().checkMutePush(activity);
                    }
                }
                break;
            // Any other ringer mode value is treated as audible.
            default:
                if (QzcManager.getLiveListener() != null){
                    QzcManager.getLiveListener().checkMutePush(activity);
                }
                break;
        }
    }

    private static void showDialog(final Activity activity){
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // This blocks only outside taps; the back key can still cancel the dialog, and then
        // checkMutePush is not called.
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(activity, R.layout.dialog_mute, null);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (QzcManager.getLiveListener() != null){
                    QzcManager.getLiveListener().checkMutePush(activity);
                }
            }
        });
        dialog.setView(view);
        dialog.show();
    }
}
