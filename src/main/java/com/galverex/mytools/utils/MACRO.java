/*
 * Holds shared constants as public static fields and runs no code; callers read them directly.
 * Most strings are keys that equal their own field name, used to pass values between screens and
 * in broadcasts. The others are file names. The ints are module indexes, request codes, message
 * types and screen modes. Sender and receiver must use the same key and codes.
 */
package com.galverex.mytools.utils;

public class MACRO {


    /* 模块编号*/
    public static int MO_BLOCK_NUMS = 8;
    /**
     * The eight module indexes run 0 to 7, one below MO_BLOCK_NUMS, so they fit an array of that
     * size; adding a module needs a new index and a raised count.
     */
    public static int MO_BLOCK_HOME = 0;
    public static int MO_BLOCK_DYNAMIC = 1;
    public static int MO_BLOCK_CHANNEL = 2;
    public static int MO_BLOCK_GUIDEBROWER= 3;
    public static int MO_BLOCK_PRIVILEGE = 4;
    public static int MO_BLOCK_MESSAGE = 5;
    public static int MO_BLOCK_MINE = 6;
    public static int MO_BLOCK_SETUP = 7;

    //用户管理界面默认模块
    public static final String NORMAL_OBJ = "NORMAL_OBJ";
    /**
     * Unlike the key above it, this field is not final, so it is no compile-time constant and any
     * code may reassign it; the same holds for every other non-final field here.
     */
    public static String USER_MANAGER_DEFAULT_MODULE = "USER_MANAGER_DEFAULT_MODULE";
    /**
     * Being final ints, these values can serve as switch case labels, which non-final ints such as
     * MO_BLOCK_HOME cannot.
     */
    public static final int USER_MANAGER_DEFAULT_MODULE_LOGIN = 0;
    public static final int USER_MANAGER_DEFAULT_MODULE_REGISTER = 1;
    public static final int USER_MANAGER_DEFAULT_MODULE_PERSONINFO = 2;

    //模块跳转相关
    public static String HOME_MODULE_OBJ = "HOME_MODULE_OBJ";
    public static final String MODULE_OBJ = "MODULE_OBJ";
    public static final String MODULE_ID = "MODULE_ID";
    public static final String LOGIN_FLAG = "LOGIN_FLAG";

    /* 获取本地头像照相机回调ID */
    public static final int PHOTOGRAPH = 1;
    /* 获取本地头像照片库回调ID */
    public static final int PICK_PHOTO = 2;
    /* 获取本地头像回调ID */
    public static final int PHOTORESULT = 3;
    /* 本地头像名称 */
    public static final String SAVE_AVATORNAME = "head.png";

    //更多界面跳转方式
    public static final int MAIN_TOP_RIGHT_DIALOG_RESULT_ID = 1;
    /**
     * MAIN_TOP_RIGHT_DIALOG_RESULT_ID and MAIN_TOP_DIRECTION_RIGHT both equal 1, so a bare value
     * of 1 cannot tell which of the two it came from.
     */
    public static final int MAIN_TOP_DIRECTION_LEFT = 0;
    public static final int MAIN_TOP_DIRECTION_RIGHT = 1;
    public static final int MAIN_TOP_DIRECTION_MIDDLE = 2;

    //获取本地图片Flag
    public static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Request codes are only told apart within one result handler. PHOTOGRAPH, PICK_PHOTO and
     * PHOTORESULT reuse 1 to 3, so do not mix the two sets in one screen.
     */
    public static final int IMAGE_REQUEST_CODE = 0;
    public static final int RESULT_REQUEST_CODE = 2;
    public static final int IMAGE_OPEN_DOCUMENT_CODE = 3;
    /**
     * Of this set, only 0 and 4 differ from PHOTOGRAPH, PICK_PHOTO and PHOTORESULT.
     */
    public static final int IMAGE_PICK_CODE = 4;

    public static String MORE_MANAGER_TYPE = "MORE_MANAGER_TYPE";
    /**
     * At -1 this lies below every other int code in the class except INVALID_USER_ID.
     */
    public static int MORE_MANAGER_TYPE_INVALID = -1;

    public static String MORE_MANAGER_DEFAULT_MODULE = "MORE_MANAGER_DEFAULT_MODULE";

    /**
     * These are file names, not keys, and they are fixed, so each new capture or upload copy gets
     * the same name as the one before.
     */
    public static String TAKE_PICTURE_TEMP_NAME = "TEMP.jpg";
    public static String PHOTO_UPLOAD_TEMP_NAME = "UPLOAD_TEMP.jpg";

    //断点调试是否保存消息标志位
    public static int SAVE_OBJECT_TO_DB_FLAG = 1;

    public static String USER_LIST_OBJ = "USER_LIST_OBJ";
    public static String USER_HEAD_URL = "USER_HEAD_URL";
    public static String ENABLE_START_CHAT_BUTTON = "ENABLE_START_CHAT_BUTTON";

    public static String TAKE_PICTURE_TIME = "TAKE_PICTURE_TIME";
    public static final String BIND_AUTHORITY = "BIND_AUTHORITY";
    /**
     * Zero marks an invalid picture time, so a real time must differ from zero.
     */
    public static final int INVALID_PICTURE_TIME = 0;

