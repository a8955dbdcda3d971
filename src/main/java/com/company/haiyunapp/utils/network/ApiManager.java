/*
 * Wraps the ApiServerRequest calls into callback-style methods. Each method subscribes a
 * RequestSubscriber bound to the stored context, unwraps the response payload in onSuccess, and
 * hands it to an IBaseCallback. The callback is called only from onSuccess, so failures never
 * reach it. imageUpload first runs compressImage, which may re-encode large pictures on a
 * background thread, and then uploads whichever file path it returns.
 */
package com.company.haiyunapp.utils.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.company.haiyunapp.MyApp;
import com.company.haiyunapp.base.RowsResponse;
import com.company.haiyunapp.model.OrderFile;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.model.TokenData;
import com.company.haiyunapp.model.UploadFile;
import com.company.haiyunapp.model.User;
import com.company.haiyunapp.utils.BitmapUtils;
import com.company.haiyunapp.utils.FileHelper;
import com.company.haiyunapp.utils.MD5Utils;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.company.haiyunapp.utils.file.PathInfo;
import com.company.haiyunapp.utils.network.body.BodyLogin;
import com.company.haiyunapp.utils.network.body.BodyOrderSubmit;
import com.company.haiyunapp.utils.network.body.BodyUpdateUser;
import com.megvii.common.http.BaseResponse;
import com.megvii.common.http.RequestSubscriber;
import com.megvii.common.utils.LogModel;
import com.megvii.common.utils.LogWrite;

import java.io.File;
import java.util.List;

public class ApiManager {

    /**
     * Passed to every RequestSubscriber. The compression step uses the application-wide MyApp.app
     * instead.
     */
    private Context mContext;

    public ApiManager(Context context) {
        this.mContext = context;
    }

    public void userLogin(String username, String password, final IBaseCallback<String> callback) {

            // The password field carries the result of MD5Utils.MD5, not the raw password. The
            // callback receives only the token taken from TokenData.
            BodyLogin body = new BodyLogin();
            body.username = username;
            body.password = MD5Utils.MD5(password);
            ApiServerRequest.userLogin(body).subscribe(new RequestSubscriber<BaseResponse<TokenData>>(mContext) {
                @Override
                public void onSuccess(BaseResponse<TokenData> response) {
                    if (callback != null) {

                        // getData() must be non-null here, because token is read from it directly.
                        callback.onSuccess(response.getData().token);
                    }
                }
            });

    }

