/*
 * Lists the user's watches and drives adding new ones. updateDeviceList copies the array held by
 * MainScreen into MyAdapter and toggles an empty-state logo and link; tapping a row makes it the
 * default watch, fetches that day's GPS data and opens one of two map screens. Adding goes from
 * the add popup (typed or scanned id) to a checkwatch request, then to one of two bind popups
 * chosen by the returned owner, then to an addwatch request that appends the watch locally and
 * asks MainScreen to reload the list. Every request starts MainScreen's progress dialog in onStart
 * and stops it in onFinish, so the host activity must be a MainScreen.
 */
package com.prinotro.www.slidemenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.MACRO;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.DeviceInfoEditActivity;
import com.prinotro.www.act.DeviceMapActivity;
import com.prinotro.www.act.DeviceMapActivity_G;
import com.prinotro.www.act.MainScreen;
import com.prinotro.www.act.SlideMenuMain;
import com.prinotro.www.bean.AddWatchEntity;
import com.prinotro.www.bean.CheckWatchEntity;
import com.prinotro.www.bean.DeviceGetGpsDataEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.item.MainActivity_FormDevice_Item;
import com.prinotro.www.view.AddDevicePopupWindow;
import com.prinotro.www.view.BindDevicePopupWindow;
import com.prinotro.www.view.BindDevicePopupWindow_1;
import com.zbar.lib.CaptureActivity;

import constant.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

//功能 --手表

public class FragmentDevices extends Fragment  implements  AddDevicePopupWindow.OnAddDevicePopupWindowClickListener,  BindDevicePopupWindow_1.OnBindDevicePopupWindowClickListener_1,BindDevicePopupWindow.OnBindDevicePopupWindowClickListener  {

	/**
	 * Root of the inflated layout; initView and the empty-state lookups search it, so it is set
	 * first in onCreateView.
	 */
	View parentView;
	ListView mListView;
	/**
	 * The view that last opened the add popup, stored by showAddDevicePopupWindow.
	 */
	View adddevice;
	
	private ImageView imageview_logo;
	View head ;
	private TextView textview_have_no_devices;
	private TextView textview_add_devices_now;

	String tag = FragmentDevices.class.getSimpleName();

	/**
	 * Created in initView; updateDeviceList, getTotalItem and notifyDataSetChanged use it, so they
	 * need onCreateView to have run first.
	 */
	MyAdapter adapter = null;

