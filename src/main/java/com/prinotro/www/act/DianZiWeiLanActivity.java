/*
 * Lists the geofences of one watch and lets the user add, edit or delete them. The watch comes
 * from the "NORMAL_OBJ" extra. onCreate fetches the fence list from the server and loads it into
 * MyAdapter. A tap opens the editor chosen by the map-type setting with that fence; the right
 * button opens it with no fence and the watch id. A long press confirms deletion, posts a delete
 * request and drops the row on status 200. Each "com.fenlist.update.action" broadcast received
 * before onDestroy refetches the list.
 */
package com.prinotro.www.act;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.FenceListEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.item.DianZiWeiLanActivity_Item;

import constant.Constants;

import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

public class DianZiWeiLanActivity extends ActivityBase {

	/**
	 * Stays null when the intent carries no WatchListEntity; it is then sent as the watchId of
	 * both requests.
	 */
	String watchId;
	Button button_left, button_right;
	private LinearLayout no_fence_layout;
	ListView mListView;
	MyAdapter adapter = null;

	WatchListEntity watchListEntity = null;

	private String tag = DianZiWeiLanActivity.class.getSimpleName();

	/**
	 * Points at the live activity from onCreate until onDestroy clears it.
	 */
	private static DianZiWeiLanActivity instance = null;

	MyBroadcastReceiver mBroadcastReceiver;

	View head;

