/*
 * Holds the mutable base URLs for API and image requests plus endpoint paths, which are resolved
 * relative to SERVER_URL. chageServer switches both base URLs together between the production and
 * development pairs. RequestCreate keys its cached proxies by base URL, so after a switch a new
 * proxy is built, while the old one stays cached until clearServerConfig runs.
 */
package com.megvii.common.http;

/**
 * describe：http地址
 */

public class HttpUrls {
    /**
     * Not final, so chageServer can replace it; each value ends in a slash, as Retrofit's baseUrl
     * requires.
     */
    public static String SERVER_URL = "https://api.example/prod-api/";
    public static String IMAGE_URL = "https://api.example/";
    public static final String SERVER_URL_DEV = "http://dev.example/prod-api/";
    public static final String SERVER_URL_PRO = "https://api.example/prod-api/";
    public static final String IMAGE_URL_DEV = "http://dev.example/";
    public static final String IMAGE_URL_PRO = "https://api.example/";


    /**
     * 用户登录
     */
    public static final String API_USER_LOGIN = "client/login";

    /**
     * 修改密码
     */
    public static final String API_USER_UPDATE_PASSWOD = "client/updatePass";
    /**
     * 用户信息
     */
    public static final String API_USER_INFO = "client/info";

    /**
     * 当前任务
     */
    public static final String API_ORDER_CURRENT = "client/order/current";

    /**
     * 任务接收
     */
    public static final String API_ORDER_ACCEPT = "client/accept/{id}";

    /**
     * 拒绝接受任务
     */
    public static final String API_ORDER_REFUSED = "client/refused/{id}";

    /**
     * 订单详情
     */
    public static final String API_ORDER_DETAIL = "client/order/{id}";

    /**
     * 图片上传
     */
    public static final String API_ORDER_UPLOAD = "client/order/upload";

    /**
     * 更新头像
     */
    public static final String API_USER_UPDATE_HEAD = "client/avatar";

    /**
     * 编辑用户信息
     */
    public static final String API_USER_EDIT = "client/edit";

    /**
     * 提交订单信息
     */
    public static final String API_ORDER_SUBMIT = "client/order/submit";

    /**
     * 历史订单
     */
    public static final String API_ORDER_HISTORY = "client/order/his";

    /**
     * 订单文件信息
     */
    public static final String API_ORDER_FILE_INFO = "client/order/file/{id}";

    /**
     * 切换服务器：0为正式，其它为测试
     */
    public static void chageServer(int serverIndex) {
        // Index 0 selects production; any other value, for example 1 or -1, selects development
        // for both URLs.
        SERVER_URL = serverIndex == 0 ? SERVER_URL_PRO : SERVER_URL_DEV;
        IMAGE_URL = serverIndex == 0 ? IMAGE_URL_PRO : IMAGE_URL_DEV;
    }
}
