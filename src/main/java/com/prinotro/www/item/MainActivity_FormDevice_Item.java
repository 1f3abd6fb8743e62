/*
 * Shows one device row on the home list: setContent fills name, ID, a battery icon bucketed from
 * the electricity value, the location time and the stored address, and loads the head image.
 * Addresses can be refreshed two ways, both writing into the current WatchListEntity and the
 * address text view: reverseGeoCode sends a query through a Baidu GeoCoder created in init, whose
 * answer arrives in onGetReverseGeoCodeResult and onGetAddrResult, and DoRequestGoogleReverse
 * queries the Google geocoding web service and cuts the address out of the raw response text. Both
 * paths use the content field, so setContent must have run before their results arrive.
 */
package com.prinotro.www.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.WatchListEntity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 介绍: 首页 设备信息列表项
 */
public class MainActivity_FormDevice_Item extends LinearLayout implements OnGetGeoCoderResultListener {
    private String tag = MainActivity_FormDevice_Item.class.getSimpleName();
    private Context context = null;
    private WatchListEntity content = null;
    private ImageView imageview_icon;
    private TextView textview_name;
    private TextView textview_deviceid;
    private ImageView imageview_dianlaing;
    private TextView textview_dingweishijian;
    private TextView textview_dingweididian;

    public MainActivity_FormDevice_Item(Context parent) {
        super(parent);
        this.context = parent;
        init();
    }

    public MainActivity_FormDevice_Item(Context parent, AttributeSet attrs) {
        super(parent, attrs);
        this.context = parent;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_device_item, this);
        imageview_icon = (ImageView) findViewById(R.id.imageview_icon);
        textview_name = (TextView) findViewById(R.id.textview_name);
        textview_deviceid = (TextView) findViewById(R.id.textview_deviceid);
        imageview_dianlaing = (ImageView) findViewById(R.id.imageview_dianlaing);
        textview_dingweishijian = (TextView) findViewById(R.id.textview_dingweishijian);
        textview_dingweididian = (TextView) findViewById(R.id.textview_dingweididian);