	private View.OnClickListener mViewListener = new View.OnClickListener() {

		public void onClick(View v) {

			if (button_left == v) {
				finish();
			}

			else if (button_right == v) {
				Intent myIntent;
				// The map-type setting decides which of the two editor activities opens; the same
				// test is repeated for row taps.
				if (PrinoTroApp.getInstance().getSetupInfo().isMap_type()) {
					myIntent = new Intent(DianZiWeiLanActivity.this, DianZiWeiLanActivity_Edit.class);

				} else {
					myIntent = new Intent(DianZiWeiLanActivity.this, DianZiWeiLanActivity_Edit_G.class);

				}

				Bundle bundle = new Bundle();
				// No fence object is passed, only the watch id; this reads watchListEntity, so it
				// relies on the "NORMAL_OBJ" extra having been supplied.
				bundle.putSerializable("NORMAL_OBJ", null);
				bundle.putString("watchid", watchListEntity.getWatchId());
				myIntent.putExtras(bundle);
				startActivity(myIntent);

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianziweilan);
		instance = this;
		// setListeners must come after bindData, which is where mListView is first looked up;
		// calling it earlier would dereference a null list view.
		initView();
		bindData();
		setListeners();

	}

	private void initView() {
		watchListEntity = (WatchListEntity) getIntent().getSerializableExtra("NORMAL_OBJ");
		if (watchListEntity != null) {
			watchId = watchListEntity.getWatchId();
		}

		no_fence_layout = (LinearLayout) findViewById(R.id.no_fence_layout);
		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		button_left.setOnClickListener(mViewListener);
		button_right.setOnClickListener(mViewListener);

		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fenlist.update.action");
		// Registered here and unregistered in onDestroy, so refreshes happen only while this
		// screen exists.
		registerReceiver(mBroadcastReceiver, intentFilter);

	}

	private void setListeners() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) {
				final FenceListEntity obj = adapter.getItem(position);
				if (obj != null) {
					// The positive button is labelled cancel and does nothing; the negative
					// button, labelled OK, runs the delete.
					new AlertDialog.Builder(DianZiWeiLanActivity.this).setTitle(getString(R.string.str_prompt))
							.setMessage(getString(R.string.str_delete_fence))
							.setPositiveButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							})
							.setNegativeButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									doRequestDeleteFence(watchId, obj);
								}
							}).show();
				}
				// Returning true consumes the long press, so the item click listener does not also
				// open the editor.
				return true;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				FenceListEntity obj = adapter.getItem(position);

				if (obj != null) {

					Intent myIntent;
					if (PrinoTroApp.getInstance().getSetupInfo().isMap_type()) {
						myIntent = new Intent(DianZiWeiLanActivity.this, DianZiWeiLanActivity_Edit.class);

					} else {
						myIntent = new Intent(DianZiWeiLanActivity.this, DianZiWeiLanActivity_Edit_G.class);

					}
					Log.d("watchdev", "dianZiWeiLanEntity obj watchid:" + obj.getWatchId());
					Bundle bundle = new Bundle();
					// Unlike the right button, only the fence is passed here, with no separate
					// watchid extra.
					bundle.putSerializable("NORMAL_OBJ", obj);
					myIntent.putExtras(bundle);
					startActivity(myIntent);
				}

			}

		});

	}

	private void bindData() {
		// The request starts before the list view and adapter exist; its callbacks arrive later on
		// the main thread, by which point bindData has finished creating both.
		doRequestGetFences(watchId);
		mListView = (ListView) findViewById(R.id.mylistview);
		adapter = new MyAdapter(this);

		mListView.setAdapter(adapter);

	}

	/**
	 * Clears the adapter and re-adds each non-null entity. The empty-state view goes by the array
	 * length, not by rows added: an array holding only nulls, e.g. [null], hides it while the list
	 * shows no rows.
	 */
	private void loadFenceListEntity(FenceListEntity[] entities) {
		adapter.clearAllData();
		adapter.notifyDataSetChanged();
		for (int i = 0; i < entities.length; i++) {
			if (entities[i] != null) {
				adapter.addItem(entities[i]);
			}
		}
		if (entities.length == 0) {
			no_fence_layout.setVisibility(View.VISIBLE);
		} else {
			no_fence_layout.setVisibility(View.GONE);

		}

		adapter.notifyDataSetChanged();
	}

	private void doRequestGetFences(String watchid) {

		RequestParams params = new RequestParams();
		// Assumes a login result is already stored on the application object.
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId", watchid);
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/get_fence.gz", "", "", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "getFence onFailure" + (responseString == null ? "" : responseString));
					}

					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// A non-200 status, blank body or JSON decode failure leaves the current
						// list untouched; onFailure only logs.
						if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
							FenceListEntity[] fenceListEntity = null;
							try {
								fenceListEntity = JSON.decode(responseString, FenceListEntity[].class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (null != fenceListEntity) {
								loadFenceListEntity(fenceListEntity);
							}
						}
					}

					@Override
					public void onFinish() {
						stopProgressDialog(DianZiWeiLanActivity.this);
					}

				});

	}

	private void doRequestDeleteFence(String watchid, final FenceListEntity entity) {

		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId", watchid);
		params.add("token", "");
		// The fence id is sent as a decimal string.
		params.add("id", "" + entity.getFenceId());
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/delete_fence.gz", "", "", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// Removal uses List.remove, which matches by equals; the entity is the
						// same instance taken from the adapter on long press.
						if (statusCode == 200) {
							adapter.delItem(entity);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "delete Fence onFailure" + (responseString == null ? "" : responseString));
					}

					@Override
					public void onFinish() {
						stopProgressDialog(DianZiWeiLanActivity.this);
					}

				});

	}

	/**
	 * Holds the fences shown in the list; callers must call notifyDataSetChanged after addItem,
	 * delItem or clearAllData for the list view to update.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<FenceListEntity> list = new ArrayList<FenceListEntity>(); // 数据。

		public MyAdapter(Context context) {
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused and only refilled through setContent, so every row must
				// be a DianZiWeiLanActivity_Item.
				convertView = new DianZiWeiLanActivity_Item(this.context);// 即listview的某一行。
			}

			((DianZiWeiLanActivity_Item) convertView).setContent(this.list.get(position));

			return convertView;
		}

		public final int getCount() {
			return this.list.size();
		}

		public final FenceListEntity getItem(int position) {
			return this.list.get(position);
		}

		public void delItem(FenceListEntity entity) {
			this.list.remove(entity);
		}

		public void addItem(FenceListEntity entity) {
			this.list.add(entity);
		}

		public void clearAllData() {
			this.list.clear();
		}

		public final long getItemId(int position) {
			// The id is just the position, so ids shift when an earlier fence is deleted.
			return position;
		}

	}

	@Override
	protected void onDestroy() {

		// Unregisters the receiver that initView registered, so a broadcast arriving after this
		// does not trigger a refetch.
		instance = null;
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);

	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Refetches with the watchId read when the screen was created and replaces the whole
			// list.
			doRequestGetFences(watchId);

		}
	}

}
