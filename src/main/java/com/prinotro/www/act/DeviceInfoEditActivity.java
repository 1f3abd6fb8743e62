/*
 * Lets the user view and edit one watch's settings: its name, the phone numbers stored on it, a
 * timed reminder, its avatar image and its ring and vibration alert mode. onCreate reads the watch
 * from the intent, builds the views, then loads the current settings through DoRequestDeviceInfo,
 * whose reply fills the form. Saving runs DoRequestEditMywatch and, for a bind authority other
 * than "0", chains to DoRequestDeviceGeneralCmd with the numbers. Firmware version and alert mode
 * are cached per watch id in the shared tables Constants.watch_Version and
 * Constants.watch_AlertType; on a cache miss a one-shot timer fetches them and fills both the
 * table and the views. Static fields hold the current watch id, a snapshot of numbers and the
 * ".pro" flag, so the static checkListenNumberSameWithOthers works without an instance. Avatar
 * changes go through a camera or gallery intent, then a square crop, and end in onActivityResult
 * saving the cropped file.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.AvatarUploadUtils;
import com.galverex.mytools.utils.MyTimer;
import com.galverex.mytools.utils.PathUtils;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.DeviceInfoEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.view.ClockPopupWindow;
import com.prinotro.www.view.ClockPopupWindow.OnDatePopupWindowClickListener;
import com.prinotro.www.view.EditNumberNamePopupWindow;
import com.prinotro.www.view.EditNumberNamePopupWindow.OnEditNumberNamePopupWindowClickListener;
import com.prinotro.www.view.SelectPicPopupWindow;
import com.yalantis.ucrop.UCrop;

import constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

import org.json.JSONObject;

/**
 * Serves as its own click, number-name popup and date popup listener, so each popup it opens is
 * handed this activity as the callback.
 */
