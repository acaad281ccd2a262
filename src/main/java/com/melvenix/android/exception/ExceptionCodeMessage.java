/*
 * Maps server error codes to user-facing text: a static block fills the SparseArray
 * CODE_TO_MESSAGE with localized strings, and getCodeMsg looks a code up there, returning null
 * when there is no entry. The code constants are public static int fields but not final, so they
 * are not compile-time constants and cannot serve as switch case labels. The static block runs
 * once, on first use of the class, so the texts are read then and the keys are whatever the fields
 * hold at that moment. Only part of the constants are registered, and ExceptionUtil turns a
 * WeiboException's code into text through this table.
 */
package com.melvenix.android.exception;

import android.util.SparseArray;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;

/**
 * 错误码与提示文案的对应表，用于解释服务器返回的错误
 */
public class ExceptionCodeMessage {
    /**
     * Not registered in the static block, so getCodeMsg(40000) returns null.
     */
    public static int CODE_400_00 = 40000;
    /**
     * 人员姓名为空 personName is empty
     */
    public static int CODE_400_01 = 40001;
    /**
     * 未关注此人员 focusId not in att_targetId
     */
    public static int CODE_400_02 = 40002;
    /**
     * 未找到相应内容 not found
     */
    public static int CODE_400_03 = 40003;
    /**
     * 未找到相应内容 not found
     */
    public static int CODE_400_04 = 40004;
    /**
     * 当前用户已关注此人 Already has the focus
     */
    public static int CODE_400_05 = 40005;
    /**
     * EH_ID为空 *
     */
    public static int CODE_400_06 = 40006;
    /**
     * 用户不存在 not exists
     */
    public static int CODE_400_07 = 40007;
    /**
     * 关注不存在 attention not exists
     */
    public static int CODE_400_08 = 40008;
    /**
     * 根据eh_id找不到人信息
     */
    public static int CODE_400_09 = 40009;
    /**
     * 搜索企业失败 search enterprise by keyword error
     */
    public static int CODE_400_10 = 40010;
    /**
     * 没有token or rsavekey找到相应内容 not found
     */
    public static int CODE_400_11 = 40011;
    /**
     * 不是父节点类型无法添加成员 not parentnode
     */
    public static int CODE_400_12 = 40012;
    /**
     * 该节点不是公司 node is not company,manage failed
     */
    public static int CODE_401_01 = 40101;
    /**
     * 该公司没有管理权限 company has no manage permission
     */
    public static int CODE_401_02 = 40102;
    /**
     * 没有管理权限 no manage permission
     */
    public static int CODE_401_03 = 40103;
    /**
     * 不能修改公司节点 company node can not modify
     */
    public static int CODE_401_04 = 40104;
    /**
     * 用户未登录 notAuthenticated
     */
    public static int CODE_401_05 = 40105;
    /**
     * 登入错误 error_login
     */
    public static int CODE_401_06 = 40106;
    /**
     * unSuccess
     */
    public static int CODE_401_07 = 40107;
    /**
     * 该会议已被其他用户锁定 call_in_conference_is_locked
     */
    public static int CODE_401_08 = 40108;
    /**
     * 该成员已存在，加入会议失败 call_in_conference_exists
     */
    public static int CODE_401_09 = 40109;
    /**
     * 该用户不在会议成员列表中 call_in_conference_member_not_fount
     */
    public static int CODE_401_10 = 40110;
    /**
     * 主持人密码不匹配 call_in_conference_Host_code
     */
    public static int CODE_401_11 = 40111;
    /**
     * 访客密码不匹配 call_in_conference_attendee_code
     */
    public static int CODE_401_12 = 40112;
    /**
     * 本人未登录 has_no_user_in_session
     */
    public static int CODE_401_13 = 40113;
    /**
     * 该会议已经结束 call_in_conference_is_over
     */
    public static int CODE_401_14 = 40114;
    /**
     * 该会议不存在  call_in_conference_is_not_exists
     */
    public static int CODE_401_15 = 40115;

    /**
     * This and the next two codes have no description here but are registered, mapping to ext_44,
     * ext_45 and ext_46.
     */
    public static int CODE_401_16 = 40116;

    public static int CODE_401_17 = 40117;

    public static int CODE_401_18 = 40118;

    /**
     * Registered with ext_47; 40300, the value isCreateExtGroup tests, has neither a field nor an
     * entry.
     */
    public static int CODE_403_01 = 40301;

    /**
     * Registered with ext_48, and the next field with ext_49.
     */
    public static int CODE_403_601 = 403601;
    public static int CODE_403_62 = 40362;