        // Each row owns its own GeoCoder and registers itself as listener, so geocoding results
        // come back to the row that asked.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    public Object getContent() {
        return content;
    }

    public void setContent(WatchListEntity content) {
        this.content = content;
        if(content != null) {
            String temp = "";
            // A null or empty name falls through to the default name.
            temp = content.getDevname() == null ? "" : content.getDevname();
            if (temp.length() <= 0) {
                temp = context.getString(R.string.str_hubaoxing);
            }
            textview_name.setText(temp);
            textview_deviceid.setText("ID:" + content.getWatchId());
            // Parse failures leave 0, which selects the emptiest battery icon; e.g. "20" falls in
            // 16-30 and shows dianliang2, while values above 100 match no branch.
            int iElectricity = 0;
            try {
                iElectricity = Integer.parseInt(content.getElectricity());
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }
            if (iElectricity <= 5) {
                imageview_dianlaing.setImageResource(R.drawable.dianliang0);
            } else if (iElectricity > 5 && iElectricity <= 15) {
                imageview_dianlaing.setImageResource(R.drawable.dianliang1);
            } else if (iElectricity > 15 && iElectricity <= 30) {
                imageview_dianlaing.setImageResource(R.drawable.dianliang2);
            } else if (iElectricity > 30 && iElectricity <= 70) {
                imageview_dianlaing.setImageResource(R.drawable.dianliang3);
            } else if (iElectricity > 70 && iElectricity <= 100) {
                imageview_dianlaing.setImageResource(R.drawable.dianliang4);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Log.d("item_debug", "content.getCalcTime():" + content.getCalcTime());
            long lcc_time1 = 0L;
            // Only the exact empty string triggers the fallback to the device clock; any other
            // value goes to Long.valueOf.
            if ("".equals(content.getCalcTime())) {
                Calendar calendar = Calendar.getInstance();
                long unixTime = calendar.getTimeInMillis();
                //当前时间 (UTC, 秒为单位)
                lcc_time1 = unixTime / 1000;
                Log.d("item_debug", "lcc_time1 aaa:" + lcc_time1);
            } else {
                //这个是服务器返回的时间（秒为单位）
                lcc_time1 = Long.valueOf(content.getCalcTime());
                Log.d("item_debug", "lcc_time1 bbb:" + lcc_time1);
            }
            // Seconds are scaled to milliseconds for the Date, e.g. 90 becomes 90000 ms; the
            // pattern renders it in the device's default time zone.
            temp = sdf.format(new Date(1000 * lcc_time1));
            textview_dingweishijian.setText(temp);
            // Shows the address the entity already holds; the geocoding callbacks below may
            // replace it later.
            textview_dingweididian.setText("" + content.getAddr());
            //显示头像
            PrinoTroApp.getInstance().DisplayImage("" + content.getHeadImage(), imageview_icon, R.drawable.main_default_head1, 0);
        }
    }

    /**
     * The explicit null initializer runs before the constructor bodies, so the GeoCoder assigned
     * by init() is not overwritten.
     */
    private GeoCoder mSearch = null;
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Failed or missing forward-geocode results are ignored.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (getResources().getConfiguration().locale.getCountry().equals("CN")
                || getResources().getConfiguration().locale.getCountry().equals("TW")) {
            String strInfo = String.format("\u03b3\ufffd\u0223\ufffd%f \ufffd\ufffd\ufffd\u0223\ufffd%f",
                    result.getLocation().latitude, result.getLocation().longitude);
        } else {
            String strInfo = String.format("Latitude\ufffd\ufffd%f Longitude\ufffd\ufffd%f",
                    result.getLocation().latitude, result.getLocation().longitude);
        }
    }
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        onGetAddrResult(result);
    }

    /**
     * Public so callers can also feed a reverse result directly; results without a location or
     * with a blank address leave the current text untouched.
     */
    public void onGetAddrResult(ReverseGeoCodeResult res) {
        if(res == null || res.getLocation() == null || StringUtils.isBlank(res.getAddress())) {
            return;
        }
        // Writing the address back into the entity lets a later setContent with the same object
        // show it again.
        content.setAddr(res.getAddress());
        textview_dingweididian.setText("" + content.getAddr());
    }

    /**
     * Asynchronous: the answer arrives later through onGetReverseGeoCodeResult on this row.
     */
    public void reverseGeoCode(ReverseGeoCodeOption arg0) {
        mSearch.reverseGeoCode(arg0);
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the GeoCoder only when the garbage collector finalizes this row, not when it
        // leaves the screen.
        if(mSearch != null) {
            mSearch.destroy();
        }
        super.finalize();
    }

    /*使用google api反查地址*/
    public void DoRequestGoogleReverse(String latlng) {
        // The language starts null, so the locale branch always runs: traditional Chinese gives
        // zh-TW, simplified Chinese gives zh-CN, and every other locale gives en.
        String language = null;
        if (TextUtils.isEmpty(language)) {
            Locale locale = getResources().getConfiguration().locale;
            if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                language = "zh-TW";
            } else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                language = "zh-CN";
            } else {
                language = "en";
            }
        }
        RequestParams params = new RequestParams();
        params.add("latlng", latlng);
        params.add("sensor", "false");
        params.add("language", language);
        TwitterRestClient.get("http://maps.googleapis.com/maps/api/geocode/json",
                "", "", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only logged; the address view keeps its previous text.
                TcLog.d(tag, "test onFailure" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(!StringUtils.isBlank(responseString)) {
                    // The address is cut from the raw response text rather than parsed as JSON:
                    // the slice runs from just after the first formatted_address key to the first
                    // occurrence of the word geometry.
                    int start = responseString.indexOf("formatted_address\"");
                    int end = responseString.indexOf("geometry");
                    Log.d("item_debug", responseString);
                    Log.d("item_debug", "start:%d" + start);
                    Log.d("item_debug", "end:%d" + end);
                    // Both markers must be found; indexOf returns -1 when a marker is absent,
                    // which fails the >= 0 checks.
                    if(start <= responseString.length() && start>=0 && end <= responseString.length() && end >= 0) {
                        String address = responseString.substring(start + "formatted_address\"".length(), end);
                        int iEndPos = 0;
                        if (address != null) {
                            // Worked example: the slice ' : "1 Main St, City",\n "' loses its
                            // colon and opening quote, is cut at its last quote to '  1 Main St,
                            // City",\n ', then at its last comma to '  1 Main St, City"', then at
                            // its last quote to '  1 Main St, City', keeping the leading spaces.
                            address = address.replaceFirst(":", "");
                            address = address.replaceFirst("\"", "");
                            iEndPos = address.lastIndexOf("\"");
                            address = address.substring(0, iEndPos);
                            iEndPos = address.lastIndexOf(",");
                            address = address.substring(0, iEndPos);
                            iEndPos = address.lastIndexOf("\"");
                            address = address.substring(0, iEndPos);
                            // Like onGetAddrResult, this overwrites the entity's address and the
                            // visible text, using whatever content is set when the response
                            // arrives.
                            content.setAddr(address);
                            textview_dingweididian.setText("" + address);
                        }
                    }
                }
            }
        });
    }
}
