/*
 * Shows one circular fence on a Google map and lets the user create it or edit it, then posts its
 * centre, radius, name and flag to the server. onCreate reads an optional FenceListEntity from the
 * intent. With an entity that has a readable centre, the fence opens read-only. Without an entity,
 * edit mode starts and the camera may jump to a stored position. The camera-change listener drives
 * the drawing: in edit mode the fence follows the map centre, while the calculate and draw helpers
 * keep the circle, drag handle, radius line, label and outside shade in step through shared LatLng
 * fields. Dragging the handle sets the radius, and the right button saves the fence and closes the
 * screen on success.
 */
package com.prinotro.www.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.GeocodingLanUtils;
import com.galverex.mytools.utils.MyTimer;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.FenceListEntity;

import constant.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Of the listener callbacks it implements, only onConnected, onMarkerDrag and onMarkerDragEnd do
 * work. The others are empty or return false, so the map keeps its default handling.
 */
public class DianZiWeiLanActivity_Edit_G extends ActivityBase implements
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerDragListener,
        GoogleMap.OnMarkerClickListener {
    private static String tag = DianZiWeiLanActivity_Edit_G.class.getSimpleName();

    Button button_left;
    Button button_right;
    EditText edittext_weilan;
    ImageView imageview_weilandel;
    LinearLayout linearlayout_tixing;
    TextView textview_tixing;
    TextView textview_weilantip;

    ImageView image_loc_circle, ic_arrow_iv;
    TextView textview_tipinfo;
    TextView fence_control_native_tv;
    Button button_fence_edit;

    
    /**
     * Fence passed in under the NORMAL_OBJ extra. Null means a new fence is being created.
     */
    FenceListEntity dianZiWeiLanEntity = null;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no screen is
     * live.
     */
    private static DianZiWeiLanActivity_Edit_G instance = null;
    /**
     * Device id sent with the fence. It comes from the entity, or from the watchid extra for a new
     * fence.
     */
    private String watchid = "";
    
    /**
     * Fallback camera target that onCreate uses when no centre came from the entity. Being static,
     * it is not reset when a screen closes.
     */
    public static LatLng weiLanLatLng = null;
    
    
    
	LocationClient mLocationClient;
    /**
     * The activity lifecycle callbacks below forward onCreate, onResume, onPause, onDestroy,
     * onLowMemory and onSaveInstanceState to this view, which the MapView needs before it can
     * draw.
     */
    MapView mMapView;
    GoogleMap mMap;
    /**
     * Stored fence centre parsed from the entity. It is null for a new fence or for coordinates
     * that fail to parse, and in that case the view-mode branch of the camera listener draws
     * nothing.
     */
    LatLng center = null;
    /**
     * Last zoom seen by the camera listener. In view mode the label is refreshed only when a
     * camera change keeps this zoom, so the screen projection matches the one used before.
     */
    private float currentZoom = 15;
    private MyTimer testTimer = null;
    
    /**
     * Draggable handle on the east edge of the circle with a transparent icon. Dragging it changes
     * the radius.
     */
    private Marker mRightMarker;
    /**
     * Transparent marker placed near the middle of the radius line. Its info window shows the
     * radius, for example "500m".
     */
    private Marker mTextOverlay;
    private Circle mCircle;
    /**
     * Small filled dot drawn at the handle so the invisible marker can be seen. Its radius equals
     * 20 screen pixels converted to metres.
     */
    private Circle mRightCircle;

    private Polyline mPolyline;
    /**
     * Fence radius in metres, used by every draw and by the save. It starts at 500, is replaced by
     * the entity's radius, and onMarkerDrag clamps it to the range minRadius..maxRadius.
     */
    private double distance = 500;
    /**
     * True while the fence can be moved and resized. The camera listener reads it on every call to
     * choose between following the camera and redrawing at center.
     */
    private boolean isEditStatus = false;

    /**
     * Working centre, handle and label positions. The calculate methods move them, and drawMap
     * places the overlays from them.
     */
    LatLng mLastCenterLatLng;
    private LatLng mLastRightLatLng;
    private LatLng mLastTextLatLng;
    /**
     * Stays true until calculateFirstLocation has projected the first handle, label and clamp
     * points from screen space. After that those points are only shifted by the change in the
     * centre.
     */
    private boolean isFirstCal = true;
    private final int minRadius = 500;
    private final int maxRadius = 2000;
    
    /**
     * Points due east of the centre at maxRadius and at minRadius. onMarkerDrag snaps the handle
     * back to them when a drag goes out of range.
     */
    private LatLng maxDisPoint;
    private LatLng minDisPoint;

    /**
     * Used by onConnected once the location client connects. The updates go to onLocationChanged.
     */
    private final static LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000) // 5 seconds
            .setFastestInterval(16) // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /**
     * The alpha 0x32 makes this orange fill mostly transparent. The same fill shades the area
     * outside the circle when flag is 1.
     */
    private int mFillCircleColor = Color.parseColor("#32FF6F00");
    private int mStrokeCircleColor = Color.parseColor("#8b8484");

    
    
    
    
    
    
    /**
     * Sent with each save. It is 0 for a new fence and otherwise the entity's id.
     */
    int fenceId = 0 ;
     /**
      * Alert mode, sent to the server. It also picks the tip text: 0 shows string_68 and any other
      * value shows string_69. In drawMap and mHandler, a value of 1 shades the area outside the
      * circle instead of filling the circle.
      */
     int flag = 0;

    
    
    
    
    
    
    
    
    /**
     * Returns the screen registered in onCreate, or null before that and after onDestroy.
     */
    public static DianZiWeiLanActivity_Edit_G getInstance(){
    	return instance;
    }
    
    
    public static void setInstance(DianZiWeiLanActivity_Edit_G instance){
    	DianZiWeiLanActivity_Edit_G.instance = instance;
    }

    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInstance(DianZiWeiLanActivity_Edit_G.this);
        setContentView(R.layout.dianziweilan_edit_g);

        button_left = (Button) findViewById(R.id.button_left);
        button_right = (Button) findViewById(R.id.button_right);

        edittext_weilan = (EditText) findViewById(R.id.edittext_weilan);
        imageview_weilandel = (ImageView) findViewById(R.id.imageview_weilandel);
        linearlayout_tixing = (LinearLayout) findViewById(R.id.linearlayout_tixing);
        textview_tixing = (TextView) findViewById(R.id.textview_tixing);
        textview_weilantip = (TextView) findViewById(R.id.textview_weilantip);
        image_loc_circle = (ImageView) findViewById(R.id.image_loc_circle);
        ic_arrow_iv =(ImageView)findViewById(R.id.ic_arrow_iv);
        fence_control_native_tv = (TextView) findViewById(R.id.fence_control_native_tv);
        button_fence_edit =(Button)findViewById(R.id.button_fence_edit);
        
        image_loc_circle.setOnClickListener(mClickListener);
        button_left.setOnClickListener(mClickListener);
        button_right.setOnClickListener(mClickListener);
        linearlayout_tixing.setOnClickListener(mClickListener);
        imageview_weilandel.setOnClickListener(mClickListener);
        textview_tixing.setOnClickListener(mClickListener);
        textview_weilantip.setOnClickListener(mClickListener);
        button_fence_edit.setOnClickListener(mClickListener);

        
        // Null when the extra is absent, which selects the new-fence branch below.
        dianZiWeiLanEntity = (FenceListEntity) getIntent().getSerializableExtra(
                "NORMAL_OBJ");

        mMapView = (MapView) findViewById(R.id.map);
        // The maps library is initialised and the MapView is given onCreate before getMap is
        // called and before any overlays are added.
        MapsInitializer.initialize(getApplicationContext());
        mMapView.onCreate(savedInstanceState);
        mMap = mMapView.getMap();
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.setOnMarkerDragListener(this);
        mMap.setOnMarkerClickListener(this);
        // Runs after every camera move, including the animations started later in onCreate and by
        // circleCameraUpdate. In edit mode the fence is re-centred on the camera target, so
        // panning the map moves the fence. In view mode it is redrawn at the stored centre.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            public void onCameraChange(CameraPosition position) {
                Log.d(tag, "currentZoom :" + currentZoom);
                Log.d(tag, "position.zom :" + position.zoom);
                if(isEditStatus){
                	  LatLng latLng = position.target;
                      // On the first run this projects the handle, label and clamp points, and
                      // starts a camera fit that calls this listener again. The second call inside
                      // drawOnCameraChangeCircle then finds mLastCenterLatLng already equal to
                      // latLng, so it shifts everything by a zero difference.
                      calculateOnCameraChangeLocation(latLng,(int) distance);
                      drawOnCameraChangeCircle(latLng.latitude, latLng.longitude,(int) distance);
                     
                      // Keeps the edit controls shown and isEditStatus true for the next camera
                      // change.
                      showSomeView();
                      
                }else{
                	 if (center == null) {
                         return;
                     }               	
                     Log.d(tag, "center circle radius:" + distance);
                     // drawMap creates mCircle on its first call, so mCircle is non-null on the
                     // next two lines.
                     drawOnCameraChangeCircle(center.latitude, center.longitude, (int) distance);
                     mCircle.setCenter(center);
                     mCircle.setRadius(distance);
                     // Also clears isEditStatus, so a read-only fence stays read-only until the
                     // edit button is pressed.
                     hideSomeView();
                    
                     // Worked example: a 500 m radius at 2 m per pixel puts the handle 250 px to
                     // the right of the centre on screen. This is then projected back to a LatLng.
                     if (currentZoom == position.zoom) {
                         projection = mMap.getProjection();
                         Point centerPoint = projection.toScreenLocation(center);
                         int centerX = (int) (centerPoint.x + distance
                                 / calculateMapScale());

                         // The view-mode handle and label are worked out only once. Later calls at
                         // an unchanged zoom only show the label's info window again.
                         if (mNotEditRightLatLng == null
                                 || mNotEditTextLatLng == null) {
                             mNotEditRightLatLng = projection
                                     .fromScreenLocation(new Point(centerX,
                                             centerPoint.y));
                             // Label sits at the midpoint in degrees. For example, a centre at
                             // (10, 20) and a handle at (10, 20.01) give (10, 20.005).
                             mNotEditTextLatLng = new LatLng(
                                     (mNotEditRightLatLng.latitude - center.latitude)
                                             / 2 + center.latitude,
                                     (mNotEditRightLatLng.longitude - center.longitude)
                                             / 2 + center.longitude);
                             updatePolyline(center, mNotEditRightLatLng);
                             mTextOverlay.setPosition(mNotEditTextLatLng);
                             mTextOverlay.setTitle((int) distance + "m");
                         }
                         mTextOverlay.showInfoWindow();
                     }
                     
                   
                }
              
                // The zoom is recorded only after the comparison above, so each call compares
                // against the zoom of the previous change.
                if (position.zoom != currentZoom) {
                    currentZoom = position.zoom;
                    Log.d(tag, "currentZoom :" + currentZoom);
                }
            }
        });

        // onResume connects this client, and onPause disconnects it.
        if (mLocationClient == null)
            mLocationClient = new LocationClient(getApplicationContext(), this,
                    this);

        // Shared with the camera listener, which refreshes it before each screen-to-map
        // conversion.
        projection = mMap.getProjection();

        getSharedPreferences("SP",MODE_PRIVATE);
        Log.d(tag, "zoom max" + mMap.getMaxZoomLevel());
        Log.d(tag, "zoom min" + mMap.getMinZoomLevel());
        
        
    	// New fence: edit mode, an empty name, fenceId 0, and the device id taken from the extra.
    	if(dianZiWeiLanEntity == null){
    		edittext_weilan.setText("");    		
    		
    		fenceId = 0;
    		watchid = getIntent().getStringExtra("watchid");
    		isEditStatus = true;
    		textview_weilantip.setText(getString(R.string.string_75));
    		Log.d(tag , "dianZiWeiLanEntity == null");
    		
    		
    		// A zero latitude or longitude counts as no stored position, and the camera then stays
    		// where the map starts.
    		double latitude = PrinoTroApp.getInstance().getPreLatitude();
    		double longitude = PrinoTroApp.getInstance().getPreLongitude();
		    		
    		if(latitude != 0 && longitude != 0){
    			LatLng ll = new LatLng(latitude, longitude);
    			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, currentZoom));
    		}
    		
    	}else{
    		
    		watchid = dianZiWeiLanEntity.getWatchId();
    		distance = dianZiWeiLanEntity.getFradius();
    		fenceId = dianZiWeiLanEntity.getFenceId();
    		
    		flag = dianZiWeiLanEntity.getFlag();   		
    		String flatStr = dianZiWeiLanEntity.getFlat();
    		String flonStr = dianZiWeiLanEntity.getFlon();
    	

    		
    		
    		// Stored coordinates carry a hemisphere letter instead of a sign. For example, "22.5N"
    		// becomes 22.5 and "113.9W" becomes -113.9, while a string with no letter is parsed as
    		// it is. doRequestAddFence builds the same form when saving.
    		if (flatStr.contains("N")) {
    			flatStr = flatStr.replace("N", "");
    		} else if (flatStr.contains("S")) {
    			flatStr = "-" + flatStr.replace("S", "");
    		}
    		if (flonStr.contains("E")) {
    			flonStr = flonStr.replace("E", "");
    		} else if (flonStr.contains("W")) {
    			flonStr = "-" + flonStr.replace("W", "");
    		}
    		
    		// If parsing fails, center stays null. The weiLanLatLng branch below is then tried,
    		// and view mode has nothing to draw.
    		try {
    			center = new LatLng(Double.valueOf(flatStr), Double.valueOf(flonStr));
    		} catch (NumberFormatException e) {
    			e.printStackTrace();
    		}

    		
    		
    		edittext_weilan.setText(""+dianZiWeiLanEntity.getFname());
    		// The tip text follows the same flag value that is sent to the server.
    		textview_weilantip.setText( flag == 0 ? getString(R.string.string_68) : getString(R.string.string_69) );
    		
    		
    	}

        
        // A readable stored centre forces read-only mode. The animation that follows fires the
        // camera listener, which draws the fence at center.
        if (center != null) {
        	if( dianZiWeiLanEntity != null ){
        		distance = dianZiWeiLanEntity.getFradius();
        	}
        	
        	isEditStatus = false; 	
            Log.d(tag, "center latitude:" + center.latitude);
            Log.d(tag, "center longitude:" + center.longitude);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(center.latitude, center.longitude))
                    .zoom(currentZoom).bearing(0.0f).tilt(0.0f).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));                          
            
        } else if (weiLanLatLng != null) {
        	if( dianZiWeiLanEntity != null ){
        		distance = dianZiWeiLanEntity.getFradius();
        	}
        	
            Log.d(tag, "weiLanLatLng latitude:" + weiLanLatLng.latitude);
            Log.d(tag, "weiLanLatLng longitude:" + weiLanLatLng.longitude);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(weiLanLatLng.latitude, weiLanLatLng.longitude))
                    .zoom(currentZoom).bearing(0.0f).tilt(0.0f).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

        // mCircle is still null at this point, so these calls set only the controls and the mode,
        // not the handle.
        if (isEditStatus) {
        	
			
				
        		showSomeView();
				
			
        } else{
					
			hideSomeView();
        }
    }

    /**
     * Switches to read-only: shows the edit button, hides save, clear, the centre pin and the
     * arrow, and disables the name and tip fields. It locks the handle once it exists and clears
     * isEditStatus.
     */
    private void hideSomeView() {
    	button_fence_edit.setVisibility(View.VISIBLE);
    	button_right.setVisibility(View.GONE);    	

    	imageview_weilandel.setVisibility(View.GONE);   
    	image_loc_circle.setVisibility(View.GONE);
    	ic_arrow_iv.setVisibility(View.GONE);
    	edittext_weilan.setEnabled(false);
    	textview_weilantip.setEnabled(false);
    	
        // drawMap creates mCircle and mRightMarker together, so checking mCircle also covers the
        // marker.
        if (mCircle != null) {
            mRightMarker.setDraggable(false);
        }
        isEditStatus = false;    
	}

	/**
	 * Reverse of hideSomeView. It also reveals fence_control_native_tv, makes the handle draggable
	 * once it exists, and sets isEditStatus.
	 */
	private void showSomeView() {    	
    	button_fence_edit.setVisibility(View.GONE);
    	button_right.setVisibility(View.VISIBLE);    	
    	
    	imageview_weilandel.setVisibility(View.VISIBLE);      
    	image_loc_circle.setVisibility(View.VISIBLE);
    	ic_arrow_iv.setVisibility(View.VISIBLE);
    	fence_control_native_tv.setVisibility(View.VISIBLE);
    	edittext_weilan.setEnabled(true);
    	textview_weilantip.setEnabled(true);
    	
        if (mCircle != null) {
            mRightMarker.setDraggable(true);
        }
        isEditStatus = true;
	}

	/**
	 * After one second, and then every second, raises currentZoom by one and sizes the centre pin
	 * at 15 px per zoom level; for example, zoom 16 gives 240x240. It stops itself on the tick
	 * after the zoom reaches 21. Only the field and the pin change, not the camera.
	 */
	private void startTestTimer() {
        Log.d("zengzhaoxin", "startPointTrackTimer");
        // Stopping the previous timer first means at most one timer ticks at a time.
        stopTestTimer();
        // The Handler binds to the looper of the thread that calls this method, so the ticks run
        // there.
        testTimer = new MyTimer(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.d(tag, "startPointTrackTimer currentZoom:"
                        + currentZoom);
                if (currentZoom < 21) {

                    currentZoom++;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            (int) currentZoom * 15, (int) currentZoom * 15);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    image_loc_circle.setLayoutParams(layoutParams);
                } else {
                    stopTestTimer();
                }
            }
        });
        testTimer.setDelay(1000);
        testTimer.setPeriod(1000);
        testTimer.startTimer();
    }

    private void stopTestTimer() {
        if (testTimer != null) {
            testTimer.stopTimer();
            testTimer = null;
        }
    }

    /**
     * Replaces the alert-mode label text.
     */
    public void setTextviewWeiLanTip(String tip) {
        textview_weilantip.setText(tip);
    }
    
    
   
    
    
    
    public int getFlag(){
    	return flag;
    }
    
    /**
     * Stores the mode and posts message 1 to mHandler. That handler recolours the circle or the
     * outside shade on the thread that created the activity.
     */
    public void setFlag(int flag){
    	 this.flag = flag;
    	 mHandler.sendEmptyMessage(1);
    }
    
   
    
    
    
    

	/**
	 * One listener for every clickable control, chosen by view id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // Shows the street address of the working centre. Nothing happens before the fence has
            // been drawn once.
            case R.id.image_loc_circle:
                if (mLastCenterLatLng != null) {
                    RequestGeocoding(mLastCenterLatLng);
                }
                break;
            // The three tip views all open the same alert-mode screen.
            case R.id.textview_weilantip:
            	
                gotoDianZiWeiLanEditTip();
                break;
            case R.id.linearlayout_tixing:
            	
                gotoDianZiWeiLanEditTip();
                break;
            case R.id.textview_tixing:
            	
                gotoDianZiWeiLanEditTip();
                
                break;
            case R.id.button_left:
                finish();
                break;

            case R.id.button_right:
                doRequestAddFence(watchid);
                break;

            case R.id.imageview_weilandel:
                edittext_weilan.setText("");
                break;
            // Enters edit mode and animates back to the stored centre. That animation fires the
            // listener, which in edit mode re-centres the fence on the camera target.
            case R.id.button_fence_edit:{
            	isEditStatus = false;
            	showSomeView();
            	
            	if (center != null) {
            		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, currentZoom));
            	}
            	break;
            }
            }
        }
    };
    
    
    
    
    
    
    /**
     * Does nothing until a circle exists. A name that is empty after trimming shows string_73.
     * Otherwise the circle's current centre, radius, name and flag are posted, and the screen
     * closes on success.
     */
    private void doRequestAddFence(String watchid){
    	if(mCircle != null){
	    	if( edittext_weilan.getText().toString().trim().length() <= 0){
	    		Toast.makeText(this, getString(R.string.string_73), Toast.LENGTH_SHORT).show();
	    	} else {
		    	
		    	// Reads mCircle rather than center, so in edit mode the saved centre is wherever
		    	// the map was panned.
		    	double lat = mCircle.getCenter().latitude;
		    	double lon = mCircle.getCenter().longitude;
	    		
	    		String latResult = "";
	    		String lonResult = "";
	    		// The sign becomes a hemisphere letter: -33.86 is sent as "33.86S" and 151.2 as
	    		// "151.2E". A value of exactly 0 leaves the string empty.
	    		if(lat > 0){
	    			latResult = String.valueOf(lat) + "N";
	    		}else if(lat < 0){
	    			latResult = String.valueOf(lat).replace("-", "") + "S";
	    		}
	    		
	    		if(lon > 0){
	    			lonResult = String.valueOf(lon) + "E";
	    		}else if(lon < 0){
	    			lonResult = String.valueOf(lon).replace("-", "") + "W";
	    		}	
		    	
		    	String jPushToken = JPushInterface.getRegistrationID(getApplicationContext());	
		    	String	countryCode = PrinoTroApp.getInstance().getCountryCode();
		    	
		    	 RequestParams params = new RequestParams();
		         params.add("devtype", Constants.devtype);
		         params.add("flag", "" + flag);
		         params.add("flat", latResult);
		         params.add("flon", lonResult);
		         params.add("fname", edittext_weilan.getText().toString());
		         // String.valueOf on a double always has a decimal part, so 500 is sent as
		         // "500.0".
		         params.add("fradius", String.valueOf(distance));
		         params.add("jpushtoken", jPushToken);
		         params.add("lan", countryCode);
		         params.add("token", "");
		         // Expects the app to hold a login result, because getUserid is called on it
		         // without a check.
		         params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		         params.add("watchId", watchid);
		         params.add("fenceId", "" + fenceId);
		         params.add("faddress", "");
		         params.add("onoff", "1");
		         
		         
		         TwitterRestClient.post(Constants.SERVER_ADDRESS+ "/user/add_fence.gz", "", "", params,
		                 new TextHttpResponseHandler() {
		
		                     @Override
		                     public void onStart() {
		                         // The dialog stays up from onStart until onFinish.
		                         startProgressDialog("");
		                     	
		                     }
		
		                     @Override
		                     public void onSuccess(int statusCode, Header[] headers,String responseString) {
		
		                         // Any other answer, such as a 200 with an empty body, is told as a failure.
		                         if(statusCode == 200 && !StringUtils.isBlank(responseString)){
		                             // The update action is broadcast before finishing, so any
		                             // registered receiver hears about the save.
		                             TcLog.d(tag , "add fence success: " + responseString);
		                              Intent mIntent = new Intent();   
		                             mIntent.setAction("com.fenlist.update.action");  
		                             sendBroadcast(mIntent);
		                             finish();
		                         } else {
		                             showToast(getString(R.string.str_add_fence_fail));
		                         }
		                    	
		                     }
		
		                     @Override
		                     public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		                         TcLog.d(tag , "add fence onFailure: " + responseString);
		                         // Network or HTTP errors show the same failure toast as an empty
		                         // reply.
		                         showToast(getString(R.string.str_add_fence_fail));
		                     }
		
		                     @Override
		                     public void onFinish() {
		                          // Runs after either outcome, so the progress dialog is dismissed
		                          // in both cases.
		                          stopProgressDialog(DianZiWeiLanActivity_Edit_G.this);
		                      }
		
		                 });
	    	}
    	}
    }
    

    
    
    
    
    /**
     * 电子围栏 提醒方式
     */
    private void gotoDianZiWeiLanEditTip(){
    	 // Passes the current tip text as a string under NORMAL_OBJ.
    	 Intent myIntent = new Intent(this, DianZiWeiLanActivity_Edit_Tip.class);
         Bundle bundle = new Bundle();
         bundle.putString("NORMAL_OBJ", "" + textview_weilantip.getText());
         myIntent.putExtras(bundle);
         startActivity(myIntent);
    }

    @Override
    protected void onPause() {

        // Location updates stop while the screen is paused; onResume connects the client again.
        if (mLocationClient != null) {
            mLocationClient.disconnect();
        }
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // mLocationClient is created in onCreate, so it is non-null here. Connecting leads to
        // onConnected, which asks for updates.
        mLocationClient.connect();
        mMapView.onResume();
        super.onResume();
    }

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// Clears the static reference so getInstance stops returning a destroyed screen.
		setInstance(null);
		super.onDestroy();
	}

	@Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public boolean onMyLocationButtonClick() {

        return false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

        // Starts updates with REQUEST once connected; each fix goes to onLocationChanged.
        mLocationClient.requestLocationUpdates(REQUEST, this);
    }

    @Override
    public void onDisconnected() {

    }

  
    /**
     * Only the handle marker is handled. The distance from the centre is clamped to the range
     * [minRadius, maxRadius] metres and the marker snaps back to the matching stored clamp
     * point. For example, a drag to 2300 m puts the marker at maxDisPoint and sets distance to
     * 2000.
     */
    @Override
    public void onMarkerDrag(Marker marker) {
        if (TextUtils.equals(mRightMarker.getId(), marker.getId())) {
            LatLng markerPosition = marker.getPosition();
            mLastRightLatLng = markerPosition;
            float results[] = new float[1];
            // Measures the great-circle distance in metres from the working centre, which matches
            // mCircle's centre after each draw.
            Location.distanceBetween(mLastCenterLatLng.latitude,
                    mLastCenterLatLng.longitude, markerPosition.latitude,
                    markerPosition.longitude, results);
            distance = results[0];
            // Here distance keeps the raw value on purpose; it is capped to maxRadius in the
            // check below, after the min check.
            if (distance > maxRadius) {
                marker.setPosition(maxDisPoint);
                mLastRightLatLng = maxDisPoint;
            }
            // For example, a drag to 300 m sets distance to 500 and snaps the handle to
            // minDisPoint.
            if (distance < minRadius) {
                distance = minRadius;
                marker.setPosition(minDisPoint);
                mLastRightLatLng = minDisPoint;
            }

            if (distance >= maxRadius) {
                distance = maxRadius;
            }
            if (mRightCircle != null) {
                mRightCircle.setCenter(mLastRightLatLng);
            }
            // Moves the label to the new midpoint and redraws every overlay with the clamped
            // radius.
            drawOnMarkerDragCircle((int) distance);
        }
    }

    /**
     * Replaces the line's two points in place instead of adding a new polyline.
     */
    private void updatePolyline(LatLng latLng1, LatLng latLng2) {
        mPolyline.setPoints(Arrays.asList(latLng1, latLng2));
    }

    /**
     * Fits the camera to the resized circle. The resulting camera change also reaches the
     * listener.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        List<LatLng> points = calculateCirclePoints(mCircle.getCenter(),
                mCircle.getRadius());
        circleCameraUpdate(points);
    }

    /**
     * Returns, in pixels, the on-screen distance from rightLatLng to the middle of the map's right
     * edge. For example, 600 m at 2 m per pixel gives 300.
     */
    private float calculatePaddingPixels(LatLng rightLatLng) {
        int xbounds = mMapView.getWidth();
        int ybounds = mMapView.getHeight() / 2;
        LatLng rightBoundsLatLng = mMap.getProjection().fromScreenLocation(
                new Point(xbounds, ybounds));
        float results[] = new float[1];
        Location.distanceBetween(rightLatLng.latitude, rightLatLng.longitude,
                rightBoundsLatLng.latitude, rightBoundsLatLng.longitude, results);
        float reallyDistance = results[0];
        return reallyDistance / calculateMapScale();
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        return false;
    }

 
    /**
     * Asks the geocoding web service for the address at latLng and shows it in a dialog. The JSON
     * is not parsed: the text from the first "formatted_address" key up to the first "geometry"
     * word is cut out and trimmed.
     */
    private void RequestGeocoding(LatLng latLng) {

        RequestParams params = new RequestParams();
        params.add("latlng", latLng.latitude + "," + latLng.longitude);
        params.add("sensor", "false");
        params.add("language", GeocodingLanUtils.GetLanFromLocale(this));

        TwitterRestClient.get("http://maps.googleapis.com/maps/api/geocode/json", "","", params, new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                      
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,String responseString) {
                    
                        if (StringUtils.isBlank(responseString)) {
                            Log.d("zengzhaoxin", "onMarkerClick onSuccess return 111");
                        } else {
                            // indexOf returns -1 when a key is missing, and the checks below catch
                            // that.
                            int start = responseString.indexOf("formatted_address\"");
                            int end = responseString.indexOf("geometry");
                            Log.d("zengzhaoxin", "start:" + start);
                            Log.d("zengzhaoxin", "end:" + end);
                            Log.d("zengzhaoxin", "responseString.length():"
                                    + responseString.length());
                            if (start > responseString.length() || start < 0) {
                                Log.d("zengzhaoxin",
                                        "onMarkerClick onSuccess return 222");
                            } else if (end > responseString.length() || end < 0) {
                                Log.d("zengzhaoxin",
                                        "onMarkerClick onSuccess return 333");
                            } else {
                                String address = responseString.substring(start
                                                + "formatted_address\"".length(),
                                                end);

                                if (address == null) {
                                    Log.d("zengzhaoxin",
                                            "onMarkerClick onSuccess return 444");
                                } else {
                                    // Trace for the cut ` : "1 Example Road, Town",` followed by a
                                    // newline and `"`: dropping the first colon and first quote,
                                    // then cutting at the last quote, the last comma and the last
                                    // quote again leaves ` 1 Example Road, Town`, still with its
                                    // leading space.
                                    address = address.replaceFirst(":", "")
                                            .replaceFirst("\"", "");
                                    int iEndPos = address.lastIndexOf("\"");
                                    address = address.substring(0, iEndPos);
                                    iEndPos = address.lastIndexOf(",");
                                    address = address.substring(0, iEndPos);
                                    iEndPos = address.lastIndexOf("\"");
                                    address = address.substring(0, iEndPos);

                                    if (address != null) {
                                        new AlertDialog.Builder(
                                                DianZiWeiLanActivity_Edit_G.this)
                                                .setTitle(
                                                        R.string.str_fence_center_pos)
                                                .setMessage(address)
                                                .setNegativeButton(
                                                        R.string.str_ok,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                dialog.dismiss();
                                                            }
                                                        }).show();
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
                        // A failure is only logged, and no dialog is shown.
                        TcLog.d(tag, "test onFailure" + responseString);
                        Log.d("zengzhaoxin", "onMarkerClick onFailure"
                                + responseString);
                    }

                    @Override
                    public void onFinish() {
                      

                    }
                });
    }



    /**
     * Screen pixel of the map centre, as an {x, y} pair.
     */
    private int[] getCenterScreenPix() {
        Point point = mMap.getProjection().toScreenLocation(getMapCenterPoint());
        return new int[] { point.x, point.y };
    }

    /**
     * Metres per pixel near the screen centre, measured across 50 pixels. For example, 100 m over
     * 50 px gives 2.0. Callers divide metres by it to get pixels.
     */
    public float calculateMapScale() {
        LatLng centerLL = getMapCenterPoint();
        int centerScreenPix[] = getCenterScreenPix();
        int xLength = 50;
        LatLng otherLL = mMap.getProjection().fromScreenLocation(
                new Point(centerScreenPix[0] + xLength, centerScreenPix[1]));
        float results[] = new float[1];
        Location.distanceBetween(centerLL.latitude, centerLL.longitude,
                otherLL.latitude, otherLL.longitude, results);
        float reallyDistance = results[0];
        return reallyDistance / xLength;
    }

    /**
     * Takes the point at half the view's width and height, offsets it by the view's position in
     * its parent, and converts it to a LatLng.
     */
    public LatLng getMapCenterPoint() {

        int left = mMapView.getLeft();
        int top = mMapView.getTop();
        int right = mMapView.getRight();
        int bottom = mMapView.getBottom();
        int x = (int) (mMapView.getX() + (right - left) / 2);
        int y = (int) (mMapView.getY() + (bottom - top) / 2);
        Projection projection = mMap.getProjection();
        return projection.fromScreenLocation(new Point(x, y));
    }
    
    /**
     * The first call projects all working points from screen space and fits the camera to the
     * circle. Later calls move the handle, label and both clamp points by the same difference as
     * the centre; for example, a centre move of +0.001 latitude moves each of them by +0.001.
     */
    private void calculateOnCameraChangeLocation(LatLng currentLatLon, int radius) {
        if (isFirstCal) {
            calculateFirstLocation(currentLatLon, radius);
            List<LatLng> latLngPoints = calculateCirclePoints(mLastCenterLatLng,
                    radius);
            circleCameraUpdate(latLngPoints);
        } else {
            double lat1 = currentLatLon.latitude - mLastCenterLatLng.latitude;
            double lon1 = currentLatLon.longitude
                    - mLastCenterLatLng.longitude;
            // Updated only after the difference above has been taken from the old value.
            mLastCenterLatLng = currentLatLon;
            mLastRightLatLng = new LatLng(mLastRightLatLng.latitude + lat1,
                    mLastRightLatLng.longitude + lon1);
            mLastTextLatLng = new LatLng(mLastTextLatLng.latitude + lat1,
                    mLastTextLatLng.longitude + lon1);
            maxDisPoint = new LatLng(maxDisPoint.latitude + lat1,
                    maxDisPoint.longitude + lon1);
            minDisPoint = new LatLng(minDisPoint.latitude + lat1,
                    minDisPoint.longitude + lon1);
        }
    }
    
    
    /**
     * Puts the label at the midpoint between the centre and the handle in degrees. For example, a
     * centre at (10, 20) and a handle at (10, 20.01) give (10, 20.005).
     */
    private void calculateOnMarkerDragLocation() {
        double lat1 = mLastRightLatLng.latitude - mLastCenterLatLng.latitude;
        double lon1 = mLastRightLatLng.longitude - mLastCenterLatLng.longitude;
        mLastTextLatLng = new LatLng(mLastCenterLatLng.latitude + lat1 / 2,
                mLastCenterLatLng.longitude + lon1 / 2);
    }

    /**
     * Like calculateOnCameraChangeLocation without the camera fit. The label moves by half the
     * centre's change, and the clamp points are not moved.
     */
    private void calculateLocation(LatLng currentLatLon, int radius) {
        if (isFirstCal) {
            calculateFirstLocation(currentLatLon, radius);
        } else {
            double lat1 = currentLatLon.latitude - mLastCenterLatLng.latitude;
            double lon1 = currentLatLon.longitude
                    - mLastCenterLatLng.longitude;
            mLastCenterLatLng = currentLatLon;
            mLastRightLatLng = new LatLng(mLastRightLatLng.latitude + lat1,
                    mLastRightLatLng.longitude + lon1);
            mLastTextLatLng = new LatLng(mLastTextLatLng.latitude + lat1 / 2,
                    mLastTextLatLng.longitude + lon1 / 2);
        }
    }

    /**
     * Worked example at 2 m per pixel with radius 500: the handle goes 250 px east, the label 125
     * px east and 30 px up, the max point 1000 px east and the min point 250 px east. Each is
     * converted back to a LatLng. The method runs its body only once, guarded by isFirstCal.
     */
    private void calculateFirstLocation(LatLng currentLatLon, int radius) {
        if (isFirstCal) {
            isFirstCal = false;
            float metresPerPixel = calculateMapScale();
            Point pointCenter = mMap.getProjection().toScreenLocation(
                    currentLatLon);
            float pxRight = radius / metresPerPixel;
            int rightX = (int) (pointCenter.x + pxRight);
            int rightY = pointCenter.y;
            Point pointRight = new Point(rightX, rightY);
            LatLng latLngRight = mMap.getProjection().fromScreenLocation(
                    pointRight);
            // radius / 2 is integer division, so 501 becomes 250 before it is scaled.
            float pxText = radius / 2 / metresPerPixel;
            int textX = (int) (pointCenter.x + pxText);
            int textY = pointCenter.y - 30;
            Point pointText = new Point(textX, textY);
            LatLng latLngText = mMap.getProjection().fromScreenLocation(
                    pointText);
            int maxX = (int) (pointCenter.x + maxRadius / metresPerPixel);
            maxDisPoint = mMap.getProjection().fromScreenLocation(
                    new Point(maxX, pointCenter.y));

            int minX = (int) (pointCenter.x + minRadius / metresPerPixel);
            minDisPoint = mMap.getProjection().fromScreenLocation(
                    new Point(minX, pointCenter.y));

            mLastCenterLatLng = currentLatLon;
            mLastRightLatLng = latLngRight;
            mLastTextLatLng = latLngText;
        }
    }

    /**
     * Called from the camera listener; it updates the working points and then redraws.
     */
    public void drawOnCameraChangeCircle(double latitude, double longitude,
            int radius) {
        if (mMapView == null || mMap == null) {
            return;
        }
        LatLng currentLatLon = new LatLng(latitude, longitude);
        calculateOnCameraChangeLocation(currentLatLon, radius);
        drawMap(currentLatLon, radius);
    }
    
    /**
     * Redraws around the unchanged working centre after the handle has moved.
     */
    public void drawOnMarkerDragCircle(int radius) {
        if (mMapView == null || mMap == null) {
            return;
        }

        calculateOnMarkerDragLocation();
        drawMap(mLastCenterLatLng, radius);
    }

    /**
     * Same as drawOnCameraChangeCircle but uses calculateLocation, which halves the label shift
     * and skips the camera fit.
     */
    public void drawCircle(double latitude, double longitude, int radius) {
        if (mMapView == null || mMap == null) {
            return;
        }
        LatLng currentLatLon = new LatLng(latitude, longitude);
        calculateLocation(currentLatLon, radius);
        drawMap(currentLatLon, radius);
    }

    /**
     * Creates the circle, handle, dot and label on the first call and moves them on later calls.
     * The radius line is rebuilt on every call. It finally applies the flag colouring.
     */
    private void drawMap(LatLng currentLatLon, int radius) {
        if (mCircle == null) {
            mCircle = mMap
                    .addCircle(new CircleOptions().center(currentLatLon)
                            .radius(radius).strokeColor(mStrokeCircleColor)
                            .fillColor(mFillCircleColor).strokeWidth(2));

        } else {
            mCircle.setCenter(currentLatLon);
            mCircle.setRadius(radius);
        }

        if (mRightMarker == null) {
            mRightMarker = mMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(mLastRightLatLng).snippet("right")
                    .icon(rightTransparentMarker).draggable(true));
        } else {
            mRightMarker.setPosition(mLastRightLatLng);
        }
        // Removing the old line first leaves a single radius line on the map.
        if (mPolyline != null)
            mPolyline.remove();
        mPolyline = mMap.addPolyline(new PolylineOptions().add(currentLatLon,mLastRightLatLng).width(10).geodesic(true)
                .color(Color.argb(255, 1, 1, 1)));

        if (mTextOverlay == null) {
            mTextOverlay = mMap.addMarker(new MarkerOptions()
                    .position(mLastTextLatLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.transparent_text_marker))
                    .title(radius + "m"));
            // Showing the info window makes the radius title visible without a tap.
            mTextOverlay.showInfoWindow();
        } else {
            mTextOverlay.setPosition(mLastTextLatLng);
            mTextOverlay.setTitle(radius + "m");
            mTextOverlay.showInfoWindow();
        }
        // The dot stays 20 px wide on screen; at 2 m per pixel its radius is 40 m.
        float scale = calculateMapScale();
        double radiusRightCircle = 20 * scale;
        if (mRightCircle == null) {
            mRightCircle = mMap.addCircle(new CircleOptions()
                    .center(mLastRightLatLng).radius(radiusRightCircle)
                    .zIndex(100).strokeColor(mStrokeCircleColor)
                    .fillColor(mStrokeCircleColor).strokeWidth(2));
        } else {
            mRightCircle.setCenter(mLastRightLatLng);
            mRightCircle.setRadius(radiusRightCircle);
        }
        
        // Mode 1 clears the circle fill and shades everything visible outside it. Other modes fill
        // the circle instead.
        if(flag == 1){
        	mCircle.setFillColor(0);
        	List<LatLng> holePoints = 
        			calculateCirclePoints(mCircle.getCenter(),
        					mCircle.getRadius());
        	setOutsideCircleColor(holePoints);

        }else{
        	mCircle.setFillColor(mFillCircleColor);
        }
       
    }

    private BitmapDescriptor rightTransparentMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.transparent_marker);
    
    

    /**
     * A single shared list: each calculateCirclePoints call clears and refills it, so a list
     * returned earlier changes with the next call.
     */
    private List<LatLng> circlePoint = new ArrayList<LatLng>();

    /**
     * Approximates the circle with points every 0.3 rad from 0 to 6.0, which gives 21 points. The
     * longitude offset is divided by cos(latitude); at 60 degrees that doubles it. A 500 m radius
     * is about 0.0045 degrees of latitude.
     */
    private List<LatLng> calculateCirclePoints(LatLng centre, double radius) {
        if (circlePoint == null) {
            circlePoint = new ArrayList<LatLng>();
        } else {
            circlePoint.clear();
        }
        // Earth radius in metres, used to turn the radius into an angle.
        double EARTH_RADIUS = 6378100.0;
        double lat = (Math.PI * centre.latitude) / 180;
        double lon = (Math.PI * centre.longitude) / 180;
        for (double t = 0; t <= 2 * Math.PI; t += 0.3) {
            double latPoint = lat + (radius / EARTH_RADIUS) * Math.sin(t);
            double lonPoint = lon + (radius / EARTH_RADIUS) * Math.cos(t)
                    / Math.cos(lat);
            LatLng point = new LatLng((180 * latPoint) / Math.PI,
                    (180 * lonPoint) / Math.PI);
            circlePoint.add(point);
        }
        return circlePoint;
    }

    /**
     * Padding in pixels kept around the circle when the camera fits it.
     */
    private int paddingDis = 134;
    private Projection projection;
    /**
     * View-mode handle and label positions. They are computed once, the first time a camera change
     * keeps the same zoom.
     */
    private LatLng mNotEditRightLatLng;
    private LatLng mNotEditTextLatLng;

    /**
     * calculateCirclePoints always returns 21 points, so the bounds builder is never empty here.
     */
    private void circleCameraUpdate(List<LatLng> circlePoints) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng latLng : circlePoints) {

            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, paddingDis);
        mMap.animateCamera(cu);
    }

    /**
     * Shade drawn outside the circle in mode 1. Only one exists at a time, because
     * setOutsideCircleColor removes the old one first.
     */
    private Polygon outsideCirclePolygon = null;

    /**
     * Builds a polygon from the map view's four corners as seen now, with the circle cut out as a
     * hole. The shade covers only what is visible when it is made and is rebuilt on each redraw.
     */
    private void setOutsideCircleColor(List<LatLng> holePoints) {
        if (outsideCirclePolygon != null) {
            outsideCirclePolygon.remove();
        }
        Projection projection = mMap.getProjection();
        LatLng leftUp = projection.fromScreenLocation(new Point(0, 0));
        LatLng rightUp = projection.fromScreenLocation(new Point(mMapView
                .getRight(), 0));
        LatLng leftDown = projection.fromScreenLocation(new Point(0, mMapView
                .getBottom()));
        LatLng rightDown = projection.fromScreenLocation(new Point(mMapView
                .getRight(), mMapView.getBottom()));
        outsideCirclePolygon = mMap.addPolygon(new PolygonOptions()
                .add(leftUp, leftDown, rightDown, rightUp).addHole(holePoints)
                .strokeWidth(0)
                .strokeColor(0)
                .fillColor(
                		mFillCircleColor)
                );
    }

    /**
     * Handles message 1 from setFlag by switching between the outside shade and the inside fill.
     */
    private Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 1:
				if( flag == 1){
		    		if(mCircle != null){
		    			 mCircle.setFillColor(0);
		    			 List<LatLng> holePoints = 
		    	        			calculateCirclePoints(mCircle.getCenter(),
		    	        					mCircle.getRadius());
		    	        	setOutsideCircleColor(holePoints);

		    		}
		    	}else{
		    		// In mode 0 the outside polygon is made transparent rather than removed. The
		    		// next mode-1 draw replaces it.
		    		if(outsideCirclePolygon != null){
		    			outsideCirclePolygon.setFillColor(0);
		    		}
		    		
		    		if(mCircle != null){
		    			mCircle.setFillColor(mFillCircleColor);
		    		}
		    	}
				break;

			default:
				break;
			}
    		
    		super.handleMessage(msg);
    	};
    };
    
}
