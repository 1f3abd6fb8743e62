/*
 * Lets the user pick one of two reminder types, entry or exit, for the fence edit screens. It
 * marks the chosen type by swapping drawables and sends the type's text to whichever of
 * DianZiWeiLanActivity_Edit or DianZiWeiLanActivity_Edit_G has a live instance. Tapping an option
 * also sends a flag, 0 for entry and 1 for exit, and closes the screen. onCreate reads the current
 * choice from the "NORMAL_OBJ" extra, and the shared click listener then works on the `tip` field.
 */
package com.prinotro.www.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;

public class DianZiWeiLanActivity_Edit_Tip extends ActivityBase{
	private String tag = DianZiWeiLanActivity_Edit_Tip.class.getSimpleName();
	Button button_left, button_right;
	TextView textview_tixingleixing1, textview_tixingleixing2;
	ImageView imageview_tixingleixing1, imageview_tixingleixing2;
	/**
	 * Reminder text handed back on confirm; onCreate sets it first and each option tap replaces
	 * it.
	 */
	String tip = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianziweilan_edit_tip);
        
        button_left = (Button)this.findViewById(R.id.button_left);
        button_right = (Button)this.findViewById(R.id.button_right);
        textview_tixingleixing1 = (TextView)this.findViewById(R.id.textview_tixingleixing1);
        imageview_tixingleixing1 = (ImageView)this.findViewById(R.id.imageview_tixingleixing1);
        textview_tixingleixing2 = (TextView)this.findViewById(R.id.textview_tixingleixing2);
        imageview_tixingleixing2 = (ImageView)this.findViewById(R.id.imageview_tixingleixing2);
        
        button_left.setOnClickListener(mViewListener);
        button_right.setOnClickListener(mViewListener);
        textview_tixingleixing1.setOnClickListener(mViewListener);
        imageview_tixingleixing1.setOnClickListener(mViewListener);
        textview_tixingleixing2.setOnClickListener(mViewListener);
        imageview_tixingleixing2.setOnClickListener(mViewListener);
        
        // The extra is compared exactly with the entry-reminder string, so any other value,
        // including the exit text, selects the second option.
        String tipInfo = this.getIntent().getStringExtra("NORMAL_OBJ");
        if(getString(R.string.str_enter_remind).compareTo(tipInfo) == 0)
        {
        	// main_xza marks the selected row and main_xz the other, the same pairing the click
        	// handlers use.
        	imageview_tixingleixing1.setImageResource(R.drawable.main_xza);
            imageview_tixingleixing2.setImageResource(R.drawable.main_xz);
        }
        else
        {
        	imageview_tixingleixing1.setImageResource(R.drawable.main_xz);
            imageview_tixingleixing2.setImageResource(R.drawable.main_xza);
        }
        
        // tip starts as the option shown, so confirming with button_right without tapping an
        // option keeps the current reminder.
        tip = getString(R.string.str_enter_remind).compareTo(tipInfo) == 0 ? getString(R.string.str_enter_remind)
                : getString(R.string.str_exit_remind);
        
    }
    
    /**
     * One listener serves all six views and tells them apart by object identity, so each view must
     * be registered here in onCreate.
     */
    private View.OnClickListener mViewListener = new View.OnClickListener() {
        
    	public void onClick(View v) {
        	if(button_left == v)
        	{
        		// Closes without calling either edit screen, so the text already shown there
        		// stays.
        		finish();
        	}
        	else if(v == button_right)
			{
				// The two edit screens are checked one after the other, so if both instances
				// exist, both receive the text.
				if(DianZiWeiLanActivity_Edit.getInstance() != null)
				{
					// Confirming passes only the text; the flag on the edit screen keeps whatever
					// value it had.
					DianZiWeiLanActivity_Edit.getInstance().setTextviewWeiLanTip(tip);
					finish();
				}
				
				if(DianZiWeiLanActivity_Edit_G.getInstance() != null)
				{
					DianZiWeiLanActivity_Edit_G.getInstance().setTextviewWeiLanTip(tip);
					finish();
				}
			}
        	else if(v == textview_tixingleixing1 || v == imageview_tixingleixing1)
        	{
        		// Tapping an option acts at once: it updates the marks, sets the text, sends flag
        		// 0 and closes, without waiting for button_right. If neither edit instance exists,
        		// only the marks change and the screen stays open.
        		imageview_tixingleixing1.setImageResource(R.drawable.main_xza);
                imageview_tixingleixing2.setImageResource(R.drawable.main_xz);
                
                tip = getString(R.string.str_enter_remind);
                
                if(DianZiWeiLanActivity_Edit.getInstance() != null)
				{
					DianZiWeiLanActivity_Edit.getInstance().setTextviewWeiLanTip(tip);
					DianZiWeiLanActivity_Edit.getInstance().setFlag(0);
					finish();
				}
                
                if(DianZiWeiLanActivity_Edit_G.getInstance() != null)
				{
					DianZiWeiLanActivity_Edit_G.getInstance().setTextviewWeiLanTip(tip);
					DianZiWeiLanActivity_Edit_G.getInstance().setFlag(0);
					finish();
				}                
        	}
        	else if(v == textview_tixingleixing2 || v == imageview_tixingleixing2)
        	{
        		imageview_tixingleixing1.setImageResource(R.drawable.main_xz);
                imageview_tixingleixing2.setImageResource(R.drawable.main_xza);
                
                // The exit reminder pairs with flag 1, mirroring the entry branch above.
                tip = getString(R.string.str_exit_remind);
                
                if(DianZiWeiLanActivity_Edit.getInstance() != null)
				{
					DianZiWeiLanActivity_Edit.getInstance().setTextviewWeiLanTip(tip);
					DianZiWeiLanActivity_Edit.getInstance().setFlag(1);
					finish();
				}

                if(DianZiWeiLanActivity_Edit_G.getInstance() != null)
				{
					DianZiWeiLanActivity_Edit_G.getInstance().setTextviewWeiLanTip(tip);
					DianZiWeiLanActivity_Edit_G.getInstance().setFlag(1);
					finish();
				}
        	}
        	
        }
    
    };
}
