/*
 * Drives the grid of order photo slots, each a FileUpload with a placeholder image, an optional
 * local file, an optional remote file id and a slot number. Tapping a slot's button opens the
 * host's camera popup. The picked file becomes the slot's localImg and the list redraws as
 * uploading. The file is then uploaded, and on success the remote id is stored and the list
 * redraws as uploaded. The activity reads completion through hasUploadAllImgs and getUploadFiles.
 * The host context must be both a BaseActivity (for the API manager) and a BaseCameraActivity (for
 * the camera popup).
 */
package com.company.haiyunapp.ui.activity.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;
import com.company.haiyunapp.base.BaseCameraActivity;
import com.company.haiyunapp.model.FileUpload;
import com.company.haiyunapp.model.UploadFile;
import com.company.haiyunapp.ui.adatper.BaseAdapter;
import com.company.haiyunapp.ui.adatper.BaseViewHolder;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.company.haiyunapp.utils.network.ApiManager;
import com.company.haiyunapp.utils.network.body.BodyOrderSubmit;
import com.megvii.common.utils.ImageLoad;
import com.megvii.common.utils.LogModel;
import com.megvii.common.utils.LogWrite;

import java.util.ArrayList;
import java.util.List;

public class OrderUploadImgAdapter extends BaseAdapter <FileUpload, OrderUploadImgAdapter.ViewHolder> {
    private ApiManager mApiManager;
    /**
     * Holds the slot whose button was tapped most recently. getPicture sets it, and the picker
     * callback and uploadImg read it. Being static, it is one value shared by every adapter
     * instance.
     */
    private static FileUpload curUploadFile;


    public OrderUploadImgAdapter(Context context) {
        super(context);
        mApiManager = ((BaseActivity) context).mApiManager;
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Returns only slots whose remote id is set, each paired with its slot number as text. With
     * slots 1 to 3 where only 1 and 3 are uploaded, it yields two entries, "1" and "3".
     */
    public List<BodyOrderSubmit.OrderImage> getUploadFiles() {
        List<BodyOrderSubmit.OrderImage> list = new ArrayList<>();
        for (FileUpload image : datas) {
            if (!TextUtils.isEmpty(image.remoteFileId)) {
                list.add(new BodyOrderSubmit.OrderImage(image.remoteFileId, image.number + ""));
            }
        }
        return list;
    }

    /**
     * Any slot without a remote id fails the check; an empty list returns true.
     */
    public boolean hasUploadAllImgs() {
        for (FileUpload image : datas) {
            if (TextUtils.isEmpty(image.remoteFileId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_order_upload_img;
    }

    public class ViewHolder extends BaseViewHolder <FileUpload> implements View.OnClickListener {
        ImageView iv_image;
        Button btn_upload;
        TextView tv_upload_status;


        public ViewHolder(View itemView) {
            super(OrderUploadImgAdapter.this.context, itemView);
            this.iv_image = (ImageView) findViewById(R.id.iv_image);
            this.btn_upload = (Button) findViewById(R.id.btn_upload);
            this.tv_upload_status = (TextView) findViewById(R.id.tv_upload_status);
            btn_upload.setOnClickListener(this);
        }

        @Override
        public void showData(FileUpload data) {
            // The tag carries the bound slot, so onClick on a reused row works on the slot
            // currently shown.
            btn_upload.setTag(data);
            // A slot is in one of three states: no local file shows the placeholder and no status
            // text; a local file without a remote id shows the uploading text; both set shows the
            // uploaded text.
            if (!TextUtils.isEmpty(data.localImg)) {
                ImageLoad.loadRoundImg(OrderUploadImgAdapter.this.context, iv_image, data.localImg);
                boolean hasUpload = !TextUtils.isEmpty(data.remoteFileId);
                tv_upload_status.setText(hasUpload ? "已上传" : "上传中...");
            } else {
                iv_image.setImageResource(data.imgId);
                tv_upload_status.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_upload:
                    FileUpload image = (FileUpload) v.getTag();
                    getPicture(v, image);
                    break;
            }
        }

        private void getPicture(View v, final FileUpload image) {
            curUploadFile = image;
            LogWrite.d("start take photo index:" + curUploadFile.number, LogModel.MODEL_COMMON);
            ((BaseCameraActivity) OrderUploadImgAdapter.this.context).showCameraPopwindow(v, true, false, new BaseCameraActivity.IPhotoPickListener() {
                @Override
                public void onPhotoPickComplete(String imageFile) {
                    LogWrite.d("take photo success index:" + curUploadFile.number, LogModel.MODEL_COMMON);
                    // localImg is set before the redraw so that showData moves the slot into the
                    // uploading state.
                    curUploadFile.localImg = imageFile;
                    ImageLoad.loadRoundImg(OrderUploadImgAdapter.this.context, iv_image, imageFile);
                    notifyDataSetChanged();
                    // uploadImg reads curUploadFile again, so it must run right after the
                    // assignment above, before another slot is tapped.
                    uploadImg();
                }
            });
        }



        public void uploadImg() {
            // 保存当前图片，避免上传期间 curUploadFile 被下一张替换
            final FileUpload upload = curUploadFile;
            LogWrite.d("start upload photo index:" + upload.number, LogModel.MODEL_COMMON);
            // Only success is handled. If the upload fails, remoteFileId stays empty, the slot
            // keeps the uploading label and hasUploadAllImgs stays false.
            mApiManager.imageUpload(upload.localImg, new IBaseCallback <UploadFile>() {
                @Override
                public void onSuccess(UploadFile result) {
                    LogWrite.d("upload success photo index:" + upload.number, LogModel.MODEL_COMMON);
                    // Setting the remote id completes the slot: getUploadFiles now includes it and
                    // the redraw shows the uploaded text.
                    upload.remoteFileId = result.fileId;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
