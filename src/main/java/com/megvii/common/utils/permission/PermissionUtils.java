/*
 * Requests runtime permissions one at a time. The public entry point resets shared static
 * counters, queues the permissions and calls checkPermission. checkPermission pops the head of the
 * queue, counts it if already granted, or asks the system for it. The host activity must forward
 * its onRequestPermissionsResult here; that method counts the outcome and resumes the queue. When
 * the queue drains, the callback gets onFinished, then onRefuse if anything was refused, otherwise
 * onAgreen. Refusals per permission persist in Preferences, and after two of them a settings
 * dialog replaces the request. All state is static, so a new call replaces any sequence in
 * progress.
 */
package com.megvii.common.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.company.haiyunapp.R;
import com.company.haiyunapp.ui.dialog.CommonDialog;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;
import com.megvii.common.utils.LogModel;
import com.megvii.common.utils.LogWrite;

import java.util.LinkedList;

public class PermissionUtils {
    /**
     * onRequestPermissionsResult reacts only to results carrying this code.
     */
    private static final int RequestCode_Permission=1000;
    private static final String TAG="PermissionUtils";
    private static int agreenNum;
    private static int refuseNum;
    /**
     * Queue of permissions still to check, drained from the head by checkPermission.
     */
    private static LinkedList<String> permissionList=new LinkedList<>();
    private static MPermissionCallbackImpl permissionCallback;
    private static String noPermissionMsg;
    public static void requestPermession(Activity context,String permission, MPermissionCallbackImpl callback){
        requestPermession(context,permission,"",callback);
    }

    public static void requestPermession(Activity context,String permission,String noPermissionMsg, MPermissionCallbackImpl callback){
        requestPermession(context,new String[]{permission},noPermissionMsg,callback);
    }

    public static void requestPermession(Activity context, String[] permissions, MPermissionCallbackImpl callback){
        requestPermession(context, permissions,"", callback);
    }
    /**
     * With a null or empty array the callback and message are still stored, but nothing is checked
     * and no callback method runs.
     */
    public static void requestPermession(Activity context, String[] permissions, String noPermissionMsg, MPermissionCallbackImpl callback){
        agreenNum=0;
        refuseNum=0;
        PermissionUtils.noPermissionMsg=noPermissionMsg;
        permissionCallback=callback;
        if(permissions!=null&&permissions.length>0){
            permissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                permissionList.add(permissions[i]);
            }
            checkPermission(context);
        }
    }

    /**
     * Recurses once for each permission that is already granted, so a run of granted permissions
     * is consumed in one call. It returns early when the system dialog is shown and continues only
     * when the result comes back.
     */
    private static void checkPermission(Activity activity) {
        if(permissionList.size()>0){
            String permission = permissionList.remove();//移除获取第一个权限
            LogWrite.d(TAG+"  requestPermissions ："+permission,LogModel.MODEL_COMMON);
            // A granted permission resets its stored refusal count, so only refusals in a row
            // trigger the settings dialog.
            if(hasPermission(activity, permission)){//权限已经允许了，则进入下一次判断
                agreenNum++;
                clearPermissionRefuseCount(activity,permission);
                checkPermission(activity);
            }else{
                int permissionRefuseCount = getPermissionRefuseCount(activity, permission);
                // Once two refusals are stored, e.g. a count of 2 from two earlier denials, the
                // settings dialog is shown and the sequence stops here. The remaining queue is
                // left unchecked and no callback method is called.
                if(permissionRefuseCount>=2){//如果拒绝了两次以上了
                    showNoPermissionDialog(activity,noPermissionMsg);
                    return;
                }
                // Each system request carries a single permission, which is why results are read
                // from index 0.
                ActivityCompat.requestPermissions(activity,new String[]{permission},RequestCode_Permission);
            }
        }else{
            if(permissionCallback!=null){
                permissionCallback.onFinished();
                // onFinished always precedes the verdict, and a single refusal is enough to report
                // onRefuse instead of onAgreen.
                if(refuseNum>0){
                    permissionCallback.onRefuse();
                    return;
                }
                permissionCallback.onAgreen();
            }
        }
    }

    /**
     * Only the first entry is read because each request here asks for a single permission. An
     * empty grantResults counts as a refusal; a cancelled request (empty arrays) stores no count.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogWrite.d(TAG+"  onRequestPermissionsResult ",LogModel.MODEL_COMMON);
        // A request code other than RequestCode_Permission is ignored and does not advance the
        // queue.
        if(requestCode==RequestCode_Permission){
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                LogWrite.d(TAG+"  onRequestPermissionsResult 权限被同意了:"+permissions[0],LogModel.MODEL_COMMON);
                agreenNum++;
            }else{
                refuseNum++;
                if(permissions!=null&&permissions.length>0){
                    boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);
                    LogWrite.d(TAG+"  onRequestPermissionsResult 权限被拒绝了:"+permissions[0],LogModel.MODEL_COMMON);
                    LogWrite.d(TAG+"  onRequestPermissionsResult shouldShowDialog:"+shouldShowRequestPermissionRationale,LogModel.MODEL_COMMON);
                    // Adds one to the persisted refusal count read later by
                    // getPermissionRefuseCount.
                    savePermissionRefuseCount(activity,permissions[0]);
                }
            }
            // Resumes with the next queued permission, or finishes the sequence if none remain.
            checkPermission(activity);
        }
    }

    private static void clearPermissionRefuseCount(Context context, String permission) {
        Preferences.getInstance(context).saveInt(Key.PERMISSION_REFUSE + permission,0);
    }

    private static void savePermissionRefuseCount(Context context, String permission) {
        // Read-modify-write on the key Key.PERMISSION_REFUSE plus the permission name.
        int count = Preferences.getInstance(context).getInt(Key.PERMISSION_REFUSE + permission);
        Preferences.getInstance(context).saveInt(Key.PERMISSION_REFUSE + permission,count+1);
    }

    /**
     * Any exception from the preference read is treated as a count of 0.
     */
    private static int getPermissionRefuseCount(Context context, String permission) {
        try {
            return Preferences.getInstance(context).getInt(Key.PERMISSION_REFUSE + permission);
        } catch (Exception e) {

        }
        return 0;
    }


    /**
     * The confirm action opens this app's details page in system settings, where the user can
     * grant the permission by hand.
     */
    public static void showNoPermissionDialog(final Activity activity, String msg) {
        CommonDialog.show(activity, activity.getResources().getString(R.string.common_permission_tip) ,
                activity.getResources().getString(R.string.common_setting) , new IBaseCallback(){
                    @Override
                    public void onSuccess(Object t) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" scheme with the app's package name identifies which
                            // app's details page to open.
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivity(intent);
                    }
                    
                });
    }

    public static boolean hasPermission(Context context,String permission){
        PackageManager pm = context.getPackageManager();
        // Asks PackageManager about this app's own package, so it works with any Context, not just
        // an Activity.
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, context.getPackageName());
    }
    
    /**
     * Returns false at the first permission that is not granted; an empty argument list returns
     * true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
