/*
 * Appends timestamped token text to one text file through a lazily created singleton. The
 * constructor tries once to create the file. Each writeTokenInfo call opens the file in append
 * mode, writes one entry and closes it, so every entry in the file is kept.
 */
package com.calvomex.gps.util;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.calvomex.gps.etms.util.InfoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

//用于记录token信息的文档
public class WriteTokenInfoFileUtil {
    /**
     * Built by plain concatenation, so InfoHelper.getCamerPath() must end with a separator or the
     * folder name is joined onto it.
     */
    private String path = InfoHelper.getCamerPath()+ "photoforhdc" + File.separator + "tokenInfo.txt";
    private File file;

    private static WriteTokenInfoFileUtil instance;
    /**
     * The first call builds the instance and later calls return the same one; the lock is taken
     * only while instance is still null.
     */
    public static WriteTokenInfoFileUtil getInstance(){
        if (null==instance){
            synchronized (WriteTokenInfoFileUtil.class){
                if (null==instance){
                    instance = new WriteTokenInfoFileUtil();
                }
            }
        }
        return instance;
    }

    private WriteTokenInfoFileUtil(){
        boolean isCreate = createFile();
        Log.e("DEVTAG","createFile:"+isCreate);
    }

    private boolean  createFile(){
        boolean isCreat = false;
        // The file is null on the first call, so the File object is assigned here. createNewFile
        // returns false when the file already exists, so a logged false does not by itself mean
        // the file is missing.
        if (null == file||!file.exists()){
            try {
                file = new File(path);

                isCreat = file.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return isCreat;
    }

    private String[] pers = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};
    //写数据
    public void writeTokenInfo(Activity activity,String TokenInfo){
        String  time = DateUtil.getDateToString(System.currentTimeMillis(),"yyyyMMddHHmmss");
        // Each entry starts with a newline, so the file opens with an empty line and entries never
        // run together.
        String data = "\n"+TokenInfo + "  数据写入时间为："+time;
        // requestPermissions only shows the request and does not wait for an answer; with a null
        // activity no check is made at all.
        if (null!=activity&&!EasyPermissions.hasPermissions(activity, pers)) {
            // 没有存储权限，去申请权限。
            EasyPermissions.requestPermissions(activity, "需要以下权限，请允许！", 153, pers);
        }
        FileOutputStream outStream;
        try {
            // Append mode (true) keeps earlier entries instead of truncating the file.
            outStream = new FileOutputStream(file,true);
            outStream.write(data.getBytes());
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
