/*
 * Constants shared by the check-in code: check-in type codes, request codes for activity results,
 * extra or bundle keys, upload progress states, work-phase strings, config source flags, check-in
 * mode codes, photo capture limits and map tip states. Any class can read them directly, and
 * classes that implement the interface can use them without qualification. CAPTURE_DURATION works
 * out to 10 × 60 × 1000 = 600000 milliseconds, which fits in an int.
 */
package com.galvonex.checkin.data;

/**
 * Interface fields are implicitly public static final, so each value here is a compile-time
 * constant.
 */
public interface CheckinConfig {
    //签到类型
    int CHECKIN_TYPE_INNER = 1;//内勤
    /**
     * The photo variants are 4 above their plain counterparts (1 to 5, 2 to 6).
     */
    int CHECKIN_TYPE_OUTER = 2;//外勤
    int CHECKIN_TYPE_PHOTO_INNER = 5;//拍照内勤
    int CHECKIN_TYPE_PHOTO_OUTER = 6;//拍照外勤

    /**
     * activity onActivityResult 的请求码
     */
    //定位结果
    int REQ_CODE_LOCATION = 100;
    //内勤拍照
    int REQ_INNER_CODE_CAMERA = 50;
    //内勤拍照之后的滤镜
    int REQ_PHOTO_FILTER = 5;
    //外勤定位失败拍照
    int REQ_OUTER_CANT_LOCATION_CODE_CAMERA = 51;
    //签退弹出的备注
    int REQ_CODE_SIGNOUT_ADD_REMARK = 60;
    //签退时定位失败签退的拍照结果
    int REQ_CODE_SIGNOUT_CANT_LOCATION_PHOTO_FILTER = 61;
    //签到时 拍照移动考勤 拍照
    int REQ_PHOTO_CODE_CAMERA = 52;
    /**
     * The request codes in this group are all distinct (100, 50, 51, 52, 5, 60 to 64, 30 to 33),
     * which lets a result handler tell them apart; a new request code must avoid these values.
     */
    int REQ_CODE_SIGNPHOTO_PHOTO_FILTER = 62;
    //签到时 拍照移动考勤 进去二次自拍的标识
    int REQ_CODE_SIGNPHOTO_PHOTO_SIGN_PICTURE = 63;
    //内勤拍照之后的滤镜
    int REQ_CODE_SIGNINNER_PHOTO_FILTER = 64;
    //内勤签到和内勤拍照签到的界面刷新（标题，正常打卡）
    int REQ_CODE_SIGNINNER_TAKEPHOTO = 32;
    /**
     * Pairs with 32 above: 32 refreshes after an inner photo and 33 after a photo check-in.
     */
    int REQ_CODE_SIGNPHOTO_TAKEPHOTO = 33;
    //外勤签到和外勤拍照签到定位的界面刷新
    int REQ_CODE_SIGNOUTER_LOCATION = 30;
    /**
     * Pairs with 30: 30 follows a located outer check-in and 31 the photo taken when location
     * failed.
     */
    int REQ_CODE_SIGNOUTER_CANT_LOCATION_TAKEPHOTO = 31;
    /**
     * 移动签到的配置项
     */
    String MOBILE_SIGN_CONFIG_ID = "mobile_sign_config_id";
    /**
     * 移动签到 加载过程中的提示
     */
    int RESCUE_UPLOAD_NONE = 0;
    /**
     * The states rise in upload order: 0 before, 1 during, 2 after success.
     */
    int RESCUE_UPLOADING = 1;
    int RESCUE_UPLOAD_SUCCESS = 2;

    /**
     * 移动签到 拍照移动考勤 拍照的拍照结果返回
     */
    String MOBILE_SIGN_TAKE_PICTURE_PIC_LIST_KEY = "mobile_sign_take_picture_pic_list_key";
    /**
     * 移动签到 拍照移动考勤 拍照结果保存路径
     */
    String MOBILE_SIGN_TAKE_PICTURE_RESULT_KEY = "mobile_sign_take_picture_result_key";
    /**
     * 移动签到 拍照移动考勤 二次自拍保存路径
     */
    String MOBILE_SIGN_PIC_OUTPUT_KEY = "mobile_sign_pic_output_key";

    /**
     *  移除错误签到记录的标识
     */
    String MOBILE_REMOVE_RECORD_ID = "mobile_remove_record_id";

    /**
     * These are uppercase string literals, so a comparison with equals is case-sensitive.
     */
    String WORK_START = "START";
    String WORK_REST = "REST";
    String WORK_END = "END";

    //考勤配置的获取方式 网络获取
    int SIGN_CONFIG_FROM_NET = 1;
    //考勤配置的获取方式 本地
    int SIGN_CONFIG_FROM_LOCAL = 2;

    // WIFI或者GPS有一个开启或签到地点无设置
    int CHECKIN_LOCATION = 0;
    // 上班签到
    int CHECKIN_SIGNIN = 1;
    // 上班签到-拍照
    int CHECKIN_SIGNIN_PIC = 2;
    // 下班签到
    int CHECKIN_SIGNOUT = 3;
    // 下班签到-拍照
    int CHECKIN_SIGNOUT_PIC = 4;
    // 弱网-拍照
    int CHECKIN_NOTNET_PIC = 5;

    //持续拍摄的时间长度 10分钟
    int CAPTURE_DURATION = 10 * 60 * 1000;

    //批量拍照的最大数量
    int CAPTURE_MAX_NUM = 5;
    //定位页面顶部提示内容的显示逻辑
    int MAP_TOP_TIP_HIDE = 0;
    /**
     * 0 hides the tip and 1 to 13 each select one tip; a new tip needs a value past 13.
     */
    int MAP_TOP_TIP_OPEN_CAMERA_PERM = 1;
    int MAP_TOP_TIP_NETWORK_LOW = 2;
    int MAP_TOP_TIP_NO_SIGN_GROUP = 3;
    int MAP_TOP_TIP_NO_WIFI_CONNECT = 4;
    int MAP_TOP_TIP_GPS_UNAVAILABLE = 5;
    int MAP_TOP_TIP_PREFER_WIFI_CONNECT = 6;
    int MAP_TOP_TIP_GPS_OR_WIFI_UNAVAILABLE = 7;
    int MAP_TOP_TIP_WIFI_UNAVAILABLE = 8;
    int MAP_TOP_TIP_NO_AVAILABLE_WIFI_MAC = 9;
    int MAP_TOP_TIP_WIFI_LIST_NOT_MATCH = 10;
    int MAP_TOP_TIP_WIFI_ONE_NOT_MATCH = 11;
    /**
     * The two location-failure tips are separate values, so a handler can show different text for
     * each.
     */
    int MAP_TOP_TIP_LOCATION_FAILED_1 = 12;
    int MAP_TOP_TIP_LOCATION_FAILED_2 = 13;

}
