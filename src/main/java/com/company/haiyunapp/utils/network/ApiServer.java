package com.company.haiyunapp.utils.network;

import com.company.haiyunapp.base.RowsResponse;
import com.company.haiyunapp.model.OrderFile;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.model.TokenData;
import com.company.haiyunapp.model.UploadFile;
import com.company.haiyunapp.model.User;
import com.company.haiyunapp.utils.network.body.BodyLogin;
import com.company.haiyunapp.utils.network.body.BodyOrderSubmit;
import com.company.haiyunapp.utils.network.body.BodyUpdatePassword;
import com.company.haiyunapp.utils.network.body.BodyUpdateUser;
import com.megvii.common.http.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiServer {

    @POST("client/login")
    Observable<BaseResponse<TokenData>> userLogin(@Body BodyLogin body);

    @PUT("client/updatePass")
    Observable<BaseResponse> userUpdatePassword(@Body BodyUpdatePassword body);

    @GET("client/info")
    Observable<BaseResponse<User>> userInfo();

    @GET("client/order/current")
    Observable<BaseResponse<List<OrderNew>>> currentOrder();

    @PUT("client/accept/{id}")
    Observable<BaseResponse> acceptOrder(@Path("id") String id);

    @PUT("client/refused/{id}")
    Observable<BaseResponse> refuseOrder(@Path("id") String id );

    @GET("client/order/{id}")
    Observable<BaseResponse<OrderNew>> orderDetail(@Path("id") String id);

    @Multipart
    @POST("client/order/upload")
    Observable<BaseResponse<UploadFile>> imageUpload(@Part("file\"; filename=\"file.png") RequestBody body);

    @Multipart
    @POST("client/avatar")
    Observable<BaseResponse<UploadFile>> updateAvatar(@Part("file\"; filename=\"file.png") RequestBody body);

    @PUT("client/edit")
    Observable<BaseResponse> updateUserInfo(@Body BodyUpdateUser body);

    @POST("client/order/submit")
    Observable<BaseResponse> orderSubmit(@Body BodyOrderSubmit body);

    @GET("client/order/his")
    Observable<RowsResponse<List<OrderNew>>> orderHistory(@Query("orderType") int orderType);

    @GET("client/order/file/{id}")
    Observable<BaseResponse<OrderFile>> orderFileInfo(@Path("id") String id);


}
