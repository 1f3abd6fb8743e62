/*
 * Shows the right slide menu, which lists the user's watches and adds, checks and deletes them
 * through HTTP posts to the server. Tapping a row posts a check for that watch and, on a parsed
 * answer, opens DeviceInfoEditActivity. A long press asks for confirmation and then posts a
 * delete. The add button opens AddDevicePopupWindow: a typed id or a QR scan result is checked
 * first, the owner value in the answer picks one of two bind popups, and the password entered
 * there is posted to addwatch. Each request shows MainScreen's progress dialog in onStart and
 * hides it in onFinish. After a successful add or delete, the local list is changed at once and
 * MainScreen is asked to reload the watch list.
 */
package com.prinotro.www.slidemenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.DeviceInfoEditActivity;
import com.prinotro.www.act.MainScreen;
import com.prinotro.www.bean.AddWatchEntity;
import com.prinotro.www.bean.CheckWatchEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.item.MainActivity_FormDeviceMgr_Item;
import com.prinotro.www.view.AddDevicePopupWindow;
import com.prinotro.www.view.BindDevicePopupWindow;
import com.prinotro.www.view.BindDevicePopupWindow_1;
import com.zbar.lib.CaptureActivity;

import constant.Constants;

import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

public class RightSlidingMenuFragment extends Fragment implements AddDevicePopupWindow.OnAddDevicePopupWindowClickListener,
																BindDevicePopupWindow_1.OnBindDevicePopupWindowClickListener_1, 
																BindDevicePopupWindow.OnBindDevicePopupWindowClickListener
																{

	/**
	 * Same lifecycle as the left menu: set in onCreate, cleared in onDestroy, and null outside
	 * that window.
	 */
	private static RightSlidingMenuFragment instance = null;

	String tag = RightSlidingMenuFragment.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	public static RightSlidingMenuFragment getInstance() {
		return instance;
	}
	
	Button button_right;
	ListView mListView;
	/**
	 * Created in onCreateView, so updateHeadImage and updateDeviceList must only be called after
	 * the view is built.
	 */
	MyAdapter adapter = null;
	View head;
	String watchId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.slm_main_rigth_fragment, container, false);
		
		 button_right = (Button)view.findViewById(R.id.button_right);
		 button_right.setOnClickListener(mClickListener);
		 
		mListView = (ListView) view.findViewById(R.id.mylistview);
		adapter = new MyAdapter(getActivity());
		mListView.setAdapter(adapter);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// The dialog's positive button, labelled str_cancel, does nothing; its negative
				// button, labelled str_ok, starts the delete request for this row.
				final WatchListEntity obj = adapter.getItem(position);
				if (obj != null) {
					
					new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.str_prompt))
					.setMessage(getString(R.string.str_delete_device))
					.setPositiveButton(getString(R.string.str_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setNegativeButton(getString(R.string.str_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									DoRequestUserDelWatch(obj);
								}
							}).show();
					
					// Returning true marks the long press as consumed, so the item click listener
					// does not also fire for the same touch.
					return true;
					
				}
				return true;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				WatchListEntity obj = adapter.getItem(position);
				if (obj != null) {
					// Passing the row's entity as obj selects the existing-device path in
					// DoRequestCheckwatch, which opens the edit screen instead of a bind popup.
					DoRequestCheckwatch(obj.getWatchId(), obj);
				}
			}
		});

		return view;
	}
	
	/**
	 * 更新头像
	 * @param watchId
	 * @param filePathName
	 */
	public void updateHeadImage(String watchId, String filePathName) {
		// Linear search by watch id that updates only the first match; compareTo throws if watchId
		// or a row's id is null. The list is refreshed even when no row matches.
		List<WatchListEntity> tempList = adapter.getList();
		if (tempList != null) {
			for (int i = 0; i < tempList.size(); i++) {
				if (tempList.get(i) != null) {
					if (watchId.compareTo(tempList.get(i).getWatchId()) == 0) {
						tempList.get(i).setHeadImage(filePathName);
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 刷新表
	 */
	public void updateDeviceList() {
		// Nothing changes when the fragment is detached or MainScreen has no array; an empty array
		// clears the list. For example, an array of three watches clears the old rows and then
		// appends those three in order.
		if (getActivity() != null) {
			WatchListEntity[] watchList = ((MainScreen)getActivity()).getWatchListEntity(); 
			if (watchList != null) {
				adapter.clearData();
				for (int i = 0; i < watchList.length; i++) {
					adapter.addItem(watchList[i]);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
    /**
     * Reacts only to button_right, which opens the add-device popup.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {  

        public void onClick(View v) {  
            if(v==button_right) {
                showAddDevicePopupWindow(v);//弹出窗口
            }
        }  
    };  
    
	protected void showAddDevicePopupWindow(View view) {
	    AddDevicePopupWindow menuWindow = new AddDevicePopupWindow(getActivity());
	    menuWindow.setOnAddDevicePopupWindowClickListener(this);
	    menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	@Override
	public void onAddDeviceClick(int what, String qrResult) {
		// what is the id of the view tapped in the popup: button_ok checks the typed id at once,
		// and imageview_qr starts the scanner with an empty bundle; its answer arrives in
		// onActivityResult.
		if (what == R.id.button_ok) {
			DoRequestCheckwatch(qrResult, null);
		} else if (what == R.id.imageview_qr) {
			Intent myIntent = new Intent(getActivity(), CaptureActivity.class);
	        Bundle bundle = new Bundle();
			myIntent.putExtras(bundle);
	        startActivityForResult(myIntent, REQUEST_SCAN);
		}
	}

	/**
	 * Request code that pairs the scanner launch with its answer in onActivityResult.
	 */
	private static final int REQUEST_SCAN = 1;

	// 扫描到的手表编号和输入的一样去检查
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan, another request code or missing data is ignored; otherwise the
		// "result" extra goes through the same check as a typed id.
		if (requestCode == REQUEST_SCAN && resultCode == android.app.Activity.RESULT_OK && data != null) {
			DoRequestCheckwatch(data.getStringExtra("result"), null);
		}
	}
	
	/**
	 * Both bind popups report back through a callback that uses only deviceId and pwd; the name
	 * and phone are only shown to the user.
	 */
	protected void showBindDevicePopupWindow_1(View view, String deviceId, String deviceName, String phoneNumber) {
	    BindDevicePopupWindow_1 menuWindow = new BindDevicePopupWindow_1(getActivity());
	    menuWindow.setOnBindDevicePopupWindowClickListener(this);
	    menuWindow.setNamePhone(deviceId, deviceName, phoneNumber);
	    menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	@Override
	public void onBindDeviceClick_1(String deviceId, String deviceName, String phoneNumber, String pwd) {
		DoRequestAddWatch(deviceId, pwd);
	}

	protected void showBindDevicePopupWindow(View view, String deviceId, String deviceName, String phoneNumber) {
	    BindDevicePopupWindow menuWindow = new BindDevicePopupWindow(getActivity());
	    menuWindow.setOnBindDevicePopupWindowClickListener(this);
	    menuWindow.setNamePhone(deviceId, deviceName, phoneNumber);
	    menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	@Override
	public void onBindDeviceClick(String deviceId, String deviceName, String phoneNumber, String pwd) {
		DoRequestAddWatch(deviceId, pwd);
	}

    /**
     * Deletes a watch on the server; a login result must already exist, since its userid is read
     * without a null check.
     */
    public void DoRequestUserDelWatch(final WatchListEntity obj) {
		//用户删除设备
		RequestParams params = new RequestParams();
		params.add("userid",  PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId",  obj.getWatchId()); 
		params.add("token",  "");
		
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/delwatch.gz","", "", params, new TextHttpResponseHandler() {
            // onStart casts the activity to MainScreen without a check, unlike onFinish.
            @Override
            public void onStart() {
            	((MainScreen)getActivity()).startProgressDialog("");
            }
            
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// the screen was left before the answer came
				if (!isAdded()) {
					return;
				}
					// Any status other than 200 that reaches onSuccess is shown as a failed
					// delete.
					if (statusCode != 200) {
						Toast.makeText(getActivity(), getString(R.string.str_delete_device_fail), Toast.LENGTH_SHORT).show();
										
					} else {
						Toast.makeText(getActivity(), getString(R.string.str_delete_device_succ), Toast.LENGTH_SHORT).show();
						// remove(Object) drops the first row that equals obj; MainScreen is then
						// asked to reload so the list matches the server.
						adapter.delItem(obj);
						adapter.notifyDataSetChanged();
						if (getActivity() != null) {
							((MainScreen)getActivity()).DoRequestGetwatchList(false);
						}
					}
			}
			
			  @Override
			  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				TcLog.d(tag, "test onFailure" + responseString);
				// the screen was left before the answer came
				if (!isAdded()) {
					return;
				}
				Toast.makeText(getActivity(), getString(R.string.str_delete_device_fail), Toast.LENGTH_SHORT).show();
			  }
			  
			  @Override
			  public void onFinish() {
				   // Hides the progress dialog only while still attached to a MainScreen, so late
				   // answers do not touch a missing activity.
				   if (getActivity() != null && getActivity() instanceof MainScreen) {
					   ((MainScreen)getActivity()).stopProgressDialog();
				   }
			  }
		});
    }
    
    /**
     * obj null means a new id is being added and leads to a bind popup; a non-null obj means an
     * existing row was tapped and leads to the edit screen.
     */
    public void DoRequestCheckwatch(final String watchId, final WatchListEntity obj) {
		//检查设备信息
		String url = Constants.SERVER_ADDRESS + "/user/checkwatch.gz";
		RequestParams params = new RequestParams();
		params.add("userid",  PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId",  watchId);
		params.add("token",  "");
		
		TwitterRestClient.post(url, "", "", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
            	((MainScreen)getActivity()).startProgressDialog("");
            }
            
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// the screen was left before the answer came
				if (!isAdded()) {
					return;
				}
				// A status other than 200 or a blank body ends here silently, with no toast.
				if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
					CheckWatchEntity result = null;
					try {
						// A parse error is only logged and leaves result null, which takes the
						// same failure path as an empty decode.
						result = JSON.decode(responseString, CheckWatchEntity.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (result == null) {
						if (obj == null) {
							Toast.makeText(getActivity(), getString(R.string.str_add_device_fail), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), getString(R.string.str_get_device_info_fail), Toast.LENGTH_SHORT).show();
						}
					} else {
						if (obj == null) {
								// An owner value of "0" picks BindDevicePopupWindow_1 and any
								// other value picks BindDevicePopupWindow; a null owner makes
								// compareTo throw.
								if ("0".compareTo(result.getOwner()) == 0) {
									showBindDevicePopupWindow_1(button_right, watchId, "", result.getPhone());
								} else {
									showBindDevicePopupWindow(button_right, watchId, "", result.getPhone());
								}
						} else {
							// The edit screen receives the tapped row under NORMAL_OBJ and that
							// row's own owner under BIND_AUTHORITY, not the owner from the server
							// answer.
							Intent myIntent = new Intent(getActivity(),	DeviceInfoEditActivity.class);
	            			Bundle bundle = new Bundle();
	            			bundle.putSerializable("NORMAL_OBJ", obj);
	            			bundle.putString("BIND_AUTHORITY", obj.getOwner());
	            			myIntent.putExtras(bundle);
	            			getActivity().startActivity(myIntent); 
						}
					}
				} 
			}
			  
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				TcLog.d(tag, "test onFailure" + responseString);
				// the screen was left before the answer came
				if (!isAdded()) {
					return;
				}

				// Only the add flow reports failure, through a dialog whose two buttons both just
				// close it; a failed check for an existing row shows nothing.
				if (obj == null) {
					Log.d("devlog", "str_add_device_fail fff  responseString," + responseString);
					
					new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.str_add_device_fail_title))
					.setMessage(getString(R.string.str_add_device_fail_information))
					.setPositiveButton(getString(R.string.str_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setNegativeButton(getString(R.string.str_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
				}
			}
			  
			@Override
			public void onFinish() {
				TcLog.d(tag, "test onFinish");
				if (getActivity() != null && getActivity() instanceof MainScreen) {
					((MainScreen)getActivity()).stopProgressDialog();
				}
			}
		});
    }
  
    /**
     * Binds a watch to the logged-in user with the password entered in a bind popup.
     */
    public void DoRequestAddWatch(final String watchId, final String pwd) {
    	
		// 表绑定，添加设备
		String url = Constants.SERVER_ADDRESS + "/user/addwatch.gz";
		RequestParams params = new RequestParams();
		params.add("userid",  PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId",  watchId);
		params.add("pwd", pwd); 
		params.add("token",  "");
		
		TwitterRestClient.post(url, "", "", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
            	((MainScreen)getActivity()).startProgressDialog("");
            }
            
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d(tag, "onSuccess  responseString," + responseString);
				Log.d(tag, "onSuccess  statusCode," + statusCode);
				// the screen was left before the answer came
				if (!isAdded()) {
					return;
				}
				// As in the check request, a status other than 200 or a blank body ends with no
				// message.
				if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
					AddWatchEntity result = null;
					try {
						result = JSON.decode(responseString, AddWatchEntity.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (result == null) {
						Log.d(tag, "result null  responseString," + responseString);
						Toast.makeText(getActivity(), getString(R.string.str_add_device_fail), Toast.LENGTH_LONG).show();
					} else {
						// The new row carries only the owner and the id; it is shown at once,
						// before MainScreen's reload brings the full data.
						WatchListEntity obj = new WatchListEntity();
						obj.setOwner(result.getOwner());
						obj.setWatchId(watchId);
						
						adapter.addItem(obj);
						adapter.notifyDataSetChanged();
						if (getActivity() != null) {
							((MainScreen)getActivity()).DoRequestGetwatchList(false);
						}
					}
				} 
			}
			  
			@Override
			  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				TcLog.d(tag, "test onFailure" + responseString);
				
				Log.d(tag, "str_add_device_fail hhh  responseString," + responseString);
				// the screen was left before the answer came
				if (!isAdded()) {
					return;
				}
				// A failure body containing "Password error" selects the password message; any
				// other or null body selects the network message.
				if(responseString!=null && responseString.contains("Password error")){
					Toast.makeText(getActivity(), getString(R.string.str_add_device_fail)+getString(R.string.str_password_error), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getActivity(), getString(R.string.str_add_device_fail)+getString(R.string.str_please_check_network), Toast.LENGTH_LONG).show();
				}
				
			  }
			  
			@Override
			public void onFinish() {
				// Unlike the other handlers, this one casts to MainScreen after only a null check.
				if (getActivity() != null) {
					((MainScreen)getActivity()).stopProgressDialog();
				}
			}
		});
    }
    
	/**
	 * Holds the watch rows; getList returns the live list, so callers such as updateHeadImage
	 * change the rows in place, and setList replaces the list outright.
	 */
	public class MyAdapter extends BaseAdapter{
		
		private Context context = null;
		private List<WatchListEntity> list = new ArrayList<WatchListEntity>();
		
		public MyAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled views are reused and assumed to be MainActivity_FormDeviceMgr_Item, the
				// only type this adapter creates.
				convertView = new MainActivity_FormDeviceMgr_Item(context);
			}

			((MainActivity_FormDeviceMgr_Item)convertView).setContent(list.get(position));
			return convertView;
		}
		
		public List<WatchListEntity> getList() {
			return list;
		}

		public void setList(List<WatchListEntity> list) {
			this.list = list;
		}

		@Override
		public final int getCount() {
			return list.size();
		}

		@Override
		public final WatchListEntity getItem(int position) {
			return list.get(position);
		}
		
		public void addItem(WatchListEntity obj) {
			list.add(obj);
		}
		
		public void delItem(WatchListEntity obj) {
			list.remove(obj);
		}
		
		public void clearData() {
			list.clear();
		}
		
		@Override
		public final long getItemId(int position) {
			// The position serves as the id, so ids shift whenever rows are added or removed.
			return position;
		}
	}

}