    public static String RECEIVER_ID = "RECEIVER_ID";

    //消息发送状态
    public static final String SEND_STATUS_ING = "SEND_STATUS_ING";//发送中
    public static final String SEND_STATUS_SUCCESS = "SEND_STATUS_SUCCESS";//发送成功
    public static final String SEND_STATUS_FAIL = "SEND_STATUS_FAIL";//发送失败

    /**
     * Display statuses have their own string values, so a send status never equals a display
     * status; being strings, they are compared with equals, not ==.
     */
    public static final String DISPLAY_STATUS_ING = "DISPLAY_STATUS_ING";//显示中
    public static final String DISPLAY_STATUS_SUCCESS = "DISPLAY_STATUS_SUCCESS";//显示成功
    public static final String DISPLAY_STATUS_FAIL = "DISPLAY_STATUS_FAIL";//显示失败

    //聊天Activity 广播相关
    public static String BROADCAST_CHATTING_ACTION = "BROADCAST_CHATTING_ACTION";
    public static String BROADCAST_CHATTING_ACTION_MSG_TYPE = "BROADCAST_CHATTING_ACTION_MSG_TYPE";
    public static String BROADCAST_CHATTING_ACTION_CHATTING_ID = "BROADCAST_CHATTING_ACTION_CHATTING_ID";
    public static String BROADCAST_CHATTING_ACTION_MSG_ID = "BROADCAST_CHATTING_ACTION_MSG_ID";

    //聊天相关
    public static String CHATTING_ID="CHATTING_ID";
    public static String CHATTING_ID_LIST="CHATTING_ID_LIST";
    public static String CHATTING_OBJECT = "CHATTING_OBJECT";
    public static String CHATTING_TITLE = "CHATTING_TITLE";
    public static String CHATTING_LAST_INPUT_CONTENT = "CHATTING_LAST_INPUT_CONTENT";

    //聊天发送消息类型
    public static final int SEND_DATA_TYPE_TEXT = 1;
    /**
     * Message types start at 1, so 0 matches no type.
     */
    public static final int SEND_DATA_TYPE_FACE = 2;
    public static final int SEND_DATA_TYPE_AUDIO = 3;
    public static final int SEND_DATA_TYPE_PICTURE = 4;

    //联系人界面类型：发起聊天/添加好友
    public static String CHAT_CONTACT_ACTIVITY_TYPE = "CHAT_CONTACT_ACTIVITY_TYPE";
    /**
     * Values 1 and 2 leave 0 free, so a zero read back matches neither mode.
     */
    public static int CHAT_CONTACT_ACTIVITY_TYPE_CREATECHAT = 1;
    public static int CHAT_CONTACT_ACTIVITY_TYPE_ADDFRIENDS = 2;

    //修改参数相关
    public static int PARAMETER_MODIFY_ACTIVITY = 7;
    public static String PARAMETER_MODIFY_VALUE = "PARAMETER_MODIFY_VALUE";

    //Main Top Right Module相关
    public static String MAIN_TOP_RIGHT_DIALOG = "MAIN_TOP_RIGHT_DIALOG";
    public static String MAIN_TOP_DIALOG = "MAIN_TOP_DIALOG";
    public static String MAIN_TOP_ITEMS_TITLE = "MAIN_TOP_ITEMS_TITLE";
    public static String MAIN_TOP_ITEMS_IMAGE_ID = "MAIN_TOP_ITEMS_IMAGE_ID";
    public static String MAIN_TOP_DIRECTION = "MAIN_TOP_DIRECTION";

    public static String ZXING_SCAN_TYPE = "ZXING_SCAN_TYPE";
    public static int ZXING_SCAN_TYPE_NORMAL = 0;
    public static int ZXING_SCAN_TYPE_PROFESSION = 1;
    public static String ZXING_SCAN_FLAG = "ZXING_SCAN_FLAG";
    public static String ZXING_SCAN_RESULT = "ZXING_SCAN_RESULT";
    public static String PROFESSION_CHECK_RESULT = "PROFESSION_CHECK_RESULT";
    public static String WATCH_BIND_STATUS = "WATCH_BIND_STATUS";

    /**
     * This equals MORE_MANAGER_TYPE_INVALID, both at -1.
     */
    public static final int INVALID_USER_ID = -1;
    public static final String NORMAL_PARAMER_1 = "NORMAL_PARAMER_1";
    public static final String NORMAL_PARAMER_2 = "NORMAL_PARAMER_2";
    public static final String NORMAL_PARAMER_3 = "NORMAL_PARAMER_3";
    public static final String NORMAL_PARAMER_4 = "NORMAL_PARAMER_4";

    public static final String MAP_LOCATION_TYPE = "MAP_LOCATION_TYPE";
    public static final int MAP_LOCATION_TYPE_CUS_POS = 1;
    /**
     * The current position is 0 and the custom position is 1, declared in reverse order.
     */
    public static final int MAP_LOCATION_TYPE_CUR_POS = 0;
}
