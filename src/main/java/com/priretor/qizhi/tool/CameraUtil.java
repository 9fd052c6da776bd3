/*
 * Starts the system gallery picker, camera and crop activities from either an Activity or a
 * support Fragment, and names the files they write under a fixed directory on external storage. A
 * null fragment means the activity launches each intent. Results come back through the caller's
 * onActivityResult with request code 2 for picking, 1 for a photo and 0 for a crop. startTakePhoto
 * stores its target in origUri and startActionCrop stores the crop output in protraitPath and
 * protraitFile, which the caller reads back through the getters.
 */
package com.priretor.qizhi.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Describe 图片选择的封装类
 */
public class CameraUtil{
    private File protraitFile;
    private String protraitPath;
    private Uri origUri;
    private String file_savepath;
    private Activity activity;
    private Fragment fragment;
    /**
     * Crop output size in pixels for both sides: the Activity constructor raises it to 1000, while
     * the Fragment constructor keeps 500.
     */
    private int CROP = 500;

    public CameraUtil(Activity activity){
        this.activity= activity;
        CROP = 1000;
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Crop outputs go to lanyiqi/portrait/ under the external storage root; the trailing
        // separator lets file names be appended directly.
        file_savepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lanyiqi" + File.separator +"portrait" + File.separator;
    }
    public CameraUtil(Fragment fragment){
        this.fragment= fragment;
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        file_savepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lanyiqi" + File.separator +"portrait" + File.separator;
    }

    public void startImagePick() {
        // Below API 19 a GET_CONTENT chooser is used; otherwise ACTION_PICK queries the external
        // images table.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if (fragment == null){
                activity.startActivityForResult(Intent.createChooser(intent, "选择图片"),
                        2);
            }else {
                fragment.startActivityForResult(Intent.createChooser(intent, "选择图片"),
                        2);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            if (fragment == null){
                activity.startActivityForResult(Intent.createChooser(intent, "选择图片"),
                        2);
            }else {
                fragment.startActivityForResult(Intent.createChooser(intent, "选择图片"),
                        2);
            }
        }
    }

    public void startTakePhoto() {
        File dir = null;
        String savePath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Photos go to lanyiqi/Camera; mkdirs on the directory also creates any missing
            // parents.
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/lanyiqi/Camera/");
            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            savePath = dir.getAbsolutePath();
        }
        // savePath stays empty when storage is not mounted, so the user gets a toast and no camera
        // is started.
        if (TextUtils.isEmpty(savePath)) {
            if (fragment != null){
                Toast.makeText(fragment.getContext(), "无法保存照片，请检查手机是否有sd卡", Toast.LENGTH_LONG)
                        .show();
            }else {
                Toast.makeText(activity, "无法保存照片，请检查手机是否有sd卡", Toast.LENGTH_LONG)
                        .show();
            }
            return;
        }

        // Names are osc_ plus a yyyyMMddHHmmss timestamp plus .jpg, which has one-second
        // resolution, so two shots in the same second share one file.
        String fileName = "osc_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + ".jpg";
        origUri = Uri.fromFile(new File(savePath, fileName));

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定照片保存路径（SD卡）
        intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
        if (fragment == null){
            activity.startActivityForResult(intent, 1);
        }else {
            fragment.startActivityForResult(intent, 1);
        }
    }


    /**
     * Builds the crop target path and records it in protraitPath and protraitFile as a side
     * effect. The extension comes from the source image path: a source ending in .png yields
     * osc_crop_<timestamp>.png, and jpg is used when no extension can be read. Returns null, after
     * a toast, when external storage is not mounted.
     */
    public Uri getUploadTempFile(Uri uri) {
        File dir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = new File(file_savepath);
            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            if (fragment != null){
                Toast.makeText(fragment.getContext(), "无法保存照片，请检查手机是否有sd卡", Toast.LENGTH_LONG)
                        .show();
            }else {
                Toast.makeText(activity, "无法保存照片，请检查手机是否有sd卡", Toast.LENGTH_LONG)
                        .show();
            }
            return null;
        }

        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = sf.format(new Date());
        String fileFormat = getFileFormat(ImageUtils.getAbsolutePathFromNoStandardUri(uri));
        String filename = "osc_crop_" + time;
        filename = filename + "." + (TextUtils.isEmpty(fileFormat) ? "jpg" : fileFormat);
        protraitPath = file_savepath + filename;
        protraitFile = new File(protraitPath);
        return Uri.fromFile(protraitFile);
    }
    /**
     * Opens the crop activity with a 1:1 aspect and a CROP by CROP output written to the file from
     * getUploadTempFile; return-data false means the result is read from that file, not from the
     * intent.
     */
    public void startActionCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");

        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(data));
        intent.putExtra("crop", "true");
        // 宽高一比一
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 图片大小
        intent.putExtra("outputX", CROP);
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);

        if (fragment == null){
            activity.startActivityForResult(intent, 0);
        }else {
            fragment.startActivityForResult(intent, 0);
        }
    }

    /**
     * Returns the part after the last separator without its extension: /x/photo.jpg gives photo,
     * and /a.b/file gives file because a dot before the separator is ignored. Empty or null input
     * returns an empty string.
     */
    public String getFileNameNoFormat(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        int start = filePath.lastIndexOf(File.separator) + 1;
        int point = filePath.lastIndexOf('.');
        if (point < start) {
            point = filePath.length();
        }
        return filePath.substring(start, point);
    }

    /**
     * Returns the text after the last dot, or empty when there is none or the dot sits in a
     * directory name: /x/photo.jpg gives jpg, while /a.b/file gives empty.
     */
    public String getFileFormat(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return "";

        int point = fileName.lastIndexOf('.');
        if (point <= fileName.lastIndexOf(File.separator)) {
            return "";
        }
        return fileName.substring(point + 1);
    }

    public Uri getOrigUri() {
        return origUri;
    }

    public void setOrigUri(Uri origUri) {
        this.origUri = origUri;
    }

    public File getProtraitFile() {
        return protraitFile;
    }

    public void setProtraitFile(File protraitFile) {
        this.protraitFile = protraitFile;
    }

    public String getProtraitPath() {
        return protraitPath;
    }

    public void setProtraitPath(String protraitPath) {
        this.protraitPath = protraitPath;
    }


    /**
     * 清除图片缓存文件夹
     */
    public static void removeCache() {
        // Deletes the whole lanyiqi directory, including the Camera and portrait folders, on a new
        // thread so the caller is not blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File filesDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lanyiqi" + File.separator);

                FileUtil.deleteFile(filesDir);
            }
        }).start();
    }
}
