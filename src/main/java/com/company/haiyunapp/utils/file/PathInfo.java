/*
 * Builds the app's working directory paths under the parent of the external cache directory and
 * creates them when missing. One shared instance, made on the first getInstance call, sets that
 * base path and creates the Cache, Voice, Temp and Log folders. Each getter rebuilds its path and
 * recreates the folder if it has gone. getTimeName supplies timestamps with one-second resolution
 * for temp and DCIM file names.
 */
package com.company.haiyunapp.utils.file;

import android.content.Context;
import android.os.Environment;
import android.text.format.Time;

import com.company.haiyunapp.utils.FileHelper;

import java.io.File;
import java.util.Locale;

public class PathInfo {
    /**
     * Static base directory, set by the constructor from getExternalCacheDir().getParent(). The
     * cache dir must be non-null there, because getParent is called on it directly.
     */
    private static String mProjectPath;
    public static PathInfo mInstance;
    private Context mContext;

    private PathInfo(Context context) {
        this.mContext = context.getApplicationContext();
        mProjectPath = mContext.getExternalCacheDir().getParent();
        createAllPath();
    }

    /**
     * Only the first caller's context is used. Later calls return the same instance whatever
     * context they pass.
     */
    public static PathInfo getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PathInfo(context);
        }
        return mInstance;
    }

    /**
     * Calling each getter creates its folder as a side effect. Any exception is printed and
     * swallowed, so construction still completes.
     */
    private void createAllPath() {
        try {
            getCachePath();
            getVoicePath();
            getTempPath();
            getLogPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLogPath() {
        // The path string is returned even when initPath could not create the folder, for example
        // when external storage is not mounted. The same holds for the other getters.
        String newPath = mProjectPath + "/Log";
        boolean isExist = FileHelper.isExist(newPath);
        if (!isExist) {
            initPath(newPath);
        }
        return newPath;
    }

    public String getCachePath() {
        String newPath = mProjectPath + "/Cache";
        boolean isExist = FileHelper.isExist(newPath);
        if (!isExist) {
            initPath(newPath);
        }
        return newPath;
    }

    public String getTempPath() {
        String newPath = mProjectPath + "/Temp";
        boolean isExist = FileHelper.isExist(newPath);
        if (!isExist) {
            initPath(newPath);
        }
        return newPath;
    }

    public String getVoicePath() {
        String newPath = mProjectPath + "/Voice";
        boolean isExist = FileHelper.isExist(newPath);
        if (!isExist) {
            initPath(newPath);
        }
        return newPath;
    }

    public String getTimeName() {
        String time = "";
        // Produces a yyyyMMddHHmmss string in GMT+8. Time months are zero-based, so month index 2
        // becomes "03", and minute 7 becomes "07". Two calls within the same second give the same
        // name.
        Time t = new Time("GMT+8");
        t.setToNow();
        time = time + t.year;
        time = time + String.format(Locale.US, "%02d", t.month + 1);
        time = time + String.format(Locale.US, "%02d", t.monthDay);
        time = time + String.format(Locale.US, "%02d", t.hour);
        time = time + String.format(Locale.US, "%02d", t.minute);
        time = time + String.format(Locale.US, "%02d", t.second);
        return time;
    }

    public String getTempFile() {
        return getTempPath() + "/" + getTimeName() + ".png";
    }

    /**
     * suffix is appended as is, so it must include its dot, for example ".jpg".
     */
    public String getTempFile(String suffix) {
        return getTempPath() + "/" + getTimeName() + suffix;
    }

    private void initPath(String newPath) {
        // Folders are created only when external storage reports MEDIA_MOUNTED; otherwise the
        // method does nothing.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdcardDir = new File(newPath);
            if (!sdcardDir.exists()) {
                sdcardDir.mkdirs();
            }
        }
    }

    /**
     * 获取SDcard上的图片地址 路径为DCIM 后缀自定义
     */
    public String getSDcardDCIMFile(String suffix) {
        // Only the path string is built; the DCIM folder is not created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "DCIM" + File.separator + getTimeName() + suffix;
    }
}
