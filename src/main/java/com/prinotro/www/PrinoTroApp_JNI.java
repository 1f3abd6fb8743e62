/*
 * Declares the Java side of a native client library as an Application subclass; every method is
 * native, so all behaviour lives in native code and no Java state is kept here. LTC_createClient
 * returns an int id, which most other calls take as their first clientId argument, and
 * LTC_destoryClient takes that id too. Text is passed as byte arrays with explicit lengths, and
 * results come back as int codes, strings or bean objects and arrays.
 */
package com.prinotro.www;

import android.app.Application;

import com.prinotro.www.bean.stAccessPermission;
import com.prinotro.www.bean.stAnalyseCalcWalk;
import com.prinotro.www.bean.stCalcWalk;
import com.prinotro.www.bean.stGPSData;
import com.prinotro.www.bean.stHistoryItem;
import com.prinotro.www.bean.stIdInfo;
import com.prinotro.www.bean.stLogin;
import com.prinotro.www.bean.stSleepData;
import com.prinotro.www.bean.stTimeSpan;

public class PrinoTroApp_JNI extends Application {

    /**
     * host goes in as bytes with its length passed separately, and the returned int is the kind of
     * id the calls below take as clientId.
     */
    public native int LTC_createClient(byte[] host, int hostLen,int port, int time_out);
    public native void LTC_destoryClient(int clientId);

    /**
     * 用户登录
     * @param id :用户id
     * @param idLen :用户id的长度
     * @param passwd :用户密码
     * @param pwdLen :用户密码的长度
     */
    public native stLogin LTC_login(int clientId, byte[] id, int idLen, byte[] passwd, int pwdLen );

    /**
     * Takes an id and password as bytes with lengths, like LTC_login, but returns a plain int
     * instead of a stLogin bean.
     */
    public native int LTC_BindId(int clientId, byte[] id, int idLen, byte[] password, int pwdLen);

    /**
     * 用户注册
     * @param id :用户id
     * @param idLen :用户id的长度
     * @param passwd :用户密码
     * @param pwdLen :用户密码的长度
     * @param name :用户名字
     * @param nameLen :用户名字的长度
     * @param phone :用户电话
     * @param phoneLen :用户电话长度
     * @param mail :用户邮箱
     * @param mailLen :用户邮箱长度
     * @param addr :用户地址
     * @param addrLen :用户地址长度
     * @param ValidCode :用户验证码
     * @param codeLen :用户验证码长度
     */
    public native int LTC_regUser(int clientId, byte[] id, int idLen, byte[] passwd, int pwdLen, byte[] name, int nameLen,
                                 byte[] phone, int phoneLen, byte[] mail, int mailLen, byte[] addr, int addrLen,
                                 byte[] ValidCode, int codeLen);

    /**
     * 获取用户信息资料
     * @param clientId :客户端对象
     */
    public native stIdInfo LTC_getUserInfo(int clientId);
    /**
     * Text fields go in as byte arrays with their lengths, while gender, blood, height, weight,
     * step and sleep go in as plain ints.
     */
    public native int LTC_editUserInfo(int clientId, byte[] name, int nameLen,int gender,int blood,
                                        byte[] birthday,int birthdayLen,
                                        byte[] addr,int addrLen,
                                        byte[] phone,int phoneLen,
                                        byte[] mail,int mailLen,
                                        int height,int weight,int step,int sleep);
    public native int LTC_allowAccess(int clientId, byte[] visitor, int vLen);
    public native int LTC_addAccessPermission(int clientId, byte[] visitor, int vLen);
    /**
     * Unlike its neighbours this takes no clientId and has no LTC_ prefix, so selType is its only
     * input.
     */
    public native stAccessPermission getAccessPermission(int selType);
    public native int LTC_delAccessPermission(int clientId, byte[] visitor, int vLen);
    public native int LTC_editAccessPermissions(int clientId, int accessMode);
    public native int LTC_delVisitorItem(int clientId, byte[] visitor, int vLen);
    /**
     * Paged by startRow and endRow; permission entries come back as plain strings, whereas
     * LTC_getVisitorList returns stHistoryItem beans for the same row range.
     */
    public native String[] LTC_getAccessPermissionList(int clientId,int startRow, int endRow);
    public native stHistoryItem[] LTC_getVisitorList(int clientId,int startRow, int endRow);
    public native stTimeSpan LTC_getTimeSpan(int clientId);
    /**
     * The start and end of the span are passed as ints, with a remind value alongside them.
     */
    public native int LTC_eidtTimeSpan(int clientId,int startTime ,int endTime,int remind);
    /**
     * Each data query takes a token id as bytes with its length plus int date bounds; this one has
     * only an end date and a timespan.
     */
    public native stCalcWalk[] LTC_getCalcwalkData(int clientId, byte[] tokenId,int tidLen ,int dateend,int timespan);
    /**
     * Extends the same pattern with a start date, a funtype code and a boolean bs.
     */
    public native stAnalyseCalcWalk[] LTC_getAnalyseCalcwalkData(int clientId,byte[] tokenId, int tlen,int datestart, int dateend, int timespan,int funtype,boolean bs);
    public native stGPSData[] LTC_getGpsData(int clientId, byte[] tokenId,int tidLen ,int datestart, int dateend);
    public native stSleepData[] LTC_getSleepData(int clientId, byte[] tokenId,int tidLen ,int datestart, int dateend);
}
