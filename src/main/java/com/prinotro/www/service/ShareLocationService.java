package com.prinotro.www.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.CommonUtils;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.PrinoTroApp;

import constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShareLocationService extends Service {
    private static final String tag = "ShareLocationService";
    public static final String SHARE_LOCATION_ACTION = "share.location.action";

    private WifiManager wifiManager;
    public List<ScanResult> wifiList;
    private List<WIFI_ITEM> aryWifi = new ArrayList<>();

    private String mcc = "";
    private String mnc = "";
    private String cellID = "";
    private String lac = "";
    private String longitude = "";
    private String latitude = "";

    /**
     * Together with fiveMinute, this limits how often shareLocationToServer sends a fix.
     */
    private final int DISTANCE = 50;                    //(单位米）
    private final long fiveMinute = 5 * 60 * 1000;     //(单位毫秒)
    BroadcastReceiver mReceiver;
    /**
     * Set only after a share returns HTTP 200 with a body, so failed requests do not start the
     * five-minute window.
     */
    private long lastShareTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(SHARE_LOCATION_ACTION);
        mFilter.addAction("download.apk.file.action");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts sent through LocalBroadcastManager reach this receiver.
                if (intent.getAction().equals(SHARE_LOCATION_ACTION)) {
                    googleLocationMyPosition();
                } else if (intent.getAction().equals("download.apk.file.action")) {
                    Bundle bundle = intent.getExtras();
                    // A download broadcast without a "url" extra is ignored.
                    String url = bundle.getString("url");
                    if(url != null){
                        //下载软件包
                        downAPKFile(url);
                    }
                }
            }
        };
        // 注册广播接收
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mFilter);

        baiduLocationMyPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate and stops both location clients, so no
        // fixes arrive after the service is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (mBaiduLocationClient != null) {
            mBaiduLocationClient.stop();
        }
        if (mGoogleLocationClient != null) {
            mGoogleLocationClient.disconnect();
            // Cleared so googleLocationMyPosition would build a new client, and so onConnected
            // does not request updates after destruction.
            mGoogleLocationClient = null;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service works only while it is started.
        return null;
    }


    private LocationClient mGoogleLocationClient = null;
    private com.baidu.location.LocationClient mBaiduLocationClient = null;

    /**
     * Up to one update every 5 s, or every 16 ms when faster fixes are available. The listener
     * disconnects after the first fix, so each request normally yields a single fix.
     */
    private LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000) // 5 seconds
            .setFastestInterval(16) // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /**
     * Called for each SHARE_LOCATION_ACTION broadcast. The client is created once and reconnected
     * on every call.
     */
    public void googleLocationMyPosition() {
        Log.d(tag, "locationMyPosition");
        if (mGoogleLocationClient == null) {
            mGoogleLocationClient = new LocationClient(
                    getApplicationContext(),
                    new GooglePlayServicesClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            // The client may already have been cleared by onDestroy when this
                            // callback arrives.
                            if (mGoogleLocationClient != null) {
                                mGoogleLocationClient.requestLocationUpdates(REQUEST, googleLocationListener); //发送
                            }
                        }

                        @Override
                        public void onDisconnected() {
                        }
                    },
                    new GooglePlayServicesClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                        }
                    }
            );
        }
        if (mGoogleLocationClient != null) {
            mGoogleLocationClient.connect();
        }
    }

    LocationListener googleLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Double preLatitude = PrinoTroApp.getInstance().getPreLatitude();
            Double preLongitude = PrinoTroApp.getInstance().getPreLongitude();

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // Saved before the zero check, so a 0,0 fix also becomes the previous location for the
            // next distance test.
            PrinoTroApp.getInstance().savePreLocation(latitude, longitude);

            // Both branches disconnect, so this listener never handles more than one fix per
            // connect.
            if (latitude == 0 && longitude == 0) {
                if (mGoogleLocationClient != null) {
                    mGoogleLocationClient.disconnect();
                }
            } else {
                if (mGoogleLocationClient != null) {
                    mGoogleLocationClient.disconnect();
                }
                Log.d(tag, "stop");
                shareLocationToServer(latitude, longitude, preLatitude, preLongitude);
            }
        }
    };

    /**
     * Runs only from onCreate. The client stops after the first fix that is not 0,0.
     */
    public void baiduLocationMyPosition() {
        if (mBaiduLocationClient == null) {
            mBaiduLocationClient = new com.baidu.location.LocationClient(getApplicationContext());
        }
        mBaiduLocationClient.registerLocationListener(bdLocationListener); //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);              //是否打开GPS
        option.setAddrType("all");          //返回地址信息
        option.setCoorType("bd09ll");            //可选，设置返回经纬度坐标类型
        option.setScanSpan(5000);             //返回的位置时间间隔,单位:ms
        mBaiduLocationClient.setLocOption(option);
        mBaiduLocationClient.start();
        if (mBaiduLocationClient != null && mBaiduLocationClient.isStarted())
            mBaiduLocationClient.requestLocation();
        else
            Log.d("hanmeilin", "locClient is null or not started");
    }

    BDLocationListener bdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.d("hanmeilin", "onReceiveLocation");
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
            }
            Log.d("hanmeilin", sb.toString());


            Double preLatitude = PrinoTroApp.getInstance().getPreLatitude();
            Double preLongitude = PrinoTroApp.getInstance().getPreLongitude();

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            PrinoTroApp.getInstance().savePreLocation(latitude, longitude);

            // A fix at exactly 0,0 is not shared, and the client keeps running until a non-zero
            // fix arrives.
            if (latitude != 0 || longitude != 0) {
                shareLocationToServer(latitude, longitude, preLatitude, preLongitude);
                mBaiduLocationClient.stop();
            }
        }
    };

    /**
     * Sends one fix only if it passes the distance and time throttle, Wi-Fi is on and at least one
     * usable network is in the scan results. Otherwise it returns without any request.
     */
    private void shareLocationToServer(Double curLatitude, Double curLongitude, Double preLatitude, Double preLongitude) {
        Date curDate = new Date();
        if (preLatitude != null && preLongitude != null) {
            double distance = CommonUtils.GetDistance(curLongitude, curLatitude, preLongitude, preLatitude);
            Log.d(tag, "distance:" + distance);
            // The distance is measured from the previous fix received, which both listeners save
            // before calling here, not from the last fix that was sent. A fix is skipped only when
            // both limits hold: 30 m moved 2 minutes after the last share is skipped, while 80 m
            // after 1 minute or 30 m after 6 minutes is sent. With lastShareTime still 0, the time
            // test is false, so nothing is skipped until a share has succeeded.
            if ((distance < DISTANCE && curDate.getTime() - lastShareTime < fiveMinute)) {
                Log.d(tag, "distance<50 && time<fiveminute");
                return;
            }
        }

        //纬度
        if (curLatitude >= 0)
            this.latitude = String.format(Locale.US, "%.6f", curLatitude) + "N";
        else
            this.latitude = String.format(Locale.US, "%.6f", curLatitude) + "S";
        //经度
        if (curLongitude >= 0)
            this.longitude = String.format(Locale.US, "%.6f", curLongitude) + "E";
        else
            this.longitude = String.format(Locale.US, "%.6f", curLongitude) + "W";

        if (this.latitude == null || this.longitude == null) {
            Log.d(tag, "latitude or longtitude is empty");
            return;
        }

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }

        if (!wifiManager.isWifiEnabled()) {
            Log.d(tag, "wifi is disable");
            return;
        } else {
            // 读取WiFi扫描结果
            wifiList = wifiManager.getScanResults();
            if (wifiList == null) {
                Log.d(tag, "wifi list is empty");
                return;
            } else {
                aryWifi.clear();
                // Keeps at most 10 networks, in scan-result order, with a non-blank SSID and level
                // above -100 dBm. aryWifi is cleared first so entries from an earlier scan are not
                // sent again.
                for (int i = 0; i < wifiList.size(); i++) {
                    if (!StringUtils.isBlank(wifiList.get(i).SSID)
                            && wifiList.get(i).level > -100) {
                        aryWifi.add(new WIFI_ITEM(wifiList.get(i).BSSID, wifiList.get(i).SSID, wifiList.get(i).level));
                        if (aryWifi.size() >= 10) {
                            break;
                        }
                    }
                }

                if (aryWifi.isEmpty()) {
                    Log.d(tag, "wifi > -100 list is empty");
                    return;
                }
            }
        }


        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String imsi = mTelephonyMgr.getSubscriberId();
        mTelephonyMgr.getDeviceId();
        // The first three IMSI digits are taken as MCC and the next two as MNC. An IMSI shorter
        // than 5 characters leaves both unchanged.
        if (imsi != null && imsi.length() >= 5) {
            this.mcc = imsi.substring(0, 3);
            Log.d("mcc", "" + mcc);
            this.mnc = imsi.substring(3, 5);
            Log.d("mnc", "" + mnc);
        }
        int type = mTelephonyMgr.getPhoneType();
        Log.d("type", "" + type);
        CellLocation location = mTelephonyMgr.getCellLocation();
        if (type == TelephonyManager.PHONE_TYPE_GSM) {
            if (location instanceof GsmCellLocation) {
                Log.d("here", "test");
                GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                int nGSMCID = gsmCellLocation.getCid(); // 基站号
                Log.d("nGSMCID", "" + nGSMCID);

                // Cell ID and LAC are set only for a GSM cell with an ID above 0 and not equal to
                // 0xffff. mcc, mnc, cellID and lac are fields, so a call that does not refresh
                // them sends the values from an earlier call, or "" if none.
                if (nGSMCID > 0 && nGSMCID != 0xffff) {
                    Log.d("cidint", "" + nGSMCID);
                    this.cellID = Integer.toString(nGSMCID);
                    Log.d("cid", "" + cellID);
                    lac = Integer.toString(gsmCellLocation.getLac());
                    //LAC区域码
                    Log.d("lac", "" + lac);
                }
            }
        }

        DoRequestShareLocationToServer();
    }

    private class WIFI_ITEM implements Serializable {
        public int status = 0;
        public String mac = "";
        public String ssid = "";
        public int rssi = 0;

        public WIFI_ITEM(String _mac, String _ssid, int _rssi) {
            this.mac = _mac;
            this.ssid = _ssid;
            this.rssi = _rssi;
        }
    }

    private void DoRequestShareLocationToServer() {
        if (PrinoTroApp.getInstance() == null || PrinoTroApp.getInstance().getLoginResult() == null)
            return;

        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("token", "");
        params.add("mcc", mcc);
        params.add("mnc", mnc);
        params.add("lac", lac);
        params.add("cellID", cellID);
        params.add("longitude", longitude);
        params.add("latitude", latitude);

        // Wi-Fi parameters are numbered from 1, for example wifi_mac_1 to wifi_mac_3 for three
        // networks. totalnum_wifi gives the count.
        for (int i = 1; i <= aryWifi.size(); i++) {
            params.add("wifi_mac_" + i, aryWifi.get(i - 1).mac);
            params.add("wifi_ssid_" + i, aryWifi.get(i - 1).ssid);
            params.add("wifi_rssi_" + i, aryWifi.get(i - 1).rssi + "");
            Log.d("test:wifi" + i, aryWifi.get(i - 1).mac + "  " + aryWifi.get(i - 1).ssid + "  " + aryWifi.get(i - 1).rssi);
        }
        params.add("totalnum_wifi", aryWifi.size() + "");
        Log.d("test:totalwifi_num", aryWifi.size() + "");

        TwitterRestClient.get(Constants.SERVER_ADDRESS + "/user/share_location_to_server.gz", "", "", params, new
                TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // Only HTTP 200 with a non-null body counts as a completed share.
                        if (responseString != null && statusCode == 200) {
                            Log.d(tag, statusCode + "");
                            if (statusCode == 200) {
                                lastShareTime = new Date().getTime();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                }
        );
    }

    /**
     * Downloads asynchronously. It reports the result with a global broadcast of the fail action
     * or the success action.
     */
    void downAPKFile(String url){
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "onFailure: 软件包下载失败：" + e.getMessage());
                Intent intent = new Intent();
                intent.setAction("download.apk.file.fail.action");
                sendBroadcast(intent);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                is = response.body().byteStream();
                if(is != null){
                    try {
                        // 只有成功的应答才是软件包
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // 本应用在外部存储上的私有目录, 别的应用不能替换
                        File file = new File(getExternalFilesDir(null), getPackageName());
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.setAction("download.apk.file.fail.action");
                        sendBroadcast(intent);
                        // Returning here skips the success broadcast. The finally block still
                        // closes the stream and the response.
                        return;
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        response.close();
                    }
                }
                Log.d(tag, "onResponse: 软件包下载完成");

                Intent intent = new Intent();
                intent.setAction("download.apk.file.sucess.action");
                sendBroadcast(intent);
            }
        });
    }
}