	public FragmentDevices() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.reside_mydevice, container,
				false);
		TcLog.d("FragmentDevices", "onCreateView");
		imageview_logo = (ImageView) parentView.findViewById(R.id.imageview_logo);
		textview_have_no_devices = (TextView) parentView.findViewById(R.id.textview_have_no_devices);
		textview_add_devices_now = (TextView) parentView.findViewById(R.id.textview_add_devices_now);
		//绘制下划线的方法TextView
	    textview_add_devices_now.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		// Empty-state views start hidden; updateDeviceList shows them only when MainScreen reports
		// zero watches.
		imageview_logo.setVisibility(View.GONE);
		textview_have_no_devices.setVisibility(View.GONE);
		textview_add_devices_now.setVisibility(View.GONE);
		// 弹出设备扫描
		textview_add_devices_now.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("watchdbg","View:"+v);
				// The popup is anchored to the clicked link itself.
				showAddDevicePopupWindow(v);
			}
		});
		initView();
		// Fills the list at once if MainScreen already holds a watch list; otherwise it stays
		// empty until updateDeviceList is called again.
		updateDeviceList();
		return parentView;

	}

	private void initView() {

		mListView = (ListView) parentView
				.findViewById(R.id.main_qingjing_mylistview);
		 
			adapter = new MyAdapter(getActivity());
			 
		mListView.setAdapter(adapter);
		// Returning true consumes the long press, so it does not also fire the item click.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes MyAdapter's list directly.
				WatchListEntity obj = adapter.getItem(position);
				// The tapped watch becomes the app-wide default before its GPS data is requested
				// for today.
				PrinoTroApp.getInstance().setDefaultWatch(obj);
				DoRequestDeviceGetGpsData(obj, (new Date()));
			}
		});

			 	
	}
		

	/**
	 * Asks the server for one watch's GPS points for the whole local day containing date, hands
	 * them to MainScreen and then opens a map screen with the watch.
	 */
	private void DoRequestDeviceGetGpsData(final WatchListEntity obj, Date date
						) {
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult()
				.getUserid());
		params.add("watchid", obj.getWatchId());
		params.add("token", "");
		
		// Worked example: date 14:30:45.250 gives begin 00:00:00.250; adding a day and taking off
		// a second gives 23:59:59.250. Milliseconds are not reset, but dividing getTime() by 1000
		// drops them, so beginTime and endTime are whole Unix seconds spanning that day.
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(date);
		aCalendar.set(Calendar.HOUR_OF_DAY, 0);
		aCalendar.set(Calendar.MINUTE, 0);
		aCalendar.set(Calendar.SECOND, 0);
		
		Date beginDate = aCalendar.getTime();
		// 当天的最后一秒
		aCalendar.add(Calendar.DATE, 1);
		aCalendar.add(Calendar.SECOND, -1);
		Date endDate = aCalendar.getTime();
		// The click handler always passes new Date(), so it sends "true".
		if (date != null)
			params.add("bydate", "true");
		else
			params.add("bydate", "false");
		params.add("beginTime", "" + beginDate.getTime() / 1000);
		params.add("endTime", "" + endDate.getTime() / 1000);
		TwitterRestClient.post(Constants.SERVER_ADDRESS
				+ "/device/getGpsData.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// called before request is started
						((MainScreen) getActivity()).startProgressDialog("");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// the screen was left before the answer came
						if (!isAdded()) {
							return;
						}
						if ((statusCode == 200)
								&& (!StringUtils.isBlank(responseString))) {
							DeviceGetGpsDataEntity[] result = null;
							try {
								// 数据请求正常
								result = JSON.decode(responseString,
										DeviceGetGpsDataEntity[].class);
							} catch (net.arnx.jsonic.JSONException e) {
								e.printStackTrace();
								// 数据格式不对: 与请求失败一样提示, 不打开地图
								Toast.makeText(getActivity(), getString(R.string.str_get_dev_data_fail),
										Toast.LENGTH_SHORT).show();
								return;
							}
							((MainScreen) getActivity())
									.setGpsData(result);

							 
							// The data has already been handed to MainScreen; without app setup
							// info the map type cannot be chosen, so no screen opens.
							if (PrinoTroApp.getInstance() == null
									|| PrinoTroApp.getInstance()
											.getSetupInfo() == null)
								return;
							
							Intent myIntent = null;
							// isMap_type true opens DeviceMapActivity, false opens
							// DeviceMapActivity_G; MyAdapter.getView uses the same flag to choose
							// its reverse geocoding call.
							if (PrinoTroApp.getInstance().getSetupInfo()
									.isMap_type()) {
								myIntent = new Intent(getActivity(),
										DeviceMapActivity.class);
							} else {
								myIntent = new Intent(getActivity(),
										DeviceMapActivity_G.class);
							}
							
							// The map screen receives module 0 under the MACRO key and the tapped
							// watch under "NORMAL_OBJ".
							Bundle bundle = new Bundle();
							bundle.putInt(
									MACRO.USER_MANAGER_DEFAULT_MODULE,
									0);
							bundle.putSerializable("NORMAL_OBJ", obj);

							myIntent.putExtras(bundle);
							
							getActivity().startActivity(
									myIntent);
										
								
								
							
						} else {
							// 获取设备数据失败
							Toast.makeText(
									getActivity(),
									getString(R.string.str_get_dev_data_fail),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A transport failure only logs; a bad status or blank body gets a toast
						// in onSuccess instead.
						TcLog.d(tag, "test onFailure" + responseString);

					}

					@Override
					public void onFinish() {
						// The dialog is stopped only while attached, because after detaching there
						// is no MainScreen to cast.
						if(getActivity() != null ){
							((MainScreen) getActivity()).stopProgressDialog();
						}
						
					}
				});
	}

	/**
	 * Redraws rows from the adapter's current list without copying it again from MainScreen.
	 */
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the adapter from MainScreen's watch array. If the activity is detached or has no
	 * array yet, it returns early and both the list and the empty-state views stay as they were.
	 */
	public void updateDeviceList() {
		MainScreen mainAct = (MainScreen) getActivity();
		if (mainAct == null) {
			TcLog.d("FragmentDevices", "updateDeviceList mainAct == null");
			return;
		}
		WatchListEntity[] watchList = mainAct.getWatchListEntity();
		if(watchList == null){
			TcLog.d("FragmentDevices", "updateDeviceList watchList == null");
			return ;
		}
		// Clearing first makes repeated calls replace the list instead of appending duplicates.
		adapter.clearData();
		for (int i = 0; i < watchList.length; i++) {
			adapter.addItem(watchList[i]);
		}
		adapter.notifyDataSetChanged();
		// For example, an empty array clears the list and shows the logo, the "no devices" text
		// and the add link; three watches hide all three.
		if (watchList.length == 0) {
			imageview_logo.setVisibility(View.VISIBLE);
			textview_have_no_devices.setVisibility(View.VISIBLE);
			textview_add_devices_now.setVisibility(View.VISIBLE);
		} else {
			imageview_logo.setVisibility(View.GONE);
			textview_have_no_devices.setVisibility(View.GONE);
			textview_add_devices_now.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts the adapter's rows, which include a watch appended by DoRequestAddWatch before
	 * MainScreen's list is copied in again.
	 */
	public int getTotalItem(){
		return adapter.getCount();
	}
	
	/**
	 * Holds its own list of WatchListEntity, filled only through clearData and addItem, and draws
	 * each one as a MainActivity_FormDevice_Item row.
	 */
	public class MyAdapter extends BaseAdapter {

		private Context context = null;
		private List<WatchListEntity> list = new ArrayList<WatchListEntity>();

		public MyAdapter(Context context) {

			this.context = context;
		}

		@Override
		public final int getCount() {

			return list.size();
		}

		@Override
		public final WatchListEntity getItem(int position) {
			return list.get(position);
		}

		@Override
		public final long getItemId(int position) {

			// Ids are positions, so they shift whenever the list is rebuilt.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; only a new one is created, then both get the current
			// entity's content.
			if (convertView == null) {
				convertView = new MainActivity_FormDevice_Item(context);
			}
			Log.d("watchdbg", "position:" + position);
			Log.d("watchdbg", "convertView:" + convertView);
			Log.d("watchdbg", "parent:" + parent);
			
				((MainActivity_FormDevice_Item) convertView).setContent(list
						.get(position));
				
				
				// Each bind starts a reverse geocoding lookup for that row: the map-type flag true
				// uses the converted coordinates, false sends the entity's prepared reverse
				// string.
				if (PrinoTroApp.getInstance().getSetupInfo().isMap_type()) {
					((MainActivity_FormDevice_Item) convertView).reverseGeoCode(new ReverseGeoCodeOption()
					.location(list.get(position).getConverterLatLon()));
				}else{
					((MainActivity_FormDevice_Item) convertView).DoRequestGoogleReverse(list.get(position).getGoogleReverseString());
				}
					
			 
			return convertView;
		}

		public void addItem(WatchListEntity obj) {

			list.add(obj);

		}

		public void clearData() {
			list.clear();
		}

	}

	/**
	 * 弹出扫描设备窗口
	 * 
	 */
	protected void showAddDevicePopupWindow(View view) {
		// Kept for reference; the bind popups anchor on textview_add_devices_now, not on this
		// view.
		adddevice = view;
		Log.d("watchdbg","adddevice:"+adddevice);
		Log.d("watchdbg","textview_:"+textview_add_devices_now);
		AddDevicePopupWindow menuWindow = new AddDevicePopupWindow(getActivity());
		menuWindow.setOnAddDevicePopupWindowClickListener(this);
		// Results come back through onAddDeviceClick because this fragment is the listener.
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 无所有者弹出添加设备窗口
	 * 
	 */
	protected void showBindDevicePopupWindow_1(View view,String watchId, String name,
			String phone) {

		// Used when checkwatch reports owner "0"; confirming it calls onBindDeviceClick_1.
		BindDevicePopupWindow_1 menuWindow = new BindDevicePopupWindow_1(getActivity());
		menuWindow.setOnBindDevicePopupWindowClickListener(this);
		menuWindow.setNamePhone(watchId, name, phone);
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 有所有者弹出添加设备窗口
	 * 
	 */
	protected void showBindDevicePopupWindow(View view,String watchId, String name,
			String phone) {

		// Used when checkwatch reports any other owner; confirming it calls onBindDeviceClick.
		BindDevicePopupWindow menuWindow = new BindDevicePopupWindow(getActivity());
		menuWindow.setOnBindDevicePopupWindowClickListener(this);
		menuWindow.setNamePhone(watchId, name, phone);
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * button_ok checks the typed code at once with no existing entity; imageview_qr opens the
	 * scanner, whose result arrives later in onActivityResult and goes through the same check.
	 */
	@Override
	public void onAddDeviceClick(int viewID, String qr) {
		if(viewID == R.id.button_ok){
			DoRequestCheckwatch(qr,null);
		}else if(viewID == R.id.imageview_qr ){
			Intent myIntent = new Intent(getActivity(), CaptureActivity.class);
			Bundle bundle = new Bundle();

			myIntent.putExtras(bundle);

			// Started from the fragment, so the result is delivered to this fragment's
			// onActivityResult under REQUEST_SCAN.
			startActivityForResult(myIntent, REQUEST_SCAN);
		}
	}

	/**
	 * Request code that pairs the scanner launch with its result.
	 */
	private static final int REQUEST_SCAN = 1;

	// 扫描到的手表编号和输入的一样去检查
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan or a missing result intent is ignored; the code is read from the
		// "result" extra.
		if (requestCode == REQUEST_SCAN && resultCode == android.app.Activity.RESULT_OK && data != null) {
			DoRequestCheckwatch(data.getStringExtra("result"), null);
		}
	}
	
	/**
	 * 检查设备是否已绑定
	 * 
	 * @param watchId
	 *            设备ID
	 * @param obj 设备信息
	 *            
	 */
	public void DoRequestCheckwatch(final String watchId, final WatchListEntity obj) {
		// obj chooses the flow: null means adding a new watch, non-null means opening the editor
		// for a listed one; it also chooses which failure toast is shown.
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult()
				.getUserid());
		params.add("watchId", watchId);
		params.add("token", "");

		TwitterRestClient.post(Constants.SERVER_ADDRESS
				+ "/user/checkwatch.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						((MainScreen) getActivity())
								.startProgressDialog("");
						Log.d("watchdbg",
								"DoRequestCheckwatch onStart");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.d("watchdbg",
								"DoRequestCheckwatch onSuccess");
						// the screen was left before the answer came
						if (!isAdded()) {
							return;
						}
						// A non-200 status or blank body only logs; no toast or popup is shown.
						if ((statusCode == 200)
								&& (!StringUtils.isBlank(responseString))) {
							CheckWatchEntity result = null;
							try {
								// 数据请求正常
								result = JSON.decode(responseString,
										CheckWatchEntity.class);
							} catch (net.arnx.jsonic.JSONException e) {
								e.printStackTrace();
							}
							
							// A null result here means the JSON could not be decoded.
							if (result == null) {
								if(obj == null)
								{
									Log.d("watchdbg","str_add_device_fail aaa  responseString,"
													+ responseString);
								
									Toast.makeText(
											getActivity(),
											getString(R.string.str_add_device_fail),
											Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(
											getActivity(),
											getString(R.string.str_get_device_info_fail),
											Toast.LENGTH_SHORT).show();
								}
							}else{
								// Edit flow: BIND_AUTHORITY carries the owner from the listed
								// entity, not from the checkwatch reply.
								if (obj != null) {
									Log.d("watchdbg","DoRequestCheckwatch onSuccess if(obj != null)");
									Intent myIntent = new Intent(
											getActivity(),
											DeviceInfoEditActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("NORMAL_OBJ", obj);
									bundle.putString("BIND_AUTHORITY",
											obj.getOwner());

									myIntent.putExtras(bundle);

									getActivity().startActivity(myIntent);
								} else {
									// Owner exactly "0" opens BindDevicePopupWindow_1, any other
									// value opens BindDevicePopupWindow; both get the watch id, an
									// empty name and the phone from the reply.
									if("0".compareTo(result.getOwner()) == 0){
										Log.d("watchdbg","DoRequestCheckwatch onSuccess aaa");
										showBindDevicePopupWindow_1(textview_add_devices_now,
												watchId, "", result.getPhone());
									}
									else{
										Log.d("watchdbg","DoRequestCheckwatch onSuccess bbb");
										showBindDevicePopupWindow(textview_add_devices_now,
												watchId, "", result.getPhone());
									}
								}
							}
						}else{
							Log.d("watchdbg","DoRequestCheckwatch onSuccess return");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.d("watchdbg",
								"DoRequestCheckwatch  onFailure");
						TcLog.d(tag, "test onFailure"
								+ responseString);
						// the screen was left before the answer came
						if (!isAdded()) {
							return;
						}
						if(obj == null)
						{
							Log.d("watchdbg",
									"str_add_device_fail bbb  responseString,"
											+ responseString);
							Toast.makeText(
									getActivity(),
									getString(R.string.str_add_device_fail),
									Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(
									getActivity(),
									getString(R.string.str_get_device_info_fail),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
						TcLog.d(tag, "test onFinish");
						Log.d("watchdbg",
								"DoRequestCheckwatch  onFinish");
						
						if(getActivity() != null){
							((MainScreen) getActivity())
									.stopProgressDialog();
						}						
					}
				});
	}
	
	/**
	 * 添加设备
	 * 
	 * @param watchId
	 *            设备id
	 * @param password
	 *            设备密码
	 *            
	 *            
	 */
	public void DoRequestAddWatch(final String watchId,
			final String password) {
		// Binds the watch with its password; on a decoded reply it shows the watch at once and
		// then asks MainScreen for a fresh list.
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult()
				.getUserid());
		params.add("watchId", watchId);
		params.add("pwd", password);
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS
				+ "/user/addwatch.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						((MainScreen) getActivity())
								.startProgressDialog("");
						Log.d("watchdbg",
								"DoRequestCheckwatch  onStart");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.d("watchdbg",
								"DoRequestCheckwatch  onSuccess");
						// A non-200 status or blank body falls through with no toast.
						if ((statusCode == 200)
								&& (!StringUtils.isBlank(responseString))) {
							AddWatchEntity result = null;
							try {
								// 数据请求正常
								result = JSON.decode(responseString,
										AddWatchEntity.class);
							} catch (net.arnx.jsonic.JSONException e) {
								e.printStackTrace();
							}

							if (result == null) {
								Log.d("watchdbg","str_add_device_fail ccc  responseString,"
										+ responseString);
								Toast.makeText(getActivity(),
										getString(R.string.str_add_device_fail),
										Toast.LENGTH_SHORT).show();
							} else {
								 
								// At least one watch now exists, so the empty-state views are
								// hidden.
								imageview_logo.setVisibility(View.GONE);
								textview_have_no_devices.setVisibility(View.GONE);
								textview_add_devices_now.setVisibility(View.GONE);

								// Only owner and id are set, so the new row shows before the full
								// list arrives.
								WatchListEntity obj = new WatchListEntity();
								obj.setOwner(result.getOwner());
								obj.setWatchId(watchId);

								adapter.addItem(obj);
								adapter.notifyDataSetChanged();

								// MainScreen holds the array that updateDeviceList copies from, so
								// a reload there replaces this partial entry.
								if(getActivity() != null){
									((MainScreen) getActivity())
											.DoRequestGetwatchList(false);
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						TcLog.d(tag, "test onFailure"
								+ responseString);
						Log.d("watchdbg",
								"DoRequestCheckwatch  onFailure");
						Log.d("watchdbg",
								"str_add_device_fail ddd  responseString,"
										+ responseString);
						// Every transport failure ends with the generic add-failure toast.
						Toast.makeText(
								getActivity(),
								getString(R.string.str_add_device_fail),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						Log.d("watchdbg",
								"DoRequestCheckwatch  onFinish");
						if(getActivity() != null){
							((MainScreen) getActivity())
									.stopProgressDialog();
						}
					}
				});
	}
	
	/**
	 * 无所有者添加设备窗口 点击确定
	 * @param watchId
	 * @param name
	 * @param phone
	 * @param password
	 */
	@Override
	public void onBindDeviceClick_1(String watchId, String name, String phone,
			String password) {
		// Name and phone from the popup are not sent; only the id and password reach the server.
		DoRequestAddWatch(watchId, password);
	}

	/**
	 * 有所有者添加设备窗口 点击确定
	 * @param watchId
	 * @param name
	 * @param phone
	 * @param password
	 */
	@Override
	public void onBindDeviceClick(String watchId, String name, String phone,
			String password) {
		// Both bind popups end in the same request; the owner check only changes which popup is
		// shown.
		DoRequestAddWatch(watchId, password);
	}

}
