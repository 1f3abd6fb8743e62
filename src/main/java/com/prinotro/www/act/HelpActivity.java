/*
 * Shows an eight-page help guide in a ViewPager. onCreate inflates either the Chinese or the
 * English page layouts depending on the locale country. It wires a dot indicator that
 * MyOnPageChangeListener redraws on each page change, and it clears the app's first-run flag. The
 * enter button on the last page opens UserManagerActivity with default module 0 and closes this
 * guide.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galverex.mytools.utils.MACRO;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;

import java.util.ArrayList;

public class HelpActivity extends ActivityBase {
	private String tag = HelpActivity.class.getSimpleName();

	private ViewPager mViewPager;
	/**
	 * Both arrays hold eight entries, one per inflated page; the loops below and the indicator
	 * loop index them by page position.
	 */
	private ImageView[] dots = new ImageView[8];
	private Button button_enter;
	private int currIndex = 0;
	private ImageView[] ivs = new ImageView[8];

	private MyOnPageChangeListener myOnPageChangeListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		mViewPager = (ViewPager)findViewById(R.id.activity_help_viewpager);
		myOnPageChangeListener = new MyOnPageChangeListener();
		mViewPager.setOnPageChangeListener(myOnPageChangeListener);

		dots[0] = (ImageView)findViewById(R.id.activity_help_imageview_page0);
		dots[1] = (ImageView)findViewById(R.id.activity_help_imageview_page1);
		dots[2] = (ImageView)findViewById(R.id.activity_help_imageview_page2);
		dots[3] = (ImageView)findViewById(R.id.activity_help_imageview_page3);
		dots[4] = (ImageView)findViewById(R.id.activity_help_imageview_page4);
		dots[5] = (ImageView)findViewById(R.id.activity_help_imageview_page5);
		dots[6] = (ImageView)findViewById(R.id.activity_help_imageview_page6);
		dots[7] = (ImageView)findViewById(R.id.activity_help_imageview_page7);
		
		LayoutInflater mLi = LayoutInflater.from(this);  
		View[] vi = new View[8];
		final ArrayList<View> views = new ArrayList<View>(); 
		// Only locale country "CN" or "TW" gets the unsuffixed layouts; every other country,
		// including an empty one, gets the _en set.
		if(getResources().getConfiguration().locale.getCountry().equals("CN") 
				|| getResources().getConfiguration().locale.getCountry().equals("TW"))
		{
			vi[0] = mLi.inflate(R.layout.activity_help01, null); 
			views.add(vi[0]);
			vi[1] = mLi.inflate(R.layout.activity_help02, null);
			views.add(vi[1]);
			vi[2] = mLi.inflate(R.layout.activity_help03, null);
			views.add(vi[2]);
			vi[3] = mLi.inflate(R.layout.activity_help04, null);
			views.add(vi[3]);
			vi[4] = mLi.inflate(R.layout.activity_help05, null);
			views.add(vi[4]);
			vi[5] = mLi.inflate(R.layout.activity_help06, null);
			views.add(vi[5]);
			vi[6] = mLi.inflate(R.layout.activity_help07, null);
			views.add(vi[6]);
			vi[7] = mLi.inflate(R.layout.activity_help08, null);
			views.add(vi[7]);
		}
		else
		{
			vi[0] = mLi.inflate(R.layout.activity_help01_en, null); 
			views.add(vi[0]);
			vi[1] = mLi.inflate(R.layout.activity_help02_en, null);
			views.add(vi[1]);
			vi[2] = mLi.inflate(R.layout.activity_help03_en, null);
			views.add(vi[2]);
			vi[3] = mLi.inflate(R.layout.activity_help04_en, null);
			views.add(vi[3]);
			vi[4] = mLi.inflate(R.layout.activity_help05_en, null);
			views.add(vi[4]);
			vi[5] = mLi.inflate(R.layout.activity_help06_en, null);
			views.add(vi[5]);
			vi[6] = mLi.inflate(R.layout.activity_help07_en, null);
			views.add(vi[6]);
			vi[7] = mLi.inflate(R.layout.activity_help08_en, null);
			views.add(vi[7]);
		}
		
		// The enter button is looked up only in the eighth page, so that layout must contain
		// R.id.button_enter.
		button_enter = (Button)vi[7].findViewById(R.id.button_enter);
		button_enter.setOnClickListener(mViewListener);
		
		for(int i = 0; i < ivs.length; ++i)
		{
			// Every page layout must contain an ImageView with this id, or the click-listener call
			// fails. The shared listener reacts only to button_enter, so taps on these images do
			// nothing.
			ivs[i] = (ImageView)vi[i].findViewById(R.id.activity_help01_imageview_photo);
			ivs[i].setOnClickListener(mViewListener);
		}
		
		// The page views themselves serve as the adapter's keys: instantiateItem returns the view,
		// and isViewFromObject compares by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() 
		{ 	
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			// Removes the view from the pager but keeps it in the list, so a page that scrolls
			// back in reuses the same inflated view.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		
		mViewPager.setAdapter(mPagerAdapter);
		
		// All eight images get the same drawable, replacing whatever image the page layouts set.
		ivs[0].setImageResource(R.drawable.login_bj);
		ivs[1].setImageResource(R.drawable.login_bj);
		ivs[2].setImageResource(R.drawable.login_bj);
		ivs[3].setImageResource(R.drawable.login_bj);
		ivs[4].setImageResource(R.drawable.login_bj);
		ivs[5].setImageResource(R.drawable.login_bj);
		ivs[6].setImageResource(R.drawable.login_bj);
		ivs[7].setImageResource(R.drawable.login_bj);
		
		// The first-run flag is cleared as soon as the guide opens, before the user reaches the
		// last page, and setSetupParam is then called on the app.
		PrinoTroApp.getInstance().getSetupInfo().setFirstRun(false);
		PrinoTroApp.getInstance().setSetupParam();
	}
	
	private View.OnClickListener mViewListener = new View.OnClickListener() {
        
    	public void onClick(View v) {
        	if(button_enter == v)
        	{
        		Intent myIntent = new Intent(HelpActivity.this, UserManagerActivity.class);
				Bundle bundle = new Bundle();
				// Module 0 is passed under MACRO.USER_MANAGER_DEFAULT_MODULE, and finish() keeps
				// the guide out of the back stack.
				bundle.putInt(MACRO.USER_MANAGER_DEFAULT_MODULE, 0);
				myIntent.putExtras(bundle);
				
				startActivity(myIntent);
				finish();
        	}
        }
    
    };
    
	public void SetViewPager_CurrentItem()
	{
		mViewPager.setCurrentItem(0, false);
		// Calls the listener directly because the pager does not report a selection when it is
		// already on page 0, which would leave the dots out of step.
		myOnPageChangeListener.onPageSelected(0);
	}

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// Every dot is reset to resource_diankx, and then the dot at the selected index
			// becomes resource_dian; for example, page 2 lights only dots[2].
			for (int i = 0; i < dots.length; i++) {
				dots[i].setImageDrawable(getResources().getDrawable(R.drawable.resource_diankx));
				if (i == arg0) {
					dots[i].setImageDrawable(getResources().getDrawable(R.drawable.resource_dian));
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
}
