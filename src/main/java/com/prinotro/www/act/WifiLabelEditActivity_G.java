/*
 * Lets the user name a WiFi label, place it by panning a Google map so the spot sits at the view's
 * centre, and send it to the server for one watch. onCreate fills the form from a WifiLabelEntity
 * passed in the intent, or shows a blank form. It then points the camera at the static
 * wifiLabelLatLng or, failing that, at the entity's location. The right button runs
 * finishWifilabelSetup, which turns the map view's centre into latitude and longitude, updates or
 * creates the entity, posts it with the WiFi picked by the intent's index, and closes the screen.
 * The lifecycle overrides forward events to the MapView and connect the location client only while
 * resumed.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.WifiLabelEntity;

import constant.Constants;

public class WifiLabelEditActivity_G extends ActivityBase implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMyLocationButtonClickListener
{
	/**
	 * Asks for high-accuracy fixes about every 5000 ms, accepting them as often as every 16 ms;
	 * shared by every instance and used in onConnected once the client connects.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create().setInterval(5000).setFastestInterval(16).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	/**
	 * Points at the activity between onCreate and onDestroy and is null otherwise, so getInstance
	 * hands out the live screen or null.
	 */
	private static WifiLabelEditActivity_G instance = null;

	/**
	 * Static, so a value set elsewhere outlives this activity; when non-null it wins over the
	 * entity's own coordinates for the first camera position.
	 */
	public static LatLng wifiLabelLatLng = null;

	Button button_left;
	Button button_right;
	EditText edittext_wifilabel;
	ImageView imageview_weilandel;
	LinearLayout linearlayout_tixing;
	TextView textview_tixing;
	TextView textview_weilantip;
	TextView textview_tipinfo;
	MapView		mMapView;			//用于显示google地图地图的地图视图  
    GoogleMap 	mMap;				//地图相关的资源,除地图外还包括地图方向、比例尺等  
    LocationClient mLocationClient;
	/**
	 * Label being edited, taken from the intent; null means a new label, and finishWifilabelSetup
	 * then creates one.
	 */
	WifiLabelEntity	wifiLabelEntity = null;

	public static WifiLabelEditActivity_G getInstance()
	{
		return instance;
	}
	
	public static void setInstance(WifiLabelEditActivity_G instance) {
		WifiLabelEditActivity_G.instance = instance;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    	instance = this;
        setContentView(R.layout.wifilabel_edit_g);
		
		button_left = (Button)findViewById(R.id.button_left);
		button_right= (Button)findViewById(R.id.button_right);
		edittext_wifilabel= (EditText)findViewById(R.id.edittext_wifilabel);//输入电子围栏名称
		imageview_weilandel = (ImageView)findViewById(R.id.imageview_weilandel);//删除电子围栏名称中内容的按钮
		linearlayout_tixing = (LinearLayout)findViewById(R.id.linearlayout_tixing);//进入电子围栏提醒设置的button
		textview_tixing = (TextView)findViewById(R.id.textview_tixing);//电子围栏提醒设置
		textview_weilantip = (TextView)findViewById(R.id.textview_weilantip);//电子围栏提醒设置的内容
		
		button_left.setOnClickListener(mClickListener);
		button_right.setOnClickListener(mClickListener);
		linearlayout_tixing.setOnClickListener(mClickListener);
		imageview_weilandel.setOnClickListener(mClickListener);
		textview_tixing.setOnClickListener(mClickListener);
		textview_weilantip.setOnClickListener(mClickListener);

        wifiLabelEntity = (WifiLabelEntity)getIntent().getSerializableExtra("NORMAL_OBJ");//从上个页面传递过来的电子围栏数据
		mMapView = (MapView)findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理 

		LatLng latLngLabel=null; 
		mMap = mMapView.getMap();//获取地图对象 
		mMap.setMyLocationEnabled(true);//设置此属性，map的定位会出现点
		// Created once per activity, with this as both connection and failure callback; connect
		// and disconnect happen in onResume and onPause.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext(), this, this);
		}

		// A blank name and the default reminder text mark a new label; otherwise the entity's name
		// and reminder are shown, and the "" prefix turns a null into the text "null".
		if(wifiLabelEntity == null)
		{
			edittext_wifilabel.setText("");
			textview_weilantip.setText(getString(R.string.str_enter_remind));
		}
		else
		{
			latLngLabel = new LatLng(wifiLabelEntity.getLatitude(), wifiLabelEntity.getLongitude());//获取电子围栏的Latlng
			edittext_wifilabel.setText(""+wifiLabelEntity.getName());//显示电子围栏的名字在edittext
			textview_weilantip.setText(""+wifiLabelEntity.getWifilabel());//显示电子围栏的提醒信息
		}
		// The static position is checked first; with neither it nor an entity, the camera keeps
		// the map's default view.
		if(wifiLabelLatLng != null)
		{
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(wifiLabelLatLng.latitude, wifiLabelLatLng.longitude)).zoom(15).bearing(0).tilt(0).build();  //把摄像头对准地图上的这个位置

            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        else if(latLngLabel != null)
        {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latLngLabel.latitude, latLngLabel.longitude)).zoom(15).bearing(0).tilt(0).build();  //把摄像头对准地图上的这个位置
	
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
	}

	public void setTextviewWeiLanTip(String strWeilanTip){//设置电子围栏的提醒信息
		textview_weilantip.setText(strWeilanTip);
	}
	
	/**
	 * Rounds to decimals places, e.g. 22.1234567 with 6 gives 22.123457. With 0 the result is a
	 * Long, not a Double, and the +5 shifts it: 2.3 gives round(28)/10 = 2.
	 */
	public static Number getRealValue(double value,int decimals){  //四舍五入截取有效数字 
		Number resVal = null;
		if(decimals==0){
		    resVal = (Math.round(value*10+5)/10);
		}else{
		    double temp = Math.pow(10,decimals);
		    resVal = (Math.round(value*temp)/temp);
		}
		
		return resVal;
	}
	
	private void finishWifilabelSetup()
	{
		hideSoftInput(edittext_wifilabel);
		// A name that StringUtils.isBlank rejects stops here with a toast, and the screen stays
		// open.
		if(StringUtils.isBlank(edittext_wifilabel.getText().toString()))
		{
			showToast(getString(R.string.str_enter_fence_name));
		}
		else
		{
			// For a view with left 0, top 200, right 1080 and bottom 1000, the centre works out to
			// (540, 400).
			int left_l=mMapView.getLeft();
		    int top_l=mMapView.getTop();
		    int right_l=mMapView.getRight();
		    int bottom_l=mMapView.getBottom();
		    // The centre is half the view's size: the projection counts from the map view's own corner.
		    int x_l=(right_l-left_l)/2;//地图中心点的X坐标
		    int y_l=(bottom_l-top_l)/2;//地图中心点的Y坐标
		    Projection projection=mMap.getProjection();
		    LatLng latLng=projection.fromScreenLocation(new Point(x_l,y_l));//从屏幕坐标转换为位置坐标，将地图显示的屏幕坐标转换为真实的经纬度
		    Log.d("devuser","x:"+x_l);
		    Log.d("devuser","y:"+y_l);
		    Log.d("devuser","latitude:"+latLng.latitude);
		    Log.d("devuser","longitude:"+latLng.longitude);
		    // With 6 decimals getRealValue divides a long by a double, so it returns a boxed
		    // Double and the cast holds; for example 113.9876543 becomes round(113987654.3)/1e6 =
		    // 113.987654.
		    Double d_longitude= (Double)getRealValue(latLng.longitude,6);
		    Double d_latitude= (Double)getRealValue(latLng.latitude,6);
		    Log.d("devuser","latitude:"+d_latitude);
		    Log.d("devuser","longitude:"+d_longitude);
            // The two arrays are indexed in parallel by choice, which falls back to 0 when the
            // intent has no "wifichoice" extra; watchId keys both the request and the saved flag.
            String wifiLabelListName[]=getIntent().getStringArrayExtra("wifilist");
            String wifiLabelListMAC[]=getIntent().getStringArrayExtra("wifimac");
            int choice=getIntent().getIntExtra("wifichoice", 0);
            String watchId = getIntent().getStringExtra("watchid");

            // A new label gets record index -1 and posts the six-decimal rounded coordinates,
            // while the entity keeps the full-precision ones.
            if(wifiLabelEntity == null)
            {
            	wifiLabelEntity = new WifiLabelEntity();
            	wifiLabelEntity.setName(""+edittext_wifilabel.getText().toString());
            	wifiLabelEntity.setWifilabel(""+textview_weilantip.getText());
            	wifiLabelEntity.setDbrecord_index(-1);
            	wifiLabelEntity.setRadius(2);
				wifiLabelEntity.setLatitude(latLng.latitude);
				wifiLabelEntity.setLongitude(latLng.longitude);
                Log.d("devuser","DoRequestDeviceSetWifiMark"+watchId+edittext_wifilabel.getText().toString()+Double.toString(latLng.longitude)+Double.toString(latLng.latitude)+wifiLabelListMAC[choice]+wifiLabelListName[choice]+choice);
				DoRequestDeviceSetWifiMark(watchId, edittext_wifilabel.getText().toString(), Double.toString(d_longitude), Double.toString(d_latitude), wifiLabelListMAC[choice], wifiLabelListName[choice], "", "", "", "");
                // finish() runs as soon as the post is queued, so the reply is reported only by
                // toast after the screen closes.
                finish();
            }
            else
            {
            	// An existing label is updated in place and keeps its record index; here the
            	// request carries the full-precision coordinates from the projection.
            	wifiLabelEntity.setName(""+edittext_wifilabel.getText().toString());
            	wifiLabelEntity.setWifilabel(""+textview_weilantip.getText());
            	wifiLabelEntity.setRadius(2);
				wifiLabelEntity.setLatitude(latLng.latitude);
            	wifiLabelEntity.setLongitude(latLng.longitude);
                Log.d("devuser","DoRequestDeviceSetWifiMark"+watchId+edittext_wifilabel.getText().toString()+Double.toString(latLng.longitude)+Double.toString(latLng.latitude)+wifiLabelListMAC[choice]+wifiLabelListName[choice]+choice);
				DoRequestDeviceSetWifiMark(watchId, edittext_wifilabel.getText().toString(), Double.toString(latLng.longitude), Double.toString(latLng.latitude), wifiLabelListMAC[choice], wifiLabelListName[choice], "", "", "", "");
            	finish();
            }
		}
	}
	
    /**
     * Posts one WiFi label to setWifiMark.gz with the logged-in user's id; finishWifilabelSetup
     * fills only the first WiFi slot and passes empty strings for the other two. Each value except
     * userid is prefixed with "", so a null argument is sent as the text "null".
     */
    private void DoRequestDeviceSetWifiMark(final String watchId, String wifi_mark_name, String longitude, String latitude, String wifi1_mac, String wifi1_name, String wifi2_mac, String wifi2_name, String wifi3_mac, String wifi3_name) 
    {
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchId", "" + watchId);
        params.add("wifi_mark_name", "" + wifi_mark_name);
        params.add("longitude", "" + longitude);
        params.add("latitude", "" + latitude);
        params.add("wifi1_mac", "" + wifi1_mac);
        params.add("wifi1_name", "" + wifi1_name);
        params.add("wifi2_mac", "" + wifi2_mac);
        params.add("wifi2_name", "" + wifi2_name);
        params.add("wifi3_mac", "" + wifi3_mac);
        params.add("wifi3_name", "" + wifi3_name);
        params.add("token", "");
        TwitterRestClient.post(Constants.SERVER_ADDRESS+"/device/setWifiMark.gz", "", "", params, new TextHttpResponseHandler() 
        {
            @Override
            public void onStart() 
            {
                Log.d("devuser", "DoRequestDeviceSetWifiMark onStart");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) 
            {
                Log.d("devuser", "DoRequestDeviceSetWifiMark onSuccess:" + responseString);
                // A reply that reaches onSuccess with a status other than 200 is still treated as
                // a failure.
                if(statusCode != 200)
                {
                    Log.d("devuser", "DoRequestDeviceSetWifiMark onSuccess 111:" + responseString);
                    Toast.makeText(WifiLabelEditActivity_G.this, getString(R.string.str_wifi_add_label_fail), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.d("devuser", "DoRequestDeviceSetWifiMark onSuccess 222:" + responseString);
                	// On 200 the per-watch key, watchId followed by "wifilabelflag", is set to
                	// false in the private "SP" preferences; commit writes it synchronously.
                	SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
                	SharedPreferences.Editor editor = sp.edit();
                	editor.putBoolean(watchId + "wifilabelflag", false);
                	editor.commit();
                    Toast.makeText(WifiLabelEditActivity_G.this, getString(R.string.str_wifi_add_label_successful), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) 
            {
                Log.d("devuser", "DoRequestDeviceSetWifiMark onFailure:" + responseString);
                Toast.makeText(WifiLabelEditActivity_G.this, getString(R.string.str_wifi_add_label_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() 
            {
                Log.d("devuser", "DoRequestDeviceSetWifiMark onFinish");
            }
        });
    }
    
	/**
	 * Opens the reminder editor with the current reminder text as a String under "NORMAL_OBJ", the
	 * same key that carries a WifiLabelEntity into this screen.
	 */
	private void gotoDianZiWeiLanEditTip()
	{
		Intent myIntent = new Intent(WifiLabelEditActivity_G.this, DianZiWeiLanActivity_Edit_Tip.class);
		Bundle bundle = new Bundle();  
		bundle.putString("NORMAL_OBJ", ""+textview_weilantip.getText());
		myIntent.putExtras(bundle); 
		startActivity(myIntent); 
	}
	
	/**
	 * One listener serves all six clickable views and dispatches on view id; the three reminder
	 * views all open the reminder editor.
	 */
	private View.OnClickListener			mClickListener			= new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            switch ( v.getId() )
            {
	            case R.id.button_left: 
	                finish();
	                break;
	            case R.id.button_right: 
	            	finishWifilabelSetup();
	                break;
	            case R.id.linearlayout_tixing:
	            case R.id.textview_tixing: 
	            case R.id.textview_weilantip:  //进入电子围栏提醒编辑
	            	gotoDianZiWeiLanEditTip();
                    break;
	            case R.id.imageview_weilandel: 
	            	// The delete icon only clears the name field; no stored label is touched.
	            	edittext_wifilabel.setText("");
	            	break;
		        default:
		            break;
            }
        }
    };
	@Override
	protected void onPause()
	{
		// Ends the connection made in onResume before the map view pauses.
		if ( mLocationClient != null)
			mLocationClient.disconnect();
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		// mLocationClient is non-null here because onCreate creates it before the first resume.
		mLocationClient.connect();
		mMapView.onResume();
		super.onResume();
	}

	
	@Override
	protected void onDestroy()
	{
		mMapView.onDestroy();
		// Clearing the static reference keeps getInstance from returning a destroyed activity.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		mMapView.onLowMemory();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * Connection failures are ignored, so in that case no location updates are requested.
	 */
	@Override
	public void onConnectionFailed( ConnectionResult arg0 )
	{
		
	}

	@Override
	public void onConnected( Bundle arg0 )
	{
		// Updates start only after the client reports a connection; onLocationChanged receives
		// them but does nothing with them.
		mLocationClient.requestLocationUpdates(REQUEST, this);  // LocationListener
	}

	@Override
	public void onDisconnected()
	{
		
	}

	@Override
	public void onLocationChanged( Location arg0 )
	{
		
	}


	@Override
	public boolean onMyLocationButtonClick()
	{
		// Returning false leaves the map's default handling of the my-location button in place.
		return false;
	}

}