    /**
     * CODE_400_13 through CODE_400_23 are never put in CODE_TO_MESSAGE, so getCodeMsg yields null
     * for 40013 to 40023 and ExceptionUtil falls back to the exception's own detail text.
     */
    public static int CODE_400_13 = 40013;
    public static int CODE_400_14 = 40014;
    public static int CODE_400_15 = 40015;
    public static int CODE_400_16 = 40016;
    public static int CODE_400_17 = 40017;
    public static int CODE_400_18 = 40018;
    public static int CODE_400_19 = 40019;
    public static int CODE_400_20 = 40020;
    public static int CODE_400_21 = 40021;
    public static int CODE_400_22 = 40022;
    public static int CODE_400_23 = 40023;
    /**
     * Only 50001 and 50002 are registered; CODE_500_03 to CODE_500_05 have no entry.
     */
    public static int CODE_500_01 = 50001;
    public static int CODE_500_02 = 50002;
    public static int CODE_500_03 = 50003;
    public static int CODE_500_04 = 50004;
    public static int CODE_500_05 = 50005;
    /**
     * These three codes have no entry in the table either, so getCodeMsg returns null for them.
     */
    public static int CODE_EVENT_ERROR = 100201001;
    public static int CODE_NON_CERTIFIED_ENTERPRISES = 130101001;
    public static int CODE_NON_TRUSTED_DEVICE = 130101002;
    /**
     * Keyed by primitive int, so lookups avoid boxing; it is public and mutable, so a put made
     * elsewhere changes what getCodeMsg returns for every caller.
     */
    public static SparseArray<String> CODE_TO_MESSAGE = new SparseArray<String>();

    static {
        // Each put reads the field's current value as the key and resolves its text once through
        // ContextUtils.getString2; SparseArray keeps one value per key, so a second put with the
        // same key would replace the earlier text.
        CODE_TO_MESSAGE.put(CODE_400_01, ContextUtils.getString2(R.string.ext_17));
        CODE_TO_MESSAGE.put(CODE_400_02, ContextUtils.getString2(R.string.ext_18));
        CODE_TO_MESSAGE.put(CODE_400_03, ContextUtils.getString2(R.string.ext_19));
        CODE_TO_MESSAGE.put(CODE_400_04, ContextUtils.getString2(R.string.ext_20));
        CODE_TO_MESSAGE.put(CODE_400_05, ContextUtils.getString2(R.string.ext_21));
        CODE_TO_MESSAGE.put(CODE_400_06, ContextUtils.getString2(R.string.ext_22));
        CODE_TO_MESSAGE.put(CODE_400_07, ContextUtils.getString2(R.string.ext_23));
        CODE_TO_MESSAGE.put(CODE_400_08, ContextUtils.getString2(R.string.ext_24));
        CODE_TO_MESSAGE.put(CODE_400_09, ContextUtils.getString2(R.string.ext_25));
        CODE_TO_MESSAGE.put(CODE_400_10, ContextUtils.getString2(R.string.ext_26));
        CODE_TO_MESSAGE.put(CODE_400_11, ContextUtils.getString2(R.string.ext_27));
        CODE_TO_MESSAGE.put(CODE_400_12, ContextUtils.getString2(R.string.ext_28));

        // All eighteen 401 codes, CODE_401_01 to CODE_401_18, are registered, each with the next
        // string resource in order, ext_29 to ext_46.
        CODE_TO_MESSAGE.put(CODE_401_01, ContextUtils.getString2(R.string.ext_29));
        CODE_TO_MESSAGE.put(CODE_401_02, ContextUtils.getString2(R.string.ext_30));
        CODE_TO_MESSAGE.put(CODE_401_03, ContextUtils.getString2(R.string.ext_31));
        CODE_TO_MESSAGE.put(CODE_401_04, ContextUtils.getString2(R.string.ext_32));
        CODE_TO_MESSAGE.put(CODE_401_05, ContextUtils.getString2(R.string.ext_33));
        CODE_TO_MESSAGE.put(CODE_401_06, ContextUtils.getString2(R.string.ext_34));
        CODE_TO_MESSAGE.put(CODE_401_07, ContextUtils.getString2(R.string.ext_35));
        CODE_TO_MESSAGE.put(CODE_401_08, ContextUtils.getString2(R.string.ext_36));
        CODE_TO_MESSAGE.put(CODE_401_09, ContextUtils.getString2(R.string.ext_37));
        CODE_TO_MESSAGE.put(CODE_401_10, ContextUtils.getString2(R.string.ext_38));
        CODE_TO_MESSAGE.put(CODE_401_11, ContextUtils.getString2(R.string.ext_39));
        CODE_TO_MESSAGE.put(CODE_401_12, ContextUtils.getString2(R.string.ext_40));
        CODE_TO_MESSAGE.put(CODE_401_13, ContextUtils.getString2(R.string.ext_41));
        CODE_TO_MESSAGE.put(CODE_401_14, ContextUtils.getString2(R.string.ext_42));
        CODE_TO_MESSAGE.put(CODE_401_15, ContextUtils.getString2(R.string.ext_43));
        CODE_TO_MESSAGE.put(CODE_401_16, ContextUtils.getString2(R.string.ext_44));
        CODE_TO_MESSAGE.put(CODE_401_17, ContextUtils.getString2(R.string.ext_45));
        CODE_TO_MESSAGE.put(CODE_401_18, ContextUtils.getString2(R.string.ext_46));

        CODE_TO_MESSAGE.put(CODE_403_01, ContextUtils.getString2(R.string.ext_47));

        CODE_TO_MESSAGE.put(CODE_403_601, ContextUtils.getString2(R.string.ext_48));

        CODE_TO_MESSAGE.put(CODE_403_62, ContextUtils.getString2(R.string.ext_49));

        CODE_TO_MESSAGE.put(CODE_500_01, ContextUtils.getString2(R.string.ext_50));
        CODE_TO_MESSAGE.put(CODE_500_02, ContextUtils.getString2(R.string.ext_51));

    }