public class DeviceInfoEditActivity extends ActivityBase implements OnClickListener,
        OnEditNumberNamePopupWindowClickListener, OnDatePopupWindowClickListener {
    /**
     * Static so checkListenNumberSameWithOthers can read it. It is true when the cached or fetched
     * firmware version contains ".pro", and that turns off the duplicate-number checks. onCreate
     * resets it to false for each watch before looking at the cache, and DoRequestGetVersion only
     * ever sets it to true.
     */
    private static boolean watch_version_all = false;
    /**
     * Static copy of the current watch id, used by checkListenNumberSameWithOthers, which has no
     * instance to read obj from; onCreate sets it only when the intent carries a watch.
     */
    private static String watchId = "";                 //手表号码
    /**
     * Snapshot of the three SOS and five friend numbers, each cut before any "(", retaken every
     * time a number view is clicked. It has eight slots because the two listen numbers sit at
     * indices 8 and 9 of numberViews and are left out.
     */
    static String [] NumberListString = new String[8];

    private ImageView imageview_photo;
    private TextView textview_devicenumber;
    private EditText edittext_name;
    private EditText edittext_phone;

    private Button button_right;
    private Button button_left;

    /**
     * Watch being edited, taken from the NORMAL_OBJ extra; nearly every method reads its id, so it
     * must be set before initView runs.
     */
    private WatchListEntity obj;

    /**
     * Default version text written by initView; the views holding it are hidden at the end of
     * initView and only become visible once a real version replaces it.
     */
    private String WATCHVERSION = "v150209.wifi";

    /**
     * Version text that stands for a watch that is off; a version equal to it is neither cached
     * nor shown.
     */
    private String WATCHPOWEROFF = "watch is offline";

    /**
     * Last settings loaded by DoRequestDeviceInfo. It stays null until that request decodes a
     * reply; the clock popup waits for it, and DoRequestDeviceSettimer updates its settime.
     */
    private DeviceInfoEntity deviceInfoEntity;
    /**
     * Position in the ten-entry numberViews array of the number view clicked last: 0 to 2 are SOS,
     * 3 to 7 friends, 8 and 9 listen numbers.
     */
    public static int currEditIndex = 0;
    private String tag = DeviceInfoEditActivity.class.getSimpleName();

    private TextView textview_setupclock;
    private LinearLayout linearlayout_setupclock;
    private Button button_setupclock;

    private LinearLayout linearlayout_modifypass;
    private Button button_modifypass;
    private LinearLayout linearlayout_phonecontainer;
    private LinearLayout linearlayout_phonecontainer2;
    private TextView edittext_sos_phone1;
    private TextView edittext_sos_phone2;
    private TextView edittext_sos_phone3;
    private TextView edittext_listen_phone1;
    private TextView edittext_listen_phone2;
    private TextView textview_friend;
    private LinearLayout linearlayout_friend_phone1;
    private LinearLayout linearlayout_friend_phone2;
    private LinearLayout linearlayout_friend_phone3;
    private LinearLayout linearlayout_friend_phone4;
    private LinearLayout linearlayout_friend_phone5;
    private TextView edittext_friend_phone1;
    private TextView edittext_friend_phone2;
    private TextView edittext_friend_phone3;
    private TextView edittext_friend_phone4;
    private TextView edittext_friend_phone5;

    /**
     * Read from the BIND_AUTHORITY extra in several places. "0" hides the clock, friend, number
     * and password sections and limits saving to the name; "1" turns on the version and alert-mode
     * lookups; any other value takes neither path.
     */
    private String bindAuthority = "0";

    private ImageView imageview_version_update;
    private TextView version_update;

    private LinearLayout linearlayout_ringmotor_setup;
    private TextView text_set_motor;
    private TextView text_set_motor_ring;
    private TextView text_set_motor_ring_silent;
    private ImageView icon_set_motor;
    private ImageView icon_set_motor_ring;
    private ImageView icon_set_motor_ring_silent;
    /**
     * One-shot lookup timers; each handler stops its own timer before sending its request, so the
     * five-second period does not send a repeat.
     */
    private MyTimer getVersionTimer = null;
    private MyTimer getAlertModeTimer = null;

    /**
     * Order matters here: obj and the static watchId must be set before initView, which reads obj,
     * and initView hides the version views before the cache check below may show them again.
     * DoRequestDeviceInfo only starts a request; its reply arrives later on a callback, so nothing
     * below depends on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_info_edit);
        Intent data = this.getIntent();
        obj = (WatchListEntity) data.getSerializableExtra("NORMAL_OBJ");
        if (obj != null) {
            watchId = obj.getWatchId();
        }
        getSharedPreferences("SP", MODE_PRIVATE);
        initView();
        DoRequestDeviceInfo(obj.getWatchId());
        bindAuthority = this.getIntent().getStringExtra("BIND_AUTHORITY");

        // Reset for each watch, because the static flag may still hold the previous watch's value.
        watch_version_all = false;
        // Version cache lookup runs only for bind authority "1" and non-CDMA watches. The loop
        // leaves i at the row holding this id, or at the table length when none does; with a
        // ten-row table and no match, i ends at 10 and the else branch starts the version timer.
        if ("1".compareTo(bindAuthority) == 0 && !CDMA_checkISCDMA(obj.getWatchId())) {
            int i = 0;
            for (i = 0; i < Constants.watch_Version.length; i++) {
                if (Constants.watch_Version[i][0].equals(obj.getWatchId())) {
                    break;
                }
            }
            Log.d("watchlog", "watch_Version.length:" + Constants.watch_Version.length);
            Log.d("watchlog", "i:" + i);
            // A found row whose version is empty counts as a miss as well, so the timer is started
            // for it too.
            if (!(i >= Constants.watch_Version.length) && !(Constants.watch_Version[i][1].equals(""))) {//检查记录是否有对应手表的固件版本
                Log.d("watchlog", "watch_Version:" + Constants.watch_Version[i][1]);
                watch_version_all = Constants.watch_Version[i][1].contains(".pro");
                // A cached power-off version sets no views, so the version line stays hidden as
                // initView left it.
                if (!WATCHPOWEROFF.equals(Constants.watch_Version[i][1])) { //检查记录的固件版本是否为开机
                    imageview_version_update.setVisibility(View.VISIBLE);
                    version_update.setVisibility(View.VISIBLE);
                    version_update.setText(getString(R.string.str_version_update)+Constants.watch_Version[i][1]);
                }
            } else {
                Log.d("watchlog", "watch_Version is null!!!");
                startGetVersionTimer();
            }
        }
        // Alert-mode cache lookup, built like the version one: j ends at the matching row or at
        // the table length. The search runs for every watch, but its result is only used for bind
        // authority "1".
        int j;
        for (j = 0; j < Constants.watch_AlertType.length; j++) {
            if (Constants.watch_AlertType[j][0].equals(obj.getWatchId())) {
                break;
            }
        }
        Log.d("watchlog", "watch_AlertType.length:" + Constants.watch_AlertType.length);
        Log.d("watchlog", "i:" + j);
        if ("1".compareTo(bindAuthority) == 0) {
            // Cached codes select which option looks checked: "0" the ring option, "1" the motor
            // option and "2" the silent option, the same codes DoRequestGetAlertMode and
            // DoRequestSetAlertModeMotorRing store. CDMA watches get arrow icons instead; any
            // other cached value leaves the icons as initView set them.
            if ((j < Constants.watch_AlertType.length) && !(Constants.watch_AlertType[j][1].equals(""))) {
                linearlayout_ringmotor_setup.setVisibility(View.VISIBLE);
                if (CDMA_checkISCDMA(obj.getWatchId())) {
                    icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
                    icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
                    icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
                } else if ("0".equals(Constants.watch_AlertType[j][1])) {
                    icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                    icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox_s));
                    icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                } else if ("1".equals(Constants.watch_AlertType[j][1])) {
                    icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox_s));
                    icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                    icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                } else if ("2".equals(Constants.watch_AlertType[j][1])) {
                    icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                    icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                    icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox_s));
                }
            } else {
                // No usable cached code, so the panel keeps the visibility initView gave it until
                // the fetched mode arrives.
                startGetAlertModeTimer();
            }
        }
    }

    /**
     * Stops both lookup timers if they are still pending, so no lookup request starts after the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopGetVersionTimer();
        stopGetAlertModeTimer();
    }

    /**
     * Binds the views and listeners and sets what is visible by bind authority and CDMA type. It
     * reads obj, so onCreate must have set it first; the field contents arrive later through
     * updateData.
     */
    private void initView() {
        button_left = (Button) findViewById(R.id.button_left);
        button_right = (Button) findViewById(R.id.button_right);

        imageview_photo = (ImageView) findViewById(R.id.imageview_photo);
        textview_devicenumber = (TextView) findViewById(R.id.textview_devicenumber);
        edittext_name = (EditText) findViewById(R.id.edittext_name);
        edittext_phone = (EditText) findViewById(R.id.edittext_phone);

        linearlayout_phonecontainer = (LinearLayout) findViewById(R.id.linearlayout_phonecontainer);
        linearlayout_phonecontainer2 = (LinearLayout) findViewById(R.id.linearlayout_phonecontainer2);
        edittext_sos_phone1 = (TextView) findViewById(R.id.edittext_sos_phone1);
        edittext_sos_phone2 = (TextView) findViewById(R.id.edittext_sos_phone2);
        edittext_sos_phone3 = (TextView) findViewById(R.id.edittext_sos_phone3);
        edittext_listen_phone1 = (TextView) findViewById(R.id.edittext_listen_phone1);
        edittext_listen_phone2 = (TextView) findViewById(R.id.edittext_listen_phone2);

        textview_friend = (TextView) findViewById(R.id.textview_friend);
        linearlayout_friend_phone1 = (LinearLayout) findViewById(R.id.linearlayout_friend_phone1);
        linearlayout_friend_phone2 = (LinearLayout) findViewById(R.id.linearlayout_friend_phone2);
        linearlayout_friend_phone3 = (LinearLayout) findViewById(R.id.linearlayout_friend_phone3);
        linearlayout_friend_phone4 = (LinearLayout) findViewById(R.id.linearlayout_friend_phone4);
        linearlayout_friend_phone5 = (LinearLayout) findViewById(R.id.linearlayout_friend_phone5);
        edittext_friend_phone1 = (TextView) findViewById(R.id.edittext_friend_phone1);
        edittext_friend_phone2 = (TextView) findViewById(R.id.edittext_friend_phone2);
        edittext_friend_phone3 = (TextView) findViewById(R.id.edittext_friend_phone3);
        edittext_friend_phone4 = (TextView) findViewById(R.id.edittext_friend_phone4);
        edittext_friend_phone5 = (TextView) findViewById(R.id.edittext_friend_phone5);

        //振铃震动模式设置
        linearlayout_ringmotor_setup = (LinearLayout) findViewById(R.id.linearlayout_ringmotor_setup);
        text_set_motor = (TextView) findViewById(R.id.text_set_motor);
        text_set_motor_ring = (TextView) findViewById(R.id.text_set_motor_ring);
        text_set_motor_ring_silent = (TextView) findViewById(R.id.text_set_motor_ring_silent);
        icon_set_motor = (ImageView) findViewById(R.id.icon_set_motor);
        icon_set_motor_ring = (ImageView) findViewById(R.id.icon_set_motor_ring);
        icon_set_motor_ring_silent = (ImageView) findViewById(R.id.icon_set_motor_ring_silent);

        // CDMA watches show arrow icons in place of checkboxes; every later redraw of these icons
        // repeats this check, so a CDMA watch never shows a checked option.
        if (CDMA_checkISCDMA(obj.getWatchId())) {
            icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
            icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
            icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
        }
        imageview_version_update = (ImageView) findViewById(R.id.imageview_versionupdate_linetop);
        version_update = (TextView) findViewById(R.id.version_update);
        // Placeholder text; the version line is hidden further down and gets its real text from
        // onCreate or DoRequestGetVersion.
        version_update.setText(getString(R.string.str_version_update) + WATCHVERSION);

        textview_setupclock = (TextView) findViewById(R.id.textview_setupclock);
        linearlayout_setupclock = (LinearLayout) findViewById(R.id.linearlayout_setupclock);
        button_setupclock = (Button) findViewById(R.id.button_setupclock);

        linearlayout_modifypass = (LinearLayout) findViewById(R.id.linearlayout_modifypass);
        button_modifypass = (Button) findViewById(R.id.button_modifypass);

        button_left.setOnClickListener(this);
        button_right.setOnClickListener(this);
        button_setupclock.setOnClickListener(this);
        button_modifypass.setOnClickListener(this);

        // Each option's icon and label post the same request: 0 for motor only, 1 for motor and
        // ring, 2 for silent.
        icon_set_motor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DoRequestSetAlertModeMotorRing(0);
            }
        });
        text_set_motor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DoRequestSetAlertModeMotorRing(0);
            }
        });
        icon_set_motor_ring.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DoRequestSetAlertModeMotorRing(1);
            }
        });
        text_set_motor_ring.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DoRequestSetAlertModeMotorRing(1);
            }
        });
        icon_set_motor_ring_silent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DoRequestSetAlertModeMotorRing(2);
            }
        });
        text_set_motor_ring_silent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DoRequestSetAlertModeMotorRing(2);
            }
        });
        // This order fixes the indices stored in currEditIndex and copied into NumberListString:
        // SOS 0 to 2, friends 3 to 7, listen 8 and 9. The listen views must stay last, because the
        // eight-slot copy below relies on leaving exactly them out.
        final TextView [] numberViews = new TextView[]{
                edittext_sos_phone1,
                edittext_sos_phone2,
                edittext_sos_phone3,
                edittext_friend_phone1,
                edittext_friend_phone2,
                edittext_friend_phone3,
                edittext_friend_phone4,
                edittext_friend_phone5,
                edittext_listen_phone1,
                edittext_listen_phone2
        };
        for (int i=0; i<numberViews.length; i++) {
            final TextView mTextView = numberViews[i];
            mTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the clicked view's position by identity; each view appears once in the
                    // array, so one j matches.
                    for (int j = 0; j < numberViews.length; j++) {
                        if (mTextView == numberViews[j]) {
                            DeviceInfoEditActivity.currEditIndex = j;
                            Log.d("watchlog", "currEditIndex = " + DeviceInfoEditActivity.currEditIndex);
                        }
                    }
                    // Copies the first eight views' numbers, cut at the first "(":
                    // "13800000000(Mom)" becomes "13800000000", and text without "(" is copied
                    // whole. It runs on every click, so the snapshot includes edits made since the
                    // last popup.
                    for (int k=0; k<NumberListString.length; k++) {
                        String numberText = numberViews[k].getText().toString();
                        int index = numberText.indexOf("(");
                        if (index !=-1) {
                            DeviceInfoEditActivity.NumberListString[k] =  numberText.substring(0, index);
                        }else {
                            DeviceInfoEditActivity.NumberListString[k] = numberText;
                        }
                    }
                    DeviceInfoEditActivity.this.showEditNumberNamePopupWindow(v, mTextView);
                }
            });
        }

        // Read again here because onCreate assigns bindAuthority only after initView returns, so
        // the field is not yet set at this point.
        bindAuthority = this.getIntent().getStringExtra("BIND_AUTHORITY");
        if ("0".compareTo(bindAuthority) == 0) {
            textview_setupclock.setVisibility(View.GONE);
            linearlayout_setupclock.setVisibility(View.GONE);
            button_setupclock.setVisibility(View.GONE);
            textview_friend.setVisibility(View.GONE);
            linearlayout_friend_phone1.setVisibility(View.GONE);
            linearlayout_friend_phone2.setVisibility(View.GONE);
            linearlayout_friend_phone3.setVisibility(View.GONE);
            linearlayout_friend_phone4.setVisibility(View.GONE);
            linearlayout_friend_phone5.setVisibility(View.GONE);
            linearlayout_phonecontainer.setVisibility(View.GONE);
            linearlayout_phonecontainer2.setVisibility(View.GONE);
            linearlayout_modifypass.setVisibility(View.GONE);
        }

        // Version views start hidden; onCreate or DoRequestGetVersion shows them once a version
        // other than the power-off text is known.
        imageview_version_update.setVisibility(View.GONE);
        version_update.setVisibility(View.GONE);
        // The alert panel starts visible only for CDMA watches under bind authority "1"; for the
        // others it stays hidden until onCreate finds a cached code or DoRequestGetAlertMode gets
        // one.
        if (CDMA_checkISCDMA(obj.getWatchId())) {
            if ("1".compareTo(bindAuthority) == 0) {
                linearlayout_ringmotor_setup.setVisibility(View.VISIBLE);
            } else {
                linearlayout_ringmotor_setup.setVisibility(View.GONE);
            }
        } else {
            linearlayout_ringmotor_setup.setVisibility(View.GONE);
        }
        // Tapping the photo opens the camera-or-gallery choice that starts the avatar flow.
        imageview_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicSelDialog(v, obj);
            }
        });
        PrinoTroApp.getInstance().DisplayImage(obj.getHeadImage() + "", imageview_photo, R.drawable.main_default_head1,
                0);
    }

    /**
     * Static duplicate check against the NumberListString snapshot taken when a number view was
     * clicked. It returns false at once for a ".pro" watch that is not CDMA. Otherwise empty input
     * is never a duplicate, and an exact match with any of the eight SOS and friend numbers
     * returns true; "13800000000" against a snapshot slot made from "13800000000(Mom)" returns
     * true.
     */
    public static Boolean checkListenNumberSameWithOthers(EditText number) {
        Log.d("watchlog", "number:"+number.getText().toString());
        Log.d("watchlog", "watchId:" + watchId);
        if (watch_version_all && !CDMA_checkISCDMA(watchId)) {
            return false;
        } else {
            if (!("".equals(number.getText().toString()))) {
                for (int i = 0; i < NumberListString.length; i++) {
                    Log.d("watchlog", "NumberListString = " + i + NumberListString[i]);
                    if (NumberListString[i].equals(number.getText().toString())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
    /**
     * 修改电话号码和姓名
     */
    protected void showEditNumberNamePopupWindow(View view, TextView text) {
        // Opens the edit popup at the top centre of the window, anchored to the clicked view, with
        // the clicked TextView passed in and this activity as its listener.
        Log.d("watchlog", "showEditNumberNamePopupWindow TextView = " + text.getText().toString());
        EditNumberNamePopupWindow menuWindow = new EditNumberNamePopupWindow(this, text);
        menuWindow.setOnEditNumberNamePopupWindowClickListener(this);
        menuWindow.showAtLocation(view,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * WIFI定位标签修改
     */
    protected void showEditWifiLabelPopupWindow(View view, TextView text) {
        // Builds the same popup class with the same listener as showEditNumberNamePopupWindow;
        // only the log text differs.
        Log.d("watchlog", "showEditWifiLabelPopupWindow TextView = " + text.getText().toString());
        EditNumberNamePopupWindow menuWindow = new EditNumberNamePopupWindow(this, text);
        menuWindow.setOnEditNumberNamePopupWindowClickListener(this);
        menuWindow.showAtLocation(view,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Fills the form from the server reply; a null reply changes nothing. Each number has every
     * space replaced with "+", so " 8613800000000" is shown as "+8613800000000". Each getter's
     * result is used directly, so every number field in the reply must be non-null.
     */
    private void updateData(DeviceInfoEntity result) {
        if (result != null) {
            Log.d(tag, "edittext_listen_phone10:" + result.getMONITOR1());
            Log.d(tag, "edittext_listen_phone11:" + result.getMONITOR1());
            Log.d(tag, "edittext_listen_phone20:" + result.getMONITOR2());
            Log.d(tag, "edittext_listen_phone21:" + result.getMONITOR2());

            // The device number shown is the id from the intent, not one from the reply.
            textview_devicenumber.setText(obj.getWatchId());
            edittext_name.setText(result.getUserName() + "");
            String str = result.getPhoneIMSI().replace(" ", "+");
            edittext_phone.setText(str);
            str = result.getSos1().replace(" ", "+");
            edittext_sos_phone1.setText(str);
            str = result.getSos2().replace(" ", "+");
            edittext_sos_phone2.setText(str);
            str = result.getSos3().replace(" ", "+");
            edittext_sos_phone3.setText(str);
            str = result.getMONITOR1().replace(" ", "+");
            edittext_listen_phone1.setText(str);
            str = result.getMONITOR2().replace(" ", "+");
            edittext_listen_phone2.setText(str);
            str = result.getPh1().replace(" ", "+");
            edittext_friend_phone1.setText(str);
            str = result.getPh2().replace(" ", "+");
            edittext_friend_phone2.setText(str);
            str = result.getPh3().replace(" ", "+");
            edittext_friend_phone3.setText(str);
            str = result.getPh4().replace(" ", "+");
            edittext_friend_phone4.setText(str);
            str = result.getPh5().replace(" ", "+");
            edittext_friend_phone5.setText(str);
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen, the right button starts the save chain, the clock button opens
        // the reminder popup, and both password ids open the device password screen.
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
            case R.id.button_right:
                DoRequestEditMywatch(obj.getWatchId());
                break;
            case R.id.button_setupclock:
                showClockPopupWindow(v);
                break;
            case R.id.button_modifypass:
            case R.id.linearlayout_modifypass:
            	gotoModifyDevicePassAct();
            	break;
            default:
                break;
        }

    }

    /**
     * 设置定时提醒对话框
     */
    protected void showClockPopupWindow(View view) {
        // CDMA watches need a phone number before a reminder can be set. Otherwise the popup opens
        // only after DoRequestDeviceInfo has stored deviceInfoEntity; before that, a click does
        // nothing.
        if (CDMA_checkISCDMA(obj.getWatchId()) && edittext_phone.getText().toString().isEmpty()) {
            showToast(getString(R.string.str_phonenumber_cannot_empty));
        } else if (deviceInfoEntity != null) {
            String time = deviceInfoEntity.getSettime() + "";
            String content = deviceInfoEntity.getContent() + "";
            Log.d("watchlog", "time:" + time);
            Log.d("watchlog", "content:" + content);
            // The popup defaults to the current date and time.
            Calendar calendar2 = Calendar.getInstance();
            int year = calendar2.get(Calendar.YEAR);
            int month = calendar2.get(Calendar.MONTH) + 1;
            int day = calendar2.get(Calendar.DAY_OF_MONTH);
            int hour = calendar2.get(Calendar.HOUR_OF_DAY);
            int min = calendar2.get(Calendar.MINUTE);
            Log.d("watchlog", "year:" + year + "month:" + month + "day:" + day + "hour:" + hour + "min:" + min);
            // The stored settime is expected to look like "2020-01-02-08-30" or
            // "2020-01-02-08:30". Colons become dashes, and the five parts are year, month, day,
            // hour and minute, with month counted from 1. With fewer than five parts the
            // current date and time stay.
            if (time.contains("-")) {
                time = time.replace(":", "-");
                String[] temp = time.split("-");
                if (temp.length >= 5) {
                    // Parsing stops at the first part that is not a number, keeping the parts
                    // already read: if the third part is not a number, year and month take the
                    // stored values while day, hour and minute keep the current time.
                    try {
                        year = Integer.parseInt(temp[0]);
                        month = Integer.parseInt(temp[1]);
                        day = Integer.parseInt(temp[2]);
                        hour = Integer.parseInt(temp[3]);
                        min = Integer.parseInt(temp[4]);
                        Log.d("watchlog", "year11:" + year + "month:" + month + "day:" + day + "hour:" + hour + "min:" + min);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("watchlog", "year:" + year + "month:" + month + "day:" + day + "hour:" + hour + "min:" + min);
            // Month is passed counted from 1, as computed above, and the stored reminder text
            // becomes the popup's event name.
            ClockPopupWindow menuWindow = new ClockPopupWindow(this, year, month, day, hour, min);
            menuWindow.setEventName(content);
            menuWindow.setOnDatePopupWindowClickListener(this);
            menuWindow.showAtLocation(view,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * The chosen date has its spaces turned into dashes before sending, so a value shaped
     * "YYYY-MM-DD hh:mm" is sent as "YYYY-MM-DD-hh:mm", a shape the parser in showClockPopupWindow
     * accepts after its colon replacement.
     */
    @Override
    public void onDateClick(String date, String eventName) {
        Log.d("watchlog", "data:" + date);
        String s = date.replace(" ", "-");
        DoRequestDeviceSettimer(obj.getWatchId(), s, eventName);
        Log.d("watchlog", "data:" + s);
    }

    /**
     * Passes only the watch id, under the key NORMAL_OBJ, which here holds a string rather than a
     * WatchListEntity.
     */
    private void gotoModifyDevicePassAct() {
        Intent myIntent = new Intent(this, ModifyDevicePassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("NORMAL_OBJ", obj.getWatchId());
        myIntent.putExtras(bundle);
        startActivity(myIntent);
    }
    //获取手表信息
    public void DoRequestDeviceInfo(String watchId) {
        // Posts the user and watch id with an empty token; the progress dialog opened in onStart
        // is closed in onFinish on both success and failure.
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchId", watchId + "");
        params.add("token", "");
        TwitterRestClient.post(Constants.SERVER_ADDRESS + "/device/info.gz", "", "", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                startProgressDialog("");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Only a 200 reply with a non-blank body is decoded; anything else shows the
                // failure toast.
                if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
                    Log.d(tag, "responseString:" + responseString);
                    try {
                        // If decoding throws, the field keeps its earlier value, null on the first
                        // load, and the null check below reports failure.
                        deviceInfoEntity = JSON.decode(responseString, DeviceInfoEntity.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (deviceInfoEntity == null) {
                        Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_get_equipment_info_failure),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_get_equipment_info_succ),
                                Toast.LENGTH_SHORT).show();
                        // A loaded entity also makes the clock popup usable, since
                        // showClockPopupWindow waits for it.
                        updateData(deviceInfoEntity);
                        // Refreshes the side menu's watch list when that screen exists, so a
                        // changed name or head shows there.
                        if (SlideMenuMain.getInstance() != null) {
                            SlideMenuMain.getInstance().DoRequestGetwatchList(false);
                        }

                    }
                } else {
                    Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_get_equipment_info_failure),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TcLog.d(tag, "test onFailure" + responseString);
                Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_get_equipment_info_failure),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                stopProgressDialog(DeviceInfoEditActivity.this);
            }
        });
    }
    //修改手表信息
    public void DoRequestEditMywatch(final String watchId) {
        // Checks run in this order and the first failing one shows its toast and returns: a name
        // of 16 or more characters, a StringUtils.lenWithChinese value of 8 or more, then an empty
        // phone on a CDMA watch.
        String name = edittext_name.getText().toString();
        if (name.length() >= 16) {
            showToast(getString(R.string.string_186));
            return;
        } else if (StringUtils.lenWithChinese(name) >= 8) {
            showToast(getString(R.string.string_187));
            return;
        } else if (CDMA_checkISCDMA(watchId) && edittext_phone.getText().toString().isEmpty()) {
            showToast(getString(R.string.str_phonenumber_cannot_empty));
            return;
        } else {
            // Each listen number, cut at "(", is compared with each of the eight SOS and friend
            // numbers, also cut at "("; a non-empty match stops the save. Listen "13800000000" and
            // SOS "13800000000(Dad)" block it. This check is skipped whenever watch_version_all is
            // set, CDMA or not, unlike checkListenNumberSameWithOthers.
            final TextView [] textview_number_listen = new TextView [] {
                edittext_listen_phone1,
                edittext_listen_phone2
            };
            final TextView [] textview_number_other = new TextView [] {
                edittext_sos_phone1,
                edittext_sos_phone2,
                edittext_sos_phone3,
                edittext_friend_phone1,
                edittext_friend_phone2,
                edittext_friend_phone3,
                edittext_friend_phone4,
                edittext_friend_phone5
            };
            for (int i=0; i<textview_number_listen.length; i++) {
                TextView mTextlisten = textview_number_listen[i];
                String numberListen;
                String numberText = mTextlisten.getText().toString();
                int index = numberText.indexOf("(");
                if (index !=-1) {
                    numberListen =  numberText.substring(0, index);
                }else {
                    numberListen = numberText;
                }
                Log.d("watchlog","numberListen = "+numberListen);
                for (int j=0; j<textview_number_other.length; j++) {
                    TextView mTextother = textview_number_other[j];
                    String numberOther;
                    String otherText = mTextother.getText().toString();
                    int index2 = otherText.indexOf("(");
                    if (index2 !=-1) {
                        numberOther =  otherText.substring(0, index2);
                    }else {
                        numberOther = otherText;
                    }
                    Log.d("watchlog","numberOther = "+numberOther);
                    if (!watch_version_all) {
                        if (!"".equals(numberListen) && numberOther.equals(numberListen)) {
                            Toast.makeText(this, getString(R.string.str_number_not_same_other), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
            // Only the name goes to this endpoint; distance and token are sent empty.
            RequestParams params = new RequestParams();
            params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
            params.add("watchId", "" + watchId);
            params.add("name", name);
            // 修改手表的坐标范围
            params.add("distance", "");
            params.add("token", "");
            TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/editmywatch.gz", "", "", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    startProgressDialog("");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode != 200) {
                        Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_change_equipment_info_failure),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Bind authority "0" stops after the name and shows success here; any
                        // other value goes on to send the numbers through
                        // DoRequestDeviceGeneralCmd, whose callbacks show the final toast.
                        bindAuthority = DeviceInfoEditActivity.this.getIntent().getStringExtra("BIND_AUTHORITY");
                        if ("0".compareTo(bindAuthority) == 0) {
                            Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_change_equipment_info_succ),
                                    Toast.LENGTH_SHORT).show();
                            if (SlideMenuMain.getInstance() != null) {
                                // 需要更新左边设备列表
                                SlideMenuMain.getInstance().DoRequestGetwatchList(false);
                            }
                        } else {
                            DoRequestDeviceGeneralCmd(watchId);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    TcLog.d(tag, "test onFailure" + responseString);
                    Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_change_equipment_info_failure),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    stopProgressDialog(DeviceInfoEditActivity.this);
                }
            });
        }
    }

    /**
     * Sends the phone, three SOS, two listen and five friend numbers, each as the full text of its
     * view passed through StringUtils.getStringValue; this includes any "(" part that the
     * duplicate checks cut off. On a 200 reply it refreshes the side menu's watch list.
     */
    public void DoRequestDeviceGeneralCmd( String watchId) {
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchId", watchId + "");
        params.add("phoneIMSI", "" + StringUtils.getStringValue(edittext_phone.getText().toString()));
        params.add("sos1", "" + StringUtils.getStringValue(edittext_sos_phone1.getText()
                .toString()));
        params.add("sos2", "" + StringUtils.getStringValue(edittext_sos_phone2.getText()
                .toString()));
        params.add("sos3", "" + StringUtils.getStringValue(edittext_sos_phone3.getText()
                .toString()));
        params.add("MONITOR1", "" + StringUtils.getStringValue(edittext_listen_phone1.getText()
                .toString()));
        params.add("MONITOR2", "" + StringUtils.getStringValue(edittext_listen_phone2.getText()
                .toString()));
        params.add("ph1", "" + StringUtils.getStringValue(edittext_friend_phone1.getText()
                .toString()));
        params.add("ph2", "" + StringUtils.getStringValue(edittext_friend_phone2.getText()
                .toString()));
        params.add("ph3", "" + StringUtils.getStringValue(edittext_friend_phone3.getText()
                .toString()));
        params.add("ph4", "" + StringUtils.getStringValue(edittext_friend_phone4.getText()
                .toString()));
        params.add("ph5", "" + StringUtils.getStringValue(edittext_friend_phone5.getText()
                .toString()));
        params.add("token", "");

        Log.d(tag, "edittext_listen_phone21:" + StringUtils.getStringValue(edittext_listen_phone1.getText()
                .toString()));
        Log.d(tag, "edittext_listen_phone21:" + StringUtils.getStringValue(edittext_listen_phone1.getText()
                .toString()));
        TwitterRestClient.post(Constants.SERVER_ADDRESS + "/device/generalcmd.gz", "", "", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                startProgressDialog("");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode != 200) {
                    Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_change_equipment_info_failure),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_change_equipment_info_succ),
                            Toast.LENGTH_SHORT).show();
                    if (SlideMenuMain.getInstance() != null) {
                        SlideMenuMain.getInstance().DoRequestGetwatchList(false);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TcLog.d(tag, "test onFailure" + responseString);
                Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_change_equipment_info_failure),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                stopProgressDialog(DeviceInfoEditActivity.this);
            }
        });
    }

    //设置手表定时
    public void DoRequestDeviceSettimer(String watchId, String settime, String content) {
        // Sends the reminder time and text. On a 200 reply the new time is stored in
        // deviceInfoEntity so the next clock popup opens at it; deviceInfoEntity is non-null here
        // because the popup that leads to this call opens only when it is set.
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchId", watchId + "");
        params.add("settime", settime + "");
        params.add("content", content + "");
        params.add("token", "");
        // Final copy captured by the callback below, which runs after this method has returned.
        final String finalSettime = settime;
        Log.d("watchlog", "DoRequestDeviceSettimer:" + watchId + "," + settime + "," + content);
        TwitterRestClient.post(Constants.SERVER_ADDRESS + "/device/settimer.gz", "", "", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        startProgressDialog("");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (statusCode == 200) {
                            deviceInfoEntity.setSettime(finalSettime);
                            Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_alarm_setting_succ),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_alarm_setting_failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        TcLog.d(tag, "test onFailure" + responseString);
                        Toast.makeText(DeviceInfoEditActivity.this, getString(R.string.str_alarm_setting_failed),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        stopProgressDialog(DeviceInfoEditActivity.this);
                    }
                });
    }

    /*
     * 显示照相或者选择照片
     */
    public void showPicSelDialog(View v, WatchListEntity obj) {
        // 实例化SelectPicPopupWindow
        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(this, 0, obj);
        // 设置按钮监听
        menuWindow.setMyOnClickListener(new myOnClickListener(menuWindow));
        // Opens at the bottom centre; myOnClickListener closes it before acting on the chosen
        // button.
        menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    // 为弹出窗口实现监听类
    public class myOnClickListener implements OnClickListener {
        /**
         * Popup this listener closes when any of its buttons is clicked.
         */
        private SelectPicPopupWindow menuWindow = null;

        public myOnClickListener(SelectPicPopupWindow convertView) {
            menuWindow = convertView;
        }

        @Override
        public void onClick(View v) {

            // Dismissed first for every button, including ones that start nothing.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.selectpic_popupmenu_button_take_photo: {
                    // The camera writes its photo into the portrait file; onActivityResult request
                    // 1 then crops that same file.
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())));
                    startActivityForResult(intentFromCapture, 1);
                }
                break;
                case R.id.selectpic_popupmenu_button_pick_photo: {
                    // Request 4 picks from the media store. If starting it throws, a content
                    // chooser is used instead: request 0 with ACTION_GET_CONTENT below API 19,
                    // request 3 with ACTION_OPEN_DOCUMENT from 19 on.
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                        {
                            Intent intentAlbum = new Intent();
                            intentAlbum.setType("image/*");
                            if (Build.VERSION.SDK_INT < 19) {
                                intentAlbum.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentAlbum, 0);
                            } else {
                                intentAlbum.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                startActivityForResult(intentAlbum, 3);
                            }
                        }
                    }
                }
                default:
                    break;
            }
        }
    }

    /**
     * Routes each request code to the crop step or the save step, and a cancelled result does
     * nothing. Codes 1, 0, 3 and 4 lead to startBigPhotoZoom, 2 comes back from
     * startSystemPhotoZoom, and UCrop.REQUEST_CROP carries the uCrop output. super is called in
     * every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    // 调用照相机返回图片文件
                    startBigPhotoZoom(Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())));
                    break;
                case 0:
                    // 直接从相册获取
                    startBigPhotoZoom(data.getData());
                    break;
                case 3:
                    //带判断的从相册获取
                    Uri originalUri = data.getData();
                    String path = PathUtils.getPath(getApplicationContext(), originalUri); // 图满路径
                    if (path != null) {
                        originalUri = Uri.fromFile(new File(path));
                    }
                    startBigPhotoZoom(originalUri);
                    break;
                case 4:
                    // 直接从相册获取
                    startBigPhotoZoom(data.getData());
                    break;
                case 2:
                    getImageToView();
                    break;
                case UCrop.REQUEST_CROP://裁剪图片的回调
                    if (resultCode != UCrop.RESULT_ERROR) {
                        final Uri resultUri = UCrop.getOutput(data);
                        getImageToView(resultUri);
                        break;
                    }
                    // 裁剪失败: 结果码为 UCrop.RESULT_ERROR, 落到下面的错误分支
                case UCrop.RESULT_ERROR:
                    final Throwable cropError = UCrop.getError(data);
                    if (cropError != null) {
                        Log.d(tag, cropError.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * System crop intent producing a square 300 x 300 PNG written into the portrait file rather
     * than returned in the intent; request 2 then reads it back through getImageToView().
     */
    public void startSystemPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 2);
    }

    /**
     * 大图切割
     */
    public void startBigPhotoZoom(Uri uri) {
        Log.d(tag, "startBigPhotoZoom--sourceUri--" + uri);
        // A 16:16 ratio is square and the result is capped at 300 x 300 pixels. The output goes to
        // the same portrait file the camera writes, so for a camera photo the source and
        // destination are one file. The result arrives as UCrop.REQUEST_CROP.
        UCrop.of(uri, Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())))
                .withAspectRatio(16, 16)
                .withMaxResultSize(300, 300)
                .start(DeviceInfoEditActivity.this);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void getImageToView(Uri uri) {

        if (uri == null) {
            Log.d(tag, "getImageToView--uri == null");
        } else {
            Log.d(tag, "getImageToView--uri.toString()--" + uri.toString());
        }
        //这里保存图片
        String path = AvatarUploadUtils.saveMyBitmap(getApplicationContext(), uri);
        // With a saved path, the watch entity, the side menu's head image for this watch and the
        // image view all switch to it; a null path leaves all three unchanged.
        if (path != null) {
            obj.setHeadImage(path);
            if (SlideMenuMain.getInstance() != null) {
                SlideMenuMain.getInstance().setLocalHeadImg(obj.getWatchId(), path);
            }
            PrinoTroApp.getInstance().DisplayImage(obj.getHeadImage() + "", imageview_photo,
                    R.drawable.main_default_head1, 0);
        }
    }

    /**
     * 取得裁剪后的图片
     */
    private void getImageToView() {
        // Reads the portrait file written by the system crop and saves it the same way as the
        // uCrop path; any exception is printed and otherwise ignored.
        try {
            Uri uri = Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext()));
            if (uri != null) {
                //这里保存图片
                String path = AvatarUploadUtils.saveMyBitmap(getApplicationContext(), uri);
                if (path != null) {
                    obj.setHeadImage(path);
                    if (SlideMenuMain.getInstance() != null) {
                        SlideMenuMain.getInstance().setLocalHeadImg(obj.getWatchId(), path);
                    }
                    PrinoTroApp.getInstance().DisplayImage(obj.getHeadImage() + "", imageview_photo,
                            R.drawable.main_default_head1, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String saveMyBitmap(Bitmap bitmap) {
        // The name is the watch id followed by the time in yyyy_MM_dd_HH_mm_ss and ".png", with no
        // separator, in the root of external storage.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");// 设置日期格式
        String name = obj.getWatchId() + simpleDate.format(new Date()) + ".png";
        File f = new File(Environment.getExternalStorageDirectory(), name);

        try {
            // createNewFile returns false when the file already exists; the stream below then
            // overwrites it.
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 写入失败时不返回残缺文件的路径
            return null;
        }
        return f.getAbsolutePath();
    }

    /**
     * Listener callback with no action on this screen.
     */
    @Override
    public void onAddDeviceClick(int viewID, String qr) {
    }

    /**
     * Fetches the firmware version with a GET, using the parameter name watchid. A reply that
     * parses stores and shows the version unless it equals the power-off text. A parse failure
     * leaves version empty, and that empty version is then cached and shown.
     */
    private void DoRequestGetVersion() {
        Log.d("watchlog", "DoRequestGetVersion");
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchid", obj.getWatchId());
        params.add("token", "");
        TwitterRestClient.get(Constants.SERVER_ADDRESS + "/device/getVersion.gz", "", "", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Log.d("watchlog", "DoRequestGetVersion onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("watchlog", "DoRequestGetVersion onSuccess" + responseString);
                        if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
                            String version = "";
                            try {
                                version = new JSONObject(responseString).getString("version");
                                Log.d("watchlog", "version:" + version);
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                            if (!WATCHPOWEROFF.equals(version)) { //检查记录的固件版本是否为开机
                                // Takes the first slot that is empty or already holds this watch;
                                // when every slot holds another watch nothing is cached, though
                                // the version is still shown below.
                                for (int i = 0; i < Constants.watch_Version.length; i++) {
                                    if (Constants.watch_Version[i][0].equals("")
                                            || Constants.watch_Version[i][0].equals(obj.getWatchId())) {
                                        Constants.watch_Version[i][0] = obj.getWatchId();
                                        Constants.watch_Version[i][1] = version;
                                        break;
                                    }
                                }
                            }
                            if (!WATCHPOWEROFF.equals(version)) {
                                imageview_version_update.setVisibility(View.VISIBLE);
                                version_update.setVisibility(View.VISIBLE);
                                version_update.setText(getString(R.string.str_version_update) + version);
                            }
                            // A ".pro" firmware version sets the static watch_version_all flag.
                            // That flag turns off the duplicate-number checks in
                            // checkListenNumberSameWithOthers and DoRequestEditMywatch. onCreate
                            // sets it anew for each watch.
                            if (version.contains(".pro")) {
                                watch_version_all = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.d("watchlog", "DoRequestGetVersion onFailure:" + responseString);
                    }

                    @Override
                    public void onFinish() {
                        Log.d("watchlog", "DoRequestGetVersion onFinish");
                    }
                });
    }
    //获取手表铃声震动模式
    private void DoRequestGetAlertMode() {
        Log.d("watchlog", "DoRequestGetAlertMode");
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchId", obj.getWatchId());
        params.add("token", "");
        TwitterRestClient.get(Constants.SERVER_ADDRESS + "/device/getAlertMode.gz", "", "", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        //开始请求
                        Log.d("watchlog", "DoRequestGetAlertMode onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("watchlog", "DoRequestGetAlertMode onSuccess" + responseString);
                        // 18 and 17 are the lengths of "alert_motor_onoff=" and
                        // "alert_ring_onoff=", so charAt reads the character right after each "=";
                        // a missing key or one at the very end gives ' '. A reply containing
                        // "alert_motor_onoff=1" and "alert_ring_onoff=0" gives '1' and '0'.
                        int index1 = responseString.indexOf("alert_motor_onoff=");//获取开关信息
                        char alert_motor = (index1 != -1 && index1 + 18 < responseString.length())
                                ? responseString.charAt(index1 + 18) : ' ';
                        int index2 = responseString.indexOf("alert_ring_onoff=");//获取开关信息
                        char alert_ring = (index2 != -1 && index2 + 17 < responseString.length())
                                ? responseString.charAt(index2 + 17) : ' ';
                        // index3 is only used in the log below.
                        int index3 = responseString.indexOf("alert_motor_onoff=xx");
                        Log.d("watchlog", "DoRequestGetAlertMode alert_motor_onoff:" + alert_motor + "," + index3);
                        Log.d("watchlog", "DoRequestGetAlertMode alert_ring_onoff:" + alert_ring);
                        // Nothing is cached or shown unless both keys appear in the reply.
                        if ((index1 != -1) && (index2 != -1)) {
                            // Stops at this watch's row or at the first empty row; when neither is
                            // found, the last row is overwritten. With three rows all held by
                            // other watches, i ends at 3 and is clamped to 2.
                            int i = 0;
                            while (i < Constants.watch_AlertType.length) {
                                if (!("".equals(Constants.watch_AlertType[i][0]))) {
                                    if (obj.getWatchId().equals(Constants.watch_AlertType[i][0])) {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                                i++;
                            }
                            if (i >= Constants.watch_AlertType.length) {
                                i = Constants.watch_AlertType.length - 1;
                            }
                            Constants.watch_AlertType[i][0] = obj.getWatchId();
                            linearlayout_ringmotor_setup.setVisibility(View.VISIBLE);
                            // Both flags '1' give code "0", motor only gives "1", and anything
                            // else, including ' ', gives "2". A CDMA watch only has its id
                            // recorded, keeping the old code, so a new row keeps an empty code and
                            // onCreate fetches again next time.
                            if (CDMA_checkISCDMA(obj.getWatchId())) {
                                icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
                                icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
                                icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
                            } else if (alert_motor == '1' && alert_ring == '1') {
                                Constants.watch_AlertType[i][1] = "0";
                                icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                                icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox_s));
                                icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                            } else if (alert_motor == '1' && alert_ring == '0') {
                                Constants.watch_AlertType[i][1] = "1";
                                icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox_s));
                                icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                                icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                            } else {
                                Constants.watch_AlertType[i][1] = "2";
                                icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                                icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                                icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox_s));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.d("watchlog", "DoRequestGetAlertMode onFailure:" + responseString);
                    }

                    @Override
                    public void onFinish() {
                        Log.d("watchlog", "DoRequestGetAlertMode onFinish");
                    }
                });
    }

    /**
     * Sends the chosen mode as two on and off flags: type 0 motor on and ring off, 1 both on,
     * anything else both off. The stored code differs from the type: type 0 is saved as "1" and
     * type 1 as "0", the same codes DoRequestGetAlertMode derives from those flags.
     */
    private void DoRequestSetAlertModeMotorRing(final int type) {
        Log.d("watchlog", "DoRequestSetAlertModeMotorRing");
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchid", obj.getWatchId());
        if (type == 0) {
            params.add("alert_motor_onoff", "1");
            params.add("alert_ring_onoff", "0");
        } else if (type == 1) {
            params.add("alert_motor_onoff", "1");
            params.add("alert_ring_onoff", "1");
        } else {
            params.add("alert_motor_onoff", "0");
            params.add("alert_ring_onoff", "0");
        }
        params.add("token", "");
        TwitterRestClient.get(Constants.SERVER_ADDRESS + "/device/setAlertMode.gz", "", "", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        //开始请求
                        startProgressDialog("");
                        Log.d("watchlog", "DoRequestSetAlertModeMotorRing onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("watchlog", "DoRequestSetAlertModeMotorRing onSuccess" + responseString);
                        // Finds or takes the cache slot exactly as DoRequestGetAlertMode does,
                        // then redraws the icons for the chosen type.
                        int i = 0;
                        while (i < Constants.watch_AlertType.length) {
                            if (!("".equals(Constants.watch_AlertType[i][0]))) {
                                if (obj.getWatchId().equals(Constants.watch_AlertType[i][0])) {
                                    break;
                                }
                            } else {
                                break;
                            }
                            i++;
                        }
                        if (i >= Constants.watch_AlertType.length) {
                            i = Constants.watch_AlertType.length - 1;
                        }
                        Constants.watch_AlertType[i][0] = obj.getWatchId();
                        if (CDMA_checkISCDMA(obj.getWatchId())) {
                            icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
                            icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
                            icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_arrow));
                        } else if (type == 0) {
                            Constants.watch_AlertType[i][1] = "1";
                            icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox_s));
                            icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                            icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                        } else if (type == 1) {
                            Constants.watch_AlertType[i][1] = "0";
                            icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                            icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox_s));
                            icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                        } else {
                            Constants.watch_AlertType[i][1] = "2";
                            icon_set_motor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                            icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox));
                            icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.ringmotor_checkbox_s));
                        }
                        showToast(getString(R.string.str_setting_succ));
                    }

                    // A failure only logs; icons and cache keep their previous state, and onFinish
                    // still closes the dialog.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.d("watchlog", "DoRequestSetAlertModeMotorRing onFailure:" + responseString);
                    }

                    @Override
                    public void onFinish() {
                        stopProgressDialog(DeviceInfoEditActivity.this);
                        Log.d("watchlog", "DoRequestSetAlertModeMotorRing onFinish");
                    }
                });
    }

    /**
     * First tick after 3 seconds; the handler stops and clears the timer before requesting, so one
     * start sends one version request. The Handler is bound to the looper of the thread that
     * creates it, the main thread when called from onCreate, so the reply can update views.
     */
    private void startGetVersionTimer() {
        Log.d("watchlog", "startGetVersionTimer!!!!!!!!");
        getVersionTimer = new MyTimer(new Handler() {
            public void handleMessage(Message msg) {
                Log.d("watchlog", " enter startGetVersionTimer");
                stopGetVersionTimer();
                DoRequestGetVersion();
            }

        });
        getVersionTimer.setDelay(3000);
        getVersionTimer.setPeriod(5000);
        getVersionTimer.startTimer();
    }

    private void stopGetVersionTimer() {
        Log.d("watchlog", "stopGetVersionTimer!!!!!!!!");
        // Clearing the field turns a later call, such as the one in onDestroy after the tick, into
        // a no-op.
        if (getVersionTimer != null) {
            getVersionTimer.stopTimer();
            getVersionTimer = null;
        }
    }

    /**
     * Same one-shot pattern as the version timer, with the first tick after 1 second.
     */
    private void startGetAlertModeTimer() {
        Log.d("watchlog", "startGetAlertModeTimer!!!!!!!!");
        getAlertModeTimer = new MyTimer(new Handler() {
            public void handleMessage(Message msg) {
                Log.d("watchlog", " enter startGetAlertModeTimer");
                stopGetAlertModeTimer();
                DoRequestGetAlertMode();
            }

        });
        getAlertModeTimer.setDelay(1000);
        getAlertModeTimer.setPeriod(5000);
        getAlertModeTimer.startTimer();
    }

    private void stopGetAlertModeTimer() {
        Log.d("watchlog", "stopGetAlertModeTimer!!!!!!!!");
        if (getAlertModeTimer != null) {
            getAlertModeTimer.stopTimer();
            getAlertModeTimer = null;
        }
    }

    /**
     * Classes an id as CDMA when it has 14 or fewer characters or contains any ASCII letter. A
     * 15-digit id gives false, a 14-digit id true, and a 15-character id with one letter true.
     */
    static boolean CDMA_checkISCDMA(String watchId) {
        boolean isCdma = false;
        char[] array = watchId.toCharArray();
        int len = watchId.length();
        if (len <= 14) {
            isCdma = true;
        }
        for (int i = 0; i < len; i++) {
            // A letter of either case sets the flag; the loop runs to the end, but nothing in it
            // can set the flag back to false.
            if (array[i] <= 'Z' && array[i] >= 'A') {
                isCdma = true;
            }
            if (array[i] <= 'z' && array[i] >= 'a') {
                isCdma = true;
            }
        }
        return isCdma;
    }

}
