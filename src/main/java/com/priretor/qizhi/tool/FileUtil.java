/*
 * Small file helpers: they pick a storage root, delete a file or a whole directory tree, and dump
 * text into a timestamped file under that root. writeTo depends on getStoragePath for the folder
 * and on DateUtil.formatDate for the file name.
 */
package com.priretor.qizhi.tool;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {

    /**
     * 获取文件存储路径，优先获取外部存储
     */
    public static String getStoragePath() {
        String mAppStorageDir = null;
        // External storage is used only when it is mounted; otherwise the device data directory is
        // returned.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            mAppStorageDir = Environment.getExternalStorageDirectory().getPath();
        } else {
            mAppStorageDir = Environment.getDataDirectory().getPath();
        }

        return mAppStorageDir;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file){
        if (!file.exists()) {          //判断文件不存在的情况
            return false;
        }else {
            if (file.isFile()) {      //判断是否是文件
                return file.delete(); //删除文件
            }
            File[] files = file.listFiles();
            // Children are deleted first because a directory must be empty before it can be
            // deleted; their results are ignored, so the final delete reports whether the whole
            // tree went.
            for (File f: files) { //遍历删除目录下的内容
                deleteFile(f);     //递归删除
            }
            return file.delete();   //删除文件夹
        }
    }

    public static void writeTo(String content){
        File file = new File(getStoragePath() + File.separator + "test_error");
        if(!file.exists()){
            try{
                file.mkdirs();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The name is the current time to the second, so two writes within the same second go to
        // the same file and the later one replaces the earlier.
        File file_txt = new File(file, DateUtil.formatDate(DateUtil.YYYY_MM_DD + " HH:mm:ss", System.currentTimeMillis()) + ".txt");

        if(!file_txt.exists()){
            try {
                file_txt.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        OutputStream out = null;
        try {
            out = new FileOutputStream(file_txt);
            // The bytes use the platform default charset, and write errors are dropped without any
            // report.
            out.write(content.getBytes());
            out.close();
        } catch (Exception e) {
        }finally {
            try{
                if(out != null){
                    out.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
}
