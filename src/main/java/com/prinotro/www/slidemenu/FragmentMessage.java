/*
 * Lists push messages read from the app's SQLite helper and lets the user open one, delete one, or
 * delete them all. onCreateView hides the empty-state views, then InitView creates the adapter and
 * listeners before loadData fills the list. loadData and loadDataClick clear the adapter and
 * re-add the stored messages in reverse query order, skipping nulls and repeated formatted
 * content. They also set the empty-state views and the delete-all button that SlideMenuMain
 * exposes as a static field. onResume reloads only when the static listUpdate flag is 1.
 */
package com.prinotro.www.slidemenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.MessageDetailsActivity;
import com.prinotro.www.act.MainScreen;
import com.prinotro.www.act.SlideMenuMain;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;
import com.prinotro.www.item.MainActivity_FormMessage_Item;

import java.util.ArrayList;
import java.util.List;

public class FragmentMessage extends Fragment
{
	/**
	 * Static flag shared by all instances: set it to 1 and the next onResume reloads from the
	 * database. onResume sets it back to 0 whether or not it reloaded.
	 */
	public static int listUpdate = 0;
	
	ListView mListView;
	/**
	 * Created in InitView and null until then, so loadData must not run before InitView.
	 */
	MyAdapter adapter = null;
	private ImageView imageview_logo;
	private TextView textview_have_no_message;
	private View parentView;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		Log.d("wpdebug", "FragmentMessage onCreateView");
		
		parentView = inflater.inflate(R.layout.reside_message, container, false);
		imageview_logo = (ImageView)parentView.findViewById(R.id.imageview_logo);
		textview_have_no_message = (TextView)parentView.findViewById(R.id.textview_have_no_message);
		
		// Both empty-state views start hidden, and loadData shows them only when the query returns
		// an empty list.
		imageview_logo.setVisibility(View.GONE);
		textview_have_no_message.setVisibility(View.GONE);
		// InitView must come before loadData, because loadData clears and fills the adapter that
		// InitView creates.
		InitView();
		loadData();

