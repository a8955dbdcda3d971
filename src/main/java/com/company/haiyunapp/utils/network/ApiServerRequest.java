/*
 * Wraps each server endpoint as a static method that returns an RxJava Observable ready for the
 * UI. Every method gets the cached ApiServer proxy for the current HttpUrls.SERVER_URL from
 * RequestCreate.createService and calls the matching endpoint. It then passes the response through
 * ResultFuc, so a non-success code becomes an ApiException, runs the call on a new thread and
 * delivers results on the Android main thread. Nothing is sent until a subscriber, such as a
 * RequestSubscriber, subscribes.
 */
package com.company.haiyunapp.utils.network;

import com.company.haiyunapp.base.RowsResponse;
import com.company.haiyunapp.model.OrderFile;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.model.TokenData;
import com.company.haiyunapp.model.UploadFile;
import com.company.haiyunapp.model.User;
import com.company.haiyunapp.utils.MD5Utils;
import com.company.haiyunapp.utils.network.body.BodyLogin;
import com.company.haiyunapp.utils.network.body.BodyOrderSubmit;
import com.company.haiyunapp.utils.network.body.BodyUpdatePassword;
import com.company.haiyunapp.utils.network.body.BodyUpdateUser;
import com.megvii.common.http.BaseResponse;
import com.megvii.common.http.HttpUrls;
import com.megvii.common.http.ProgressRequestBody;
import com.megvii.common.http.RequestCreate;
import com.megvii.common.http.ResultFuc;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * @file describe：api接口请求
 */
public class ApiServerRequest {
    /**
     * 用户登录
     *
     * @param body
     * @return
     */
    public static Observable<BaseResponse<TokenData>> userLogin(BodyLogin body) {
        // SERVER_URL is read on every call, so after HttpUrls.chageServer the next call fetches or
        // builds the proxy for the new base URL.
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .userLogin(body)
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改密码
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public static Observable<BaseResponse> userUpdatePassword(String oldPassword,String newPassword) {
        // Both passwords are hashed with MD5Utils.MD5 here, so callers pass the plain text the
        // user typed; passing an already hashed value would hash it twice.
        BodyUpdatePassword bodyUpdatePassword=new BodyUpdatePassword();
        bodyUpdatePassword.oldPassword=MD5Utils.MD5(oldPassword);
        bodyUpdatePassword.password=MD5Utils.MD5(newPassword);
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .userUpdatePassword(bodyUpdatePassword)
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户信息
     * @return
     */
    public static Observable<BaseResponse<User>> userInfo() {
        // No user id is passed from here; TokenHeaderInterceptor attaches the stored token as the
        // Authorization header whenever one is saved.
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .userInfo()
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取当前任务
     * @return
     */
    public static Observable<BaseResponse<List<OrderNew>>> currentOrder() {
        // ResultFuc passes a success response through unchanged and throws ApiException otherwise,
        // which reaches the subscriber's onError instead of onNext.
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .currentOrder()
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 任务接收
     * @param orderId 订单id
     * @return
     */
    public static Observable<BaseResponse> acceptOrder(String orderId) {
        // acceptOrder and refuseOrder build the same chain and differ only in the ApiServer method
        // they call.
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .acceptOrder(orderId)
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 任务拒绝接受
     * @param orderId 订单id
     * @return
     */
    public static Observable<BaseResponse> refuseOrder(String orderId) {
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .refuseOrder(orderId)
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 订单详情
     * @param orderId 订单id
     * @return
     */
    public static Observable<BaseResponse<OrderNew>> orderDetail(String orderId) {
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .orderDetail(orderId)
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 图片上传
     * @param file 文件
     * @param listener 进度监听
     * @return
     */
    public static Observable<BaseResponse<UploadFile>> imageUpload(File file, ProgressRequestBody.UploadProgressListener listener) {
        // The file and listener are wrapped in one ProgressRequestBody that becomes the request
        // body; updateAvatar builds it the same way and differs only in the endpoint.
        ProgressRequestBody requestImgFile = new ProgressRequestBody(file, listener, "");
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .imageUpload(requestImgFile)
                    .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新头像
     *
     * @param file
     * @param listener
     * @return
     */
    public static Observable<BaseResponse<UploadFile>> updateAvatar(File file, ProgressRequestBody.UploadProgressListener listener) {
        ProgressRequestBody requestImgFile = new ProgressRequestBody(file, listener, "");
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .updateAvatar(requestImgFile)
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 编辑用户信息
     *
     * @param body
     * @return
     */
    public static Observable<BaseResponse> updateUserInfo(BodyUpdateUser body) {
        // Fields the caller leaves null are omitted from the JSON, because the default Gson
        // converter configured in RequestCreate skips null values.
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .updateUserInfo(body)
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 提交订单信息
     *
     * @param body
     * @return
     */
    public static Observable<BaseResponse> orderSubmit(BodyOrderSubmit body) {
        // Success yields a BaseResponse without typed data, so callers only learn whether the
        // submit was accepted.
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .orderSubmit(body)
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 历史订单
     *
     * @param orderType
     * @return
     */
    public static Observable<RowsResponse<List<OrderNew>>> orderHistory(int orderType) {
        // This returns a RowsResponse rather than a BaseResponse; ResultFuc still accepts it
        // because its type bound requires a BaseResponse subtype, so the same success check
        // applies.
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .orderHistory(orderType)
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 订单文件信息
     *
     * @param id
     * @return
     */
    public static Observable<BaseResponse<OrderFile>> orderFileInfo(String id) {
        // Same chain as orderDetail, but the response data is a single OrderFile for the given id.
        return RequestCreate
                .createService(HttpUrls.SERVER_URL, ApiServer.class)
                .orderFileInfo(id)
                .map(new ResultFuc<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
