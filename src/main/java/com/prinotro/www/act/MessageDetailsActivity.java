/*
 * Shows the text of one push message passed as a serializable "NORMAL_OBJ" extra. Content ending
 * in '#' is shown without that character and is left unchanged in storage. Any other content
 * updates the stored message through the app's SQLite tools and sets the static
 * FragmentMessage.listUpdate to 1. The left button closes the screen.
 */
package com.prinotro.www.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;
import com.prinotro.www.slidemenu.FragmentMessage;

public class MessageDetailsActivity extends ActivityBase{
	private String tag = MessageDetailsActivity.class.getSimpleName();
	private Button button_return;
	private TextView textview_content;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_details);
        
        button_return = (Button)this.findViewById(R.id.button_left);
        textview_content = (TextView)this.findViewById(R.id.textview_content);
        
        button_return.setOnClickListener(mViewListener);
        
        // With no extra, obj is null and the text view keeps its layout default.
        XGPushEntity_Content_PushMsg obj = (XGPushEntity_Content_PushMsg) getIntent().getSerializableExtra("NORMAL_OBJ");
		if(obj != null)
		{
			// The raw content is shown first, then replaced by the trimmed text when it carries
			// the marker.
			textview_content.setText(obj.getFormatContent());
			Log.d("wangyiming", obj.getFormatContent() + "update before");

			String string = obj.getFormatContent();
			// A trailing '#' marks a message that is shown without updating its stored entry
			if(string.charAt(string.length() - 1) == '#')
			{
				textview_content.setText(string.substring(0, string.length() - 1));
			}
			else
			{
				PrinoTroApp.getInstance().getSqliteTools().updateMessageEntity(obj);
				// Set right after the database update; only this branch raises the flag, so marked
				// messages leave it as it was.
				FragmentMessage.listUpdate = 1;
			}		
		}
    }
    
    private View.OnClickListener mViewListener = new View.OnClickListener() {
        
    	public void onClick(View v) {
        	if(button_return == v)
        	{
        		finish();
        	}
        }
    
    };
}