    /**
     * Returns true only for 40300; every other code, including the registered 403 ones, gives
     * false.
     */
    public static boolean isCreateExtGroup(int code) {
        if (code == 40300)
            return true;
        else
            return false;
    }

    /**
     * getCodeMsg(40001) returns the ext_17 text, while getCodeMsg(40013) returns null. None of the
     * ERR_CODE_ constants below is a key, so all of them come back null; some also share values,
     * such as ERR_CODE_FILE_MOVE and ERR_CODE_FREECALL_ACCOUNT_NOTEXIST, both 1001, so the number
     * alone cannot tell them apart.
     */
    public static String getCodeMsg(int code) {
        return CODE_TO_MESSAGE.get(code);
    }

    /**
     * 账号不存在
     */
    public static int ERR_CODE_ACCOUNT_NOTEXIST = 100004;
    /**
     * 注册时用户在server端已存在，需要加入企业
     */
    public static int ERR_CODE_ENTERPRISE_EXISTED = 100016;
    /**
     * 注册时用户在server端已存在，需要加入企业
     */
    public static int ERR_CODE_ENTERPRISE_EXISTED_YZJ = 900010;


    /**
     * 域账号免拨未绑定手机号检测状态码ERROR_CODE=1020
     */
    public static int ERR_CODE_DOMAIN_AUTHENTICATION_BIND_PHONE = 1020;

    /**
     * 邀请码错误
     */
    public static int ERR_CODE_INVALID_PWD = 1004;
    /**
     * 第三方登录未绑定手机号
     */
    public static int ERR_CODE_THIRD_BIND_PHONE = 2020;
    /**
     * 邮箱已经注册，但没有归属于任何公司
     */
    public static int ERR_CODE_NO_ENTERPRISE = 2025;

    /**
     * 签名已存在
     */
    public static int ERR_CODE_NAME_EXISTED = 30023;

    /**
     * 签名需要审核
     */
    public static int ERR_CODE_NAME_SHOULD_CHECK = 20001;

    /**
     * 该账号还未激活
     */
    public static int ERR_CODE_ACCOUNT_NOTACTIVATED = 1010;
    /**
     * 手机号未绑定
     */
    public static int ERR_CODE_JDY_PHONE_NOT_BIND = 100031;

    /**
     * 手机号未验证
     */
    public static int ERR_CODE_JDY_PHONE_NOT_VERIFY = 100032;

    /**
     * 文件跳转到组织架构，使用过程中服务异常
     */
    public static int ERR_CODE_FILE_MOVE = 1001;

    /**
     * 申请免拨账号异常
     */
    public static int ERR_CODE_FREECALLL_APPLY_ACCOUNT_FAILED = 1005;
    /**
     * 申请号码超过上限
     */
    public static int ERR_CODE_FREECALLL_CALLER_DISPLAYNUM_STATE_ERROR = 1006;
    /**
     * 该区域由于业务协议约束，当前暂未开通次业务
     */
    public static int ERR_CODE_FREECALL_AREA_ERROR = 1007;
    /**
     * 获取免拨账号token服务异常
     */
    public static int ERR_CODE_FREECALL_TOKEN_FAILED = 1000;
    /**
     * 免拨账号不存在
     */
    public static int ERR_CODE_FREECALL_ACCOUNT_NOTEXIST = 1001;
    /**
     * 免拨账号未绑定手机
     */
    public static int ERR_CODE_FREECALL_NO_BINDED_PHONE = 1002;
    /**
     * 免拨账号异常
     */
    public static int ERR_CODE_FREECALL_CALL_FAILED = 1003;
    /**
     * 免拨账号剩余时间不足
     */
    public static int ERR_CODE_FREECALL_NO_TIME = 1004;
    /**
     * 免拨外呼并发超限制
     */
    public static int ERR_CODE_FREECALL_MAX_CALLING = 2002;
}
