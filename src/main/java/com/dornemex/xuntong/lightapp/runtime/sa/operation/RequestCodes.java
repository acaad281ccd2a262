package com.dornemex.xuntong.lightapp.runtime.sa.operation;

/**
 * Request codes of the activities and permission requests that bridge operations start. Every
 * listener of a web view sees every result, so each code is distinct; all fit in 16 bits.
 */
public final class RequestCodes {
    private RequestCodes() {
    }

    public static final int CHANGE_ORG_NAME = 8448;
    public static final int CHECK_IN_FEEDBACK = 8449;
    public static final int CHOOSE_IMAGE = 8450;
    public static final int CROP_IMAGE = 8451;
    public static final int FETCH_AVATAR = 8452;
    public static final int PICK_SOURCE_MAIN = 8453;
    public static final int PICK_WITHOUT_CROP = 8454;
    public static final int REQUEST_CAMERA = 8455;
    public static final int REQUEST_CAMERA_CROP = 8456;
    public static final int REQUEST_CHAT_APP_SORT = 8457;
    public static final int REQUEST_CHOOSE_IMAGE = 8458;
    public static final int REQUEST_CLOUDHUB_CONTACT = 8459;
    public static final int REQUEST_CODE_SIGN = 8460;
    public static final int REQUEST_CROP_IMAGE = 8461;
    public static final int REQUEST_PICK_PHOTO = 8462;
    public static final int REQUEST_SELECT_DEPARTMENT = 8463;
    public static final int REQUEST_SELECT_ORG = 8464;
    public static final int REQUEST_SELECT_OUTSIDE_FRIENDS = 8465;
    public static final int REQUEST_SELECT_PERSONS = 8466;
    public static final int REQUEST_SELECT_PERSONS_IN_ROLES = 8467;
    public static final int REQUEST_SELECT_PHOTOS = 8468;
    public static final int REQUEST_SELECT_ROLE = 8469;
    public static final int REQUEST_SET_DEPT_HEADER = 8470;
    public static final int REQUEST_TAKE_PHOTO = 8471;
    public static final int REQ_CAMERA_CROP = 8472;
    public static final int REQ_CAMERA_MAIN = 8473;
    public static final int REQ_CAMERA_SECONDARY = 8474;
    public static final int REQ_CONTENT_PICK = 8475;
    public static final int REQ_FILE_PICK = 8476;
    public static final int REQ_MULTI_IMAGE_MAIN = 8477;
    public static final int REQ_MULTI_IMAGE_SECONDARY = 8478;
    public static final int REQ_PHOTO_FILTER = 8479;
    public static final int SELECT_DEPARTMENT = 8480;
    public static final int SELECT_MOBILE_CONTACT = 8481;
    public static final int SELECT_ORGS = 8482;
    public static final int SELECT_PERSON = 8483;
    public static final int SELECT_REPLY_CONTACT = 8484;
    public static final int STORAGE = 8485;
    public static final int TAKE_PHOTO = 8486;
    public static final int TAKE_PHOTO_AND_CROP = 8487;
    public static final int VIDEO_RECORD = 8488;
    public static final int VIDEO_SELECT = 8489;
    public static final int SELECT_FILE = 8490;
    public static final int SELECT_LOCAL_FILE = 8491;
    public static final int SCAN_QR_CODE = 8492;
    public static final int SCAN_BIZ_CARD = 8493;
    public static final int CHOOSE_IMAGE_JS = 8494;
    public static final int SELECT_LOCATION = 8495;
    public static final int SIGNATURE_PAD = 8496;
    public static final int SELECT_GROUPS = 8497;
    public static final int GET_MOBILE_CONTACT = 8498;
    public static final int LOCATION_PERMISSION = 8499;
    public static final int RECORD_PERMISSION = 8500;
    public static final int SHARE = 8501;
}
