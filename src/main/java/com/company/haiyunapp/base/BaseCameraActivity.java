/*
 * Photo picking runs from showCameraPopwindow to a popup button, then to takePhoto (once
 * PermissionUtils grants CAMERA) or pickAlbum, and finally to onActivityResult. onActivityResult
 * reports a local path to the listener saved by the last showCameraPopwindow call. The camera
 * writes straight into a path from PathInfo.getTempFile, shared through the FileProvider authority
 * packageName + ".fileprovider"; an album pick is copied into another temp path. A cancelled
 * result, a missing listener, a missing camera file or a failed copy calls nothing.
 */
package com.company.haiyunapp.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.FileProvider;

import com.company.haiyunapp.R;
import com.company.haiyunapp.ui.popwindow.SelectPicPopupWindow;
import com.company.haiyunapp.utils.FileHelper;
import com.company.haiyunapp.utils.file.PathInfo;
import com.megvii.common.utils.LogModel;
import com.megvii.common.utils.LogWrite;
import com.megvii.common.utils.permission.MPermissionCallbackImpl;
import com.megvii.common.utils.permission.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A screen that takes a photo with the camera or picks one from the album, and hands the local
 * file path to an IPhotoPickListener.
 */
public class BaseCameraActivity extends BaseActivity {
    /**
     * These codes tell the two results apart in onActivityResult, so they must differ from any
     * other request code this screen uses.
     */
    private static final int REQUEST_CAMERA = 2001;
    private static final int REQUEST_ALBUM = 2002;

    public interface IPhotoPickListener {
        void onPhotoPickComplete(String imagePath);
    }

    private IPhotoPickListener photoPickListener;
    private SelectPicPopupWindow picPopupWindow;
    /**
     * The camera path is kept in a field because onActivityResult receives only the request code,
     * not the path that was handed to the camera.
     */
    private String cameraFile;

    /**
     * 选择图片弹窗
     *
     * @param takePhoto 是否可拍照
     * @param pickAlbum 是否可从相册选择
     */
    public void showCameraPopwindow(View view, boolean takePhoto, boolean pickAlbum, IPhotoPickListener listener) {
        photoPickListener = listener;
        picPopupWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first so it does not stay over the camera or album screen
                // that follows.
                picPopupWindow.dismiss();
                if (v.getId() == R.id.btn_take_photo) {
                    takePhoto();
                } else if (v.getId() == R.id.btn_pick_photo) {
                    pickAlbum();
                }
            }
        });
        View content = picPopupWindow.getContentView();
        content.findViewById(R.id.btn_take_photo).setVisibility(takePhoto ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.btn_pick_photo).setVisibility(pickAlbum ? View.VISIBLE : View.GONE);
        picPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void takePhoto() {
        PermissionUtils.requestPermession(this, Manifest.permission.CAMERA, new MPermissionCallbackImpl() {
            @Override
            public void onAgreen() {
                startCamera();
            }
        });
    }

    private void startCamera() {
        cameraFile = PathInfo.getInstance(this).getTempFile();
        // The camera app cannot write to a plain file path of this app, so the file goes out as a
        // content URI with write permission granted on the intent.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(cameraFile));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED, for example when the user backs out of the camera, ends here.
        if (resultCode != RESULT_OK || photoPickListener == null) {
            return;
        }
        // The camera's result intent is not read; success is judged only by a file now existing at
        // cameraFile.
        if (requestCode == REQUEST_CAMERA && FileHelper.isExist(cameraFile)) {
            photoPickListener.onPhotoPickComplete(cameraFile);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // The picked content URI may not be a file path, so it is copied and the listener gets
            // the copy's local path.
            String file = copyToTemp(data.getData());
            if (file != null) {
                photoPickListener.onPhotoPickComplete(file);
            }
        }
    }

    // 相册图片复制到临时目录，返回文件路径
    private String copyToTemp(Uri uri) {
        String file = PathInfo.getInstance(this).getTempFile();
        // try-with-resources closes both streams even when the copy fails partway; the partial
        // file stays at the path but null is returned.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (IOException e) {
            LogWrite.e("copy album image failed:" + e.getMessage(), LogModel.MODEL_COMMON);
            return null;
        }
    }
}
