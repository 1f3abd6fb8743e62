/*
 * Runs the settings screen: it loads the current user's name, sex, photo and the stored toggles
 * and map choice from the PrinoTroApp singleton into the views, then lets the user change them.
 * The three on/off toggles keep their state in each ImageView's tag, while sex and map choice live
 * in two boolean fields that the update methods keep in step with the drawn icons. Saving posts
 * the profile to the server, and only a 200 response copies the name, sex, toggles and map choice
 * back into app state and persists them. Logout posts to the server, and on success it clears
 * setup and login state and restarts at the user manager screen.
 */
package com.prinotro.www.slidemenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.ModifyUserPassActivity;
import com.prinotro.www.act.OfflineMapBaidu;
import com.prinotro.www.act.MainScreen;
import com.prinotro.www.act.SlideMenuMain;
import com.prinotro.www.act.UserManagerActivity;

import constant.Constants;

/**
 * Must be hosted by a MainScreen activity, because the photo click, head image loading and the
 * request progress dialogs all cast getActivity() to it.
 */
public class FragmentSettings extends Fragment
{
    /**
     * Log tag passed to TcLog in this fragment.
     */
    String tag =FragmentSettings.class.getSimpleName();
    private View parentView;
    ImageView imageview_photo;
    EditText edittext_name;
    TextView textview_man;
    TextView textview_woman;
    ImageView textview_notificationmsg;
    ImageView textview_audio;
    ImageView textview_vibration;
    TextView textview_map_google;
    TextView textview_map_baidu;
    Button button_offlinemap;
    Button button_save;
    Button button_modifypass;
    Button button_logout;
    