		return parentView;
	}
	
	public void onResume()
	{
		super.onResume();
		
		Log.d("wpdebug", "FragmentMessage onResume");

		if (listUpdate == 1)
		{
			loadData();
			Log.d("wpdebug", "FragmentMessage listUpdate!!!");
		}
		listUpdate = 0;
	}
	
	public void loadData()
	{
		Log.d("wpdebug", "FragmentMessage loadData");

		// The cast assumes the host activity is a MainScreen. A null activity means the fragment
		// is detached, and the method returns without touching the list.
		MainScreen mainAct = (MainScreen) getActivity();

		if (mainAct == null) {
			TcLog.d("FragmentMessage", "loadData mainAct == null");
			return;
		}
		
		// The SlideMenuMain calls are skipped when no instance exists. The switchMessage call is
		// the only step that loadDataClick leaves out.
		if (SlideMenuMain.getInstance() != null)
		{
			SlideMenuMain.getInstance().switchMessage();
			SlideMenuMain.getInstance().DoRequestUserUnreadMsg();
			Log.d("wpdebug", "DoRequestUserUnreadMsg");
		}
		
		List<XGPushEntity_Content_PushMsg> list = PrinoTroApp.getInstance().getSqliteTools().queryMessageEntity();

		// The adapter is emptied before the result is checked, so a null result leaves an empty
		// list with the empty-state views and delete-all button unchanged.
		adapter.clearAllData();
		adapter.notifyDataSetChanged();

		if (list != null)
		{
			// The loop walks the result from last to first, and addItem drops later entries whose
			// formatted content matches an earlier one. So the copy kept is the one nearest the
			// end of the query list: for example, query [A, B, A2] with A2 matching A yields rows
			// A2, B.
			for (int i = list.size() - 1; i >= 0; i--)
			{
				if (list.get(i) != null)
				{
					adapter.addItem(list.get(i));
				}
			}
			adapter.notifyDataSetChanged();

			// The test uses the raw query size, so a result holding only nulls counts as non-empty
			// and keeps the delete-all button visible.
			if (list.size() == 0) 
			{
				imageview_logo.setVisibility(View.VISIBLE);
				textview_have_no_message.setVisibility(View.VISIBLE);

				SlideMenuMain.del_msg_btn.setVisibility(View.INVISIBLE);
			} 
			else 
			{
				imageview_logo.setVisibility(View.GONE);
				textview_have_no_message.setVisibility(View.GONE);

				SlideMenuMain.del_msg_btn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Same reload as loadData, but without the switchMessage call on SlideMenuMain.
	 */
	public void loadDataClick()
	{
		Log.d("wpdebug", "FragmentMessage loadData");

		MainScreen mainAct = (MainScreen) getActivity();

		if (mainAct == null) {
			TcLog.d("FragmentMessage", "loadData mainAct == null");
			return;
		}
		
		if (SlideMenuMain.getInstance() != null)
		{
			SlideMenuMain.getInstance().DoRequestUserUnreadMsg();
			Log.d("wpdebug", "DoRequestUserUnreadMsg");
		}
		
		List<XGPushEntity_Content_PushMsg> list = PrinoTroApp.getInstance().getSqliteTools().queryMessageEntity();

		adapter.clearAllData();
		adapter.notifyDataSetChanged();

		if (list != null)
		{
			for (int i = list.size() - 1; i >= 0; i--)
			{
				if (list.get(i) != null)
				{
					adapter.addItem(list.get(i));
				}
			}
			adapter.notifyDataSetChanged();

			if (list.size() == 0) 
			{
				imageview_logo.setVisibility(View.VISIBLE);
				textview_have_no_message.setVisibility(View.VISIBLE);

				SlideMenuMain.del_msg_btn.setVisibility(View.INVISIBLE);
			} 
			else 
			{
				imageview_logo.setVisibility(View.GONE);
				textview_have_no_message.setVisibility(View.GONE);

				SlideMenuMain.del_msg_btn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void InitView()
	{
		Log.d("wpdebug", "FragmentMessage InitView");

		mListView = (ListView)parentView.findViewById(R.id.main_anfang_mylistview);
		adapter = new MyAdapter(getActivity());
		
		/** 把适配器给ListView **/
		mListView.setAdapter(adapter);
		
		// A long press asks for confirmation; the button labelled with str_ok deletes the message
		// from the database first and then from the adapter. Returning true consumes the press, so
		// the tap listener does not also open the details screen.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{
				final XGPushEntity_Content_PushMsg obj = adapter.getItem(position);
			
				if (obj != null)
				{
						new AlertDialog.Builder(getActivity()).setTitle(FragmentMessage.this.getString(R.string.str_prompt))
								.setMessage(FragmentMessage.this.getString(R.string.str_delete_message))
								.setPositiveButton(FragmentMessage.this.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								})
								.setNegativeButton(FragmentMessage.this.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										
										PrinoTroApp.getInstance().getSqliteTools().deleteMessageEntity(obj);
										adapter.delItem(obj);
										adapter.notifyDataSetChanged();
									}
								}).show();		
				}
				return true;
			}
		});
		
		// A tap opens MessageDetailsActivity with the tapped message passed as a serializable
		// extra under the key NORMAL_OBJ, which the receiving screen must read with that same key.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				XGPushEntity_Content_PushMsg obj = adapter.getItem(position);
				
				Intent myIntent = new Intent(getActivity(), MessageDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("NORMAL_OBJ", obj);
				myIntent.putExtras(bundle);
				getActivity().startActivity(myIntent);
			}
		});
		
		// Sets the listener on the shared static delete-all button, replacing any earlier one, so
		// the most recently initialised view of this fragment handles it.
		SlideMenuMain.del_msg_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setTitle(FragmentMessage.this.getString(R.string.str_prompt))
				.setMessage(FragmentMessage.this.getString(R.string.str_delete_all_msg))
				.setPositiveButton(FragmentMessage.this.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				})
				.setNegativeButton(FragmentMessage.this.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						// Clears every stored notification message, then the adapter and the empty
						// state. If the database call throws, the stack trace is printed and the
						// shown list is left as it was.
						try {
							PrinoTroApp.getInstance().getSqliteTools().deleteAllNotifyMsg();
							if (adapter != null)
							{
								adapter.clearAllData();
								adapter.notifyDataSetChanged();
								imageview_logo.setVisibility(View.VISIBLE);
								textview_have_no_message.setVisibility(View.VISIBLE);

								SlideMenuMain.del_msg_btn.setVisibility(View.INVISIBLE);
							}
						}catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}).show();	
			}
		});
	}

	View head;
	
	/**
	 * Keeps the rows in its own list. addItem and delItem also update the fragment's empty-state
	 * views, so the adapter relies on the fragment's view being inflated.
	 */
	public class MyAdapter  extends BaseAdapter 
	{
		private Context context = null;
		private List<XGPushEntity_Content_PushMsg> list = new ArrayList<XGPushEntity_Content_PushMsg>();
		
		public MyAdapter(Context context)
		{
			this.context = context;
		}

		/**
		 * setContent runs on every call, for new and recycled row views alike, so a reused view
		 * always shows the message at position.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = new MainActivity_FormMessage_Item(context);
				((MainActivity_FormMessage_Item) convertView).setContent(list.get(position));
			return convertView;
		}
	 
		public final int getCount() {
			return list.size();
		}
	 
		public final XGPushEntity_Content_PushMsg getItem(int position) {
			return list.get(position);
		}
	 
		/**
		 * Ids are positions, so they shift whenever rows are added or removed.
		 */
		public final long getItemId(int position) {
			return (position);
		}
		
		public void clearAllData() {
			list.clear();
		}
		
		/**
		 * When the list is non-empty, obj is dropped if any non-null row has the same formatted
		 * content under compareTo; obj must be non-null here because its getFormatContent is
		 * called.
		 */
		public void addItem(XGPushEntity_Content_PushMsg obj) {

			for (int i = 0; i < list.size(); i++)
			{
				XGPushEntity_Content_PushMsg temp = list.get(i);
				
				if (temp != null && (temp.getFormatContent().compareTo(obj.getFormatContent()) == 0))
				{
					return;
				}
			}

			list.add(obj);
			if (list.size() == 0) 
			{
				imageview_logo.setVisibility(View.VISIBLE);
				textview_have_no_message.setVisibility(View.VISIBLE);
			} 
			else 
			{
				imageview_logo.setVisibility(View.GONE);
				textview_have_no_message.setVisibility(View.GONE);
			}
		}

		/**
		 * Removes the first row equal to obj under its equals method and refreshes the empty-state
		 * views. The caller must still call notifyDataSetChanged.
		 */
		public void delItem(XGPushEntity_Content_PushMsg obj) {
			list.remove(obj);
			
			if (list.size() == 0) 
			{
				imageview_logo.setVisibility(View.VISIBLE);
				textview_have_no_message.setVisibility(View.VISIBLE);
			} 
			else 
			{
				imageview_logo.setVisibility(View.GONE);
				textview_have_no_message.setVisibility(View.GONE);
			}
		}
	}
}