    //    userUpdatePassword
    public void userUpdatePassword(String oldPwd, String newPwd, final IBaseCallback<String> callback) {

        // The callback gets null on success. Every method here whose endpoint returns no payload
        // does the same.
        ApiServerRequest.userUpdatePassword(oldPwd, newPwd).subscribe(new RequestSubscriber<BaseResponse>(mContext) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    //    userInfo
    public void userInfo(final IBaseCallback<User> callback) {

        ApiServerRequest.userInfo().subscribe(new RequestSubscriber<BaseResponse<User>>(mContext) {
            @Override
            public void onSuccess(BaseResponse<User> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }
        });
    }

    //    currentOrder
    public void currentOrder(final IBaseCallback<List<OrderNew>> callback) {

        ApiServerRequest.currentOrder().subscribe(new RequestSubscriber<BaseResponse<List<OrderNew>>>(mContext) {
            @Override
            public void onSuccess(BaseResponse<List<OrderNew>> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }
        });
    }

    //    acceptOrder
    public void acceptOrder(String id, final IBaseCallback callback) {

        // Uses a raw IBaseCallback whose onSuccess always receives null, so the caller learns only
        // that the request succeeded.
        ApiServerRequest.acceptOrder(id).subscribe(new RequestSubscriber<BaseResponse>(mContext) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    //    refuseOrder
    public void refuseOrder(String id, final IBaseCallback callback) {

        ApiServerRequest.refuseOrder(id).subscribe(new RequestSubscriber<BaseResponse>(mContext) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    //orderDetail
    public void orderDetail(String id, final IBaseCallback<OrderNew> callback) {

        ApiServerRequest.orderDetail(id).subscribe(new RequestSubscriber<BaseResponse<OrderNew>>(mContext) {
            @Override
            public void onSuccess(BaseResponse<OrderNew> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }
        });
    }

    //imageUpload
    public void imageUpload(String file, final IBaseCallback<UploadFile> callback) {
        // With true, compressImage always works on a new thread, so the upload subscription is
        // started from that thread.
        compressImage(file, true, new IBaseCallback<String>() {
            @Override
            public void onSuccess(String file) {
                ApiServerRequest.imageUpload(new File(file), null).subscribe(new RequestSubscriber<BaseResponse<UploadFile>>(mContext) {
                    @Override
                    public void onSuccess(BaseResponse<UploadFile> data) {
                        // callback is not null-checked here, so callers must pass one.
                        callback.onSuccess(data.getData());
                    }
                });

            }
        });

    }

    //updateAvatar
    public void updateAvatar(String file, final IBaseCallback<UploadFile> callback) {

        // Unlike imageUpload, the avatar file is sent without compression.
        ApiServerRequest.updateAvatar(new File(file), null).subscribe(new RequestSubscriber<BaseResponse<UploadFile>>(mContext) {
            @Override
            public void onSuccess(BaseResponse<UploadFile> data) {
                callback.onSuccess(data.getData());
            }
        });

    }

    //updateUserInfo
    public void updateUserInfo(BodyUpdateUser body, final IBaseCallback callback) {

        ApiServerRequest.updateUserInfo(body).subscribe(new RequestSubscriber<BaseResponse>(mContext) {
            @Override
            public void onSuccess(BaseResponse data) {
                // callback must be non-null; it receives null on success.
                callback.onSuccess(null);
            }
        });

    }

    /**
     * Reports which file path to use. It returns the source file when isCompress is false, when
     * the file is at most 524288 bytes (1024*512), or when no re-encoded file exists; otherwise it
     * returns a new temp .png. With isCompress false the callback runs on the caller's thread, and
     * otherwise on a new thread.
     */
    public void compressImage(final String imageFile, boolean isCompress, final IBaseCallback<String> callback) {
        if (!isCompress) {
            LogWrite.d("不压缩，直接返回源文件：" + imageFile, LogModel.MODEL_COMMON);
            callback.onSuccess(imageFile);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                LogWrite.d("正在尝试压缩文件：" + imageFile, LogModel.MODEL_COMMON);
                long length = FileHelper.getFileLength(imageFile);
                String length_mb = FileHelper.getFileLengthMB(imageFile);
                int[] wh = BitmapUtils.getBitmapWidthAndHeight(imageFile);
                LogWrite.d("文件大小：" + length + "  = " + length_mb + "  width:" + wh[0] + "  height:" + wh[1], LogModel.MODEL_COMMON);
                // For example, a 600000-byte image exceeds 524288 and is re-encoded, while a
                // 400000-byte image is returned unchanged.
                if (length > 1024 * 512) {
                    LogWrite.d("文件大于500KB 需要压缩", LogModel.MODEL_COMMON);

                    // If decoding yields null, file stays as the source path. Since that file
                    // exists, the source is returned through the success branch below.
                    Bitmap bitmap = BitmapUtils.showimageFull(imageFile, 1080, 1920);
                    String file = imageFile;
                    if (bitmap != null) {
                        // Temp names have one-second resolution, so two compressions in the same
                        // second write to the same file.
                        file = PathInfo.getInstance(MyApp.app).getTempFile();
                        BitmapUtils.saveBitmap(bitmap, file);
                    }
                    if (FileHelper.isExist(file)) {
                        if (bitmap != null) {
                            // The bitmap is recycled only after saveBitmap has written it out.
                            bitmap.recycle();
                        }
                        length_mb = FileHelper.getFileLengthMB(file);
                        wh = BitmapUtils.getBitmapWidthAndHeight(file);
                        LogWrite.d("压缩后的文件大小 = " + length_mb + "  width:" + wh[0] + "  height:" + wh[1], LogModel.MODEL_COMMON);
                        callback.onSuccess(file);
                    } else {
                        LogWrite.d("文件压缩失败，原文件返回", LogModel.MODEL_COMMON);
                        callback.onSuccess(imageFile);
                    }
                } else {
                    LogWrite.d("文件小于500KB 不需要压缩，原文件返回", LogModel.MODEL_COMMON);
                    callback.onSuccess(imageFile);
                }
            }
        }.start();
    }


//    orderSubmit
    public void orderSubmit(BodyOrderSubmit body, final IBaseCallback callback) {

        ApiServerRequest.orderSubmit(body).subscribe(new RequestSubscriber<BaseResponse>(mContext) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    //orderHistory
    public void orderHistory(int orderType, final IBaseCallback<List<OrderNew>> callback) {

        // History uses RowsResponse, so the list comes from its rows field rather than from
        // getData().
        ApiServerRequest.orderHistory(orderType).subscribe(new RequestSubscriber<RowsResponse<List<OrderNew>>>(mContext) {
            @Override
            public void onSuccess(RowsResponse<List<OrderNew>> response) {
                if (callback != null) {
                    callback.onSuccess(response.rows);
                }
            }
        });
    }

    //orderFileInfo
    public void orderFileInfo(String id, final IBaseCallback<OrderFile> callback) {

        ApiServerRequest.orderFileInfo(id).subscribe(new RequestSubscriber<BaseResponse<OrderFile>>(mContext) {
            @Override
            public void onSuccess(BaseResponse<OrderFile> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }
        });
    }
}