    /**
     * Kept in step with the sex icons by updateManWomanFlag and sent to the server as "0" for true
     * and "1" for false.
     */
    boolean man_woman=true;//true: male; false: female
    /**
     * Written back to setup info only by saveParam after a successful save, and read by
     * gotoOfflineMapManager to decide whether the offline map screen may open.
     */
    boolean baidu_google=true;//true: Baidu map; false: Google map

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.reside_settings, container, false);
        
        // InitView must run after parentView is assigned, since every view lookup goes through it.
        InitView();
        return parentView;
    }

    /**
     * Binds every view, routes all clicks to one listener, then fills the views from the app's
     * setup info and login result.
     */
    public void InitView()
    {
    	imageview_photo=(ImageView)parentView.findViewById(R.id.imageview_photo);
    	edittext_name=(EditText)parentView.findViewById(R.id.edittext_name);
    	textview_man=(TextView)parentView.findViewById(R.id.textview_man);
    	textview_woman=(TextView)parentView.findViewById(R.id.textview_woman);
    	textview_notificationmsg=(ImageView)parentView.findViewById(R.id.textview_notificationmsg);
    	textview_audio=(ImageView)parentView.findViewById(R.id.textview_audio);
    	textview_vibration=(ImageView)parentView.findViewById(R.id.textview_vibration);
    	textview_map_google=(TextView)parentView.findViewById(R.id.textview_map_google);
    	textview_map_baidu=(TextView)parentView.findViewById(R.id.textview_map_baidu);
    	button_offlinemap=(Button)parentView.findViewById(R.id.button_offlinemap);
    	button_save=(Button)parentView.findViewById(R.id.button_save);
    	button_modifypass=(Button)parentView.findViewById(R.id.button_modifypass);
    	button_logout=(Button)parentView.findViewById(R.id.button_logout);
    	
    	imageview_photo.setOnClickListener(mClickListener);
    	textview_man.setOnClickListener(mClickListener);
    	textview_woman.setOnClickListener(mClickListener);
    	textview_notificationmsg.setOnClickListener(mClickListener);
    	textview_audio.setOnClickListener(mClickListener);
    	textview_vibration.setOnClickListener(mClickListener);
    	textview_map_google.setOnClickListener(mClickListener);
    	textview_map_baidu.setOnClickListener(mClickListener);
    	button_offlinemap.setOnClickListener(mClickListener);
    	button_save.setOnClickListener(mClickListener);
    	button_modifypass.setOnClickListener(mClickListener);
    	button_logout.setOnClickListener(mClickListener);
    	
    	//tag 0 = off, 1 = on
    	textview_notificationmsg.setTag(0);
    	textview_audio.setTag(0);
    	textview_vibration.setTag(0);
    	if(PrinoTroApp.getInstance().getSetupInfo().isNotificationmsg())
    	{
    		textview_notificationmsg.setTag(1);
    		textview_notificationmsg.setImageResource(R.drawable.main_so);
    	}
    	if(PrinoTroApp.getInstance().getSetupInfo().isAudio())
    	{
    		textview_audio.setTag(1);
    		textview_audio.setImageResource(R.drawable.main_so);
    	}
    	if(PrinoTroApp.getInstance().getSetupInfo().isVibration())
    	{
    		textview_vibration.setTag(1);
    		textview_vibration.setImageResource(R.drawable.main_so);
    	}
    	
    	// Only the exact string "0" counts as male, so "1", "" or any other value gives female.
    	// String.compareTo throws NullPointerException if the stored sex is null.
    	if("0".compareTo(PrinoTroApp.getInstance().getLoginResult().getUserSex())==0)
		{
    		man_woman=true;
    		
		}
		else
		{
			man_woman=false;
		}
    	// The same flag meaning applies as for baidu_google: true for the Baidu map, false for the
    	// Google map.
    	baidu_google = PrinoTroApp.getInstance().getSetupInfo().isMap_type();
    	
    	// The "" + prefix turns a null user name into the visible text "null" instead of failing.
    	edittext_name.setText(""+PrinoTroApp.getInstance().getLoginResult().getUserName());
		// Draws the sex and map icons to match the loaded values; these calls also assign the same
		// values back to the fields.
		updateManWomanFlag(man_woman);
		updateMapFlag(baidu_google);
		// load the head image
		if(getActivity() == null)
		{
			TcLog.d(tag, "((MainActivity)getActivity()) == null");
		}
		else if(PrinoTroApp.getInstance()==null)
		{
			TcLog.d(tag, "PrinoTroApp.getInstance() == null");
		}
		else if(PrinoTroApp.getInstance().getSetupInfo()==null)
		{
			TcLog.d(tag, "PrinoTroApp.getInstance().getSetupInfo() == null");
		}
		else
		{
			// The head image is loaded only when the activity, the app and the setup info are all
			// non-null; the branches above only log. MainScreen maps the setup's user name to a
			// local image path.
			String imgUrl = ((MainScreen)getActivity()).getLocalHeadImg(PrinoTroApp.getInstance().getSetupInfo().getUserName());
			updateHeadImage(imgUrl);
		}
		
    }
    
	/**
	 * Shows the image at filePath in the photo view through the app's DisplayImage, with
	 * main_default_head1 given as the default head resource; a null path becomes the string
	 * "null".
	 */
	public void updateHeadImage(String filePath)
	{
		PrinoTroApp.getInstance().DisplayImage("" + filePath, imageview_photo, R.drawable.main_default_head1,0);
	}
	
	/**
	 * Dispatches every click by view id. Toggle, sex and map clicks change only the views and
	 * fields; nothing is persisted until a save succeeds. The one exception is the notification
	 * toggle, which also tells the server at once.
	 */
	private View.OnClickListener mClickListener=new View.OnClickListener()
	   {
		   @Override
		   public void onClick(View v)
		   {
			   switch (v.getId())
			   {
			   case R.id.imageview_photo:
				   	((MainScreen)getActivity()).showPicSelDialog(v,null);
				    break;
			   case R.id.button_modifypass:
				   	gotoModifyUserPassAct();
				   break;
			   case R.id.textview_man:
				   updateManWomanFlag(true);
				   break;
			   case R.id.textview_woman:
				   updateManWomanFlag(false);
				   break;
			   case R.id.textview_notificationmsg:
				   // Tags hold Integer 0 or 1 from InitView; parsing the string form reads them
				   // back. The server is told of the new notification state (1 or 0) with the push
				   // token through SlideMenuMain, which is skipped when no SlideMenuMain instance
				   // exists, while the stored setup flag still waits for saveParam.
				   if(Integer.parseInt(""+textview_notificationmsg.getTag())==0)
				   {
					   textview_notificationmsg.setTag(1);
					   textview_notificationmsg.setImageResource(R.drawable.main_so);
					   
					   if(SlideMenuMain.getInstance()!=null)
					   {
						   SlideMenuMain.getInstance().DoRequestSetdevidentity(SlideMenuMain.jpushToken, 1);
					   }
				   }
				   else
				   {
					   textview_notificationmsg.setTag(0);
					   textview_notificationmsg.setImageResource(R.drawable.main_sc);
					   if(SlideMenuMain.getInstance()!=null)
					   {
						   SlideMenuMain.getInstance().DoRequestSetdevidentity(SlideMenuMain.jpushToken, 0);
					   }
				   }
				   break;
			   case R.id.textview_audio:
				   // Audio and vibration toggles flip the tag and the icon the same way, with no
				   // server call.
				   if(Integer.parseInt(""+textview_audio.getTag())==0)
				   {
					   textview_audio.setTag(1);
					   textview_audio.setImageResource(R.drawable.main_so);
				   }
				   else
				   {
					   textview_audio.setTag(0);
					   textview_audio.setImageResource(R.drawable.main_sc);
				   }
				   break;
			   case R.id.textview_vibration:
				   if(Integer.parseInt(""+textview_vibration.getTag())==0)
				   {
					   textview_vibration.setTag(1);
					   textview_vibration.setImageResource(R.drawable.main_so);
				   }
				   else
				   {
					   textview_vibration.setTag(0);
					   textview_vibration.setImageResource(R.drawable.main_sc);
				   }
				   break;
			   case R.id.textview_map_google:
				   {
					   // Google is selected only when Play services reports SUCCESS. Any other
					   // result forces the selection back to true (Baidu) and shows a toast.
					   int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
					   if(result!=ConnectionResult.SUCCESS)
					   {
						   updateMapFlag(true);
						   Toast.makeText(getActivity(), getString(R.string.str_not_support_google_map), Toast.LENGTH_SHORT).show();
					   }
					   else
					   {
						   updateMapFlag(false);
					   }
				   }
				   break;
			   case R.id.textview_map_baidu:
				   updateMapFlag(true);
				   break;
			   case R.id.button_offlinemap:
				   gotoOfflineMapManager();
				   break;
			   case R.id.button_save:
				   DoRequestUserEdit();
				   break;
			   case R.id.button_logout:
				   // Asks for confirmation first. Only the positive button sends the logout
				   // request, and the negative button just closes the dialog.
				   new AlertDialog.Builder(getActivity()) 
		           .setTitle(getString(R.string.str_is_exit_login))
		           .setIcon(android.R.drawable.ic_dialog_info)
		           .setPositiveButton(getString(R.string.str_ok), 
		           new DialogInterface.OnClickListener() {
		               @Override
		               public void onClick(DialogInterface dialog, int which) {
		            	   DoRequestLogout();
		               }
		           }
		           )
		           .setNegativeButton(getString(R.string.str_cancel),
		           new DialogInterface.OnClickListener() {
		               @Override
		               public void onClick(DialogInterface dialog, int which) {
		               }
		           })
		           .show();
				   break;
			   }

		   }

	   };
	   
	   /**
	    * setCompoundDrawables draws nothing unless the drawable has bounds, so each drawable gets
	    * bounds from its minimum size first. A fresh drawable is fetched for each view. The
	    * selected one, main_xza, goes to the chosen sex and main_xz to the other.
	    */
	   private void updateManWomanFlag(boolean man)
	   {
		   if(man)
		   {
		   	Drawable drawable= getResources().getDrawable(R.drawable.main_xza);
		   	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		   	textview_man.setCompoundDrawables(drawable,null,null,null);
		   	drawable= getResources().getDrawable(R.drawable.main_xz);
		   	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		   	textview_woman.setCompoundDrawables(drawable,null,null,null);
		   	man_woman=true;
		   }
		   else
		   {
			   	Drawable drawable= getResources().getDrawable(R.drawable.main_xz);
			   	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			   	textview_man.setCompoundDrawables(drawable,null,null,null);
			   	drawable= getResources().getDrawable(R.drawable.main_xza);
			   	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			   	textview_woman.setCompoundDrawables(drawable,null,null,null);
			   	man_woman=false;
		   }
	   }
	   /**
	    * Same pattern as updateManWomanFlag. With flag true the Baidu view gets main_xza and
	    * Google gets main_xz; with false it is the reverse.
	    */
	   private void updateMapFlag(boolean flag)//true: Baidu map; false: Google map
	   {
		  if(!flag)
		   {
		   	Drawable drawable= getResources().getDrawable(R.drawable.main_xza);
		   	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		   	textview_map_google.setCompoundDrawables(drawable,null,null,null);
		   	drawable= getResources().getDrawable(R.drawable.main_xz);
		   	// Google selected: this icon gets the selected drawable, Baidu the unselected one. The
		   	// same "main_xza" selected / "main_xz" unselected pairing is used in
		   	// updateManWomanFlag.
		   	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		   	textview_map_baidu.setCompoundDrawables(drawable,null,null,null);
		   	baidu_google=false;
		   }
		   else
		   {
		   	Drawable drawable= getResources().getDrawable(R.drawable.main_xz);
		   	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		   	textview_map_google.setCompoundDrawables(drawable,null,null,null);
		   	drawable= getResources().getDrawable(R.drawable.main_xza);
		   	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		   	textview_map_baidu.setCompoundDrawables(drawable,null,null,null);
		   	baidu_google=true;
		   }
	   }
	   private void gotoModifyUserPassAct()
	   {
	   	// The password screen is started with an empty bundle of extras.
	   	Intent myIntent = new Intent(getActivity(), ModifyUserPassActivity.class);
       Bundle bundle = new Bundle();
       myIntent.putExtras(bundle);
       startActivity(myIntent);
	   }
	   /**
	    * Posts the edited name, the sex as "0"/"1", the birth year unchanged from the login
	    * result, and an empty token. The app's login result and setup info change only in
	    * onSuccess with status 200.
	    */
	   private void DoRequestUserEdit()
	   {
		   	// the screen the request was sent from; its answer may come after the fragment left it
		   	final Activity activity = getActivity();
		   	RequestParams params =new RequestParams();
		   	params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
			params.add("userName", ""+edittext_name.getText().toString());
			if(man_woman)
			{
				params.add("userSex", "0");	
			}
			else
			{
				params.add("userSex", "1");
			}
			params.add("birth", ""+PrinoTroApp.getInstance().getLoginResult().getBirthYear());
			params.add("token", "");
			TwitterRestClient.post(Constants.SERVER_ADDRESS+"/user/edit.gz", "", "", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                	((MainScreen)getActivity()).startProgressDialog("");
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // A non-200 status in onSuccess is handled like a failure: only a toast is
                    // shown, and app state keeps its old values.
                    if(statusCode!=200)
                    {
                    	Toast.makeText(activity, activity.getString(R.string.str_edit_user_info_fail), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                    	Toast.makeText(activity, activity.getString(R.string.str_edit_user_info_succ), Toast.LENGTH_SHORT).show();
                    	// The name is read from the edit text again when the response arrives, so
                    	// text typed while the request was pending is what gets stored.
                    	PrinoTroApp.getInstance().getLoginResult().setUserName(""+edittext_name.getText().toString());
                		// Toggles and map choice are persisted only together with a successful
                		// profile save; a failed save leaves them unsaved even though the icons
                		// show the change.
                		saveParam();
                    	if(man_woman)
            			{
            				PrinoTroApp.getInstance().getLoginResult().setUserSex("0");
            			}
            			else
            			{
            				PrinoTroApp.getInstance().getLoginResult().setUserSex("1");
            			
            			}
                    	
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                	TcLog.d(tag, "test onFailure"+responseString);
                	Toast.makeText(activity, activity.getString(R.string.str_edit_user_info_fail), Toast.LENGTH_SHORT).show();
                    
                }
                @Override
                public void  onFinish()
                {
                    // The null check keeps a fragment that has left its activity from stopping a
                    // progress dialog on no screen.
                    if(getActivity()!=null)
                    {
                    	((MainScreen)getActivity()).stopProgressDialog();
                    }
                    
                }

            });
	   }
	/**
	 * Maps each toggle tag to a setup flag, with 0 giving false and any other value giving true.
	 * Then it copies the map choice and calls setSetupParam once, after every field is set.
	 */
	private void saveParam()
	   {
		   if(Integer.parseInt(""+textview_notificationmsg.getTag())==0)
		   {
			   PrinoTroApp.getInstance().getSetupInfo().setNotificationmsg(false);
		   }
		   else
		   {
			   PrinoTroApp.getInstance().getSetupInfo().setNotificationmsg(true);
		   }
		   if(Integer.parseInt(""+textview_audio.getTag())==0)
		   {
			   PrinoTroApp.getInstance().getSetupInfo().setAudio(false);
		   }
		   else
		   {
			   PrinoTroApp.getInstance().getSetupInfo().setAudio(true);
		   }
		   if(Integer.parseInt(""+textview_vibration.getTag())==0)
		   {
			   PrinoTroApp.getInstance().getSetupInfo().setVibration(false);
		   }
		   else
		   {
			   PrinoTroApp.getInstance().getSetupInfo().setVibration(true);
		   }
		   PrinoTroApp.getInstance().getSetupInfo().setMap_type(baidu_google);
		   PrinoTroApp.getInstance().setSetupParam();		   
	   }
	/**
	 * Posts the user id and an empty token to the logout endpoint. Local state is cleared only
	 * after a 200 response, so a failed logout leaves the user signed in.
	 */
	public void DoRequestLogout()
	{
		   final Activity activity = getActivity();
		   RequestParams params =new RequestParams();
				params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
				params.add("token", "");
				TwitterRestClient.post(Constants.SERVER_ADDRESS+"/user/logout.gz", "", "", params, new TextHttpResponseHandler() {
		                @Override
		                public void onStart() {
		                	((MainScreen)getActivity()).startProgressDialog("");
		                }
		                @Override
		                public void onSuccess(int statusCode, Header[] headers, String responseString) {
		                    if(statusCode!=200)
		                    {
		                    	Toast.makeText(activity, activity.getString(R.string.str_logout_fail), Toast.LENGTH_SHORT).show();
		                    }
		                    else
		                    {
		                    	Toast.makeText(activity, activity.getString(R.string.str_logout_succ), Toast.LENGTH_SHORT).show();
		                    	
		                    	// Setup info and the login result are cleared before the user
		                    	// manager screen starts with LOGIN_FLAG true. Then
		                    	// finishAllActivity runs. The activity captured before the request
		                    	// is used, so this still works if the fragment has since left its
		                    	// screen.
		                    	PrinoTroApp.getInstance().clearSetupParam();
		                    	PrinoTroApp.getInstance().setLoginResult(null);
		                    	Intent intent = new Intent(activity, UserManagerActivity.class);
		                    	Bundle bundle = new Bundle();
		            			bundle.putBoolean("LOGIN_FLAG", true);
		            			intent.putExtras(bundle);
		            			// clear the activities above the login screen
		            			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            			activity.startActivity(intent);
		            			PrinoTroApp.getInstance().finishAllActivity();
		                    }
		                }
		                @Override
		                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		                	TcLog.d(tag, "test onFailure"+responseString);
		                	Toast.makeText(activity, activity.getString(R.string.str_logout_fail), Toast.LENGTH_SHORT).show();
		                    
		                }
		                @Override
		                public void  onFinish()
		                {
		                    TcLog.d("test onFinish", "");
		                    if(getActivity()!=null)
		                    {
		                    	((MainScreen)getActivity()).stopProgressDialog();
		                    }
		                    
		                }

		            });
	}
	private void gotoOfflineMapManager()
	{
		// Offline maps open only when the map flag is true (Baidu); with Google selected, a toast
		// explains it is not supported.
		if(!baidu_google)
		{
			Toast.makeText(getActivity(), getString(R.string.str_notsupport_google), Toast.LENGTH_SHORT).show();
		}
		else
		{
			Intent intent = new Intent(getActivity(), OfflineMapBaidu.class);
			startActivity(intent);
		}
		
	}
}
