/*
 * Shows a paged help screen in which each page is a full background image on one layout, stepped
 * through with previous and next buttons. onCreateView picks the last page index from the device
 * locale's country, then InitView wires the buttons and draws the starting page. Each click moves
 * the shared pageindex by one and clamps it. setButtonVisible then hides whichever button would
 * step past an end. setBackgroundImage swaps in the drawable for the current country group and
 * page. The country is read again from the configuration on every draw.
 */
package com.prinotro.www.slidemenu;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prinotro.www.R;

public class FragmentHelps extends Fragment {
	private View parentView;
	private LinearLayout helpsLayout;
	private Button buttonPrev;
	private Button buttonNext;
	/**
	 * Package whose version code getAppVerInfo asks the PackageManager for.
	 */
	private String packageName = "com.prinotro.www";
	/**
	 * Zero-based page being shown. It starts at the first page and only the two button listeners
	 * change it.
	 */
	private int pageindex = 0;
	/**
	 * Highest reachable pageindex. onCreateView replaces the initial 10 before any page is drawn.
	 */
	private int lastPageIndex = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		parentView = inflater.inflate(R.layout.reside_helps, container, false);
		Log.d("wpdebug", "conntry:" + getResources().getConfiguration().locale.getCountry());
		// CN and TW get eleven pages (indices 0 to 10) and every other country gets ten (0 to 9).
		// setBackgroundImage repeats this country test to choose its image set.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")|| 
			getResources().getConfiguration().locale.getCountry().equals("TW"))
		{
			lastPageIndex = 10;
		}
		else
		{
			lastPageIndex = 9;
		}
		// InitView needs parentView and lastPageIndex already set, because it draws the first page
		// and sets both button states straight away.
		InitView();
		return parentView;
	}
	
	public void InitView()
	{
		helpsLayout = (LinearLayout)parentView.findViewById(R.id.linearLayout_helps);
		
		buttonPrev = (Button)parentView.findViewById(R.id.buttonprev);
		buttonPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping back from page 0 gives -1, which is clamped to 0, so the switch in
				// setBackgroundImage always receives a valid page.
				pageindex--;
				if (pageindex < 0)
				{
					pageindex = 0;
				}
				setButtonVisible();
				setBackgroundImage();
			}
		});
		
		buttonNext = (Button)parentView.findViewById(R.id.buttonnext);
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageindex++;
				// Clamped at the last page index, so pageindex stays within 0..lastPageIndex.
				if (pageindex > lastPageIndex)
				{
					pageindex = lastPageIndex;
				}
				setButtonVisible();
				setBackgroundImage();
			}
		});
		
		// Draws the state for the current pageindex, which is 0 on a fresh fragment.
		setButtonVisible();
		setBackgroundImage();
		// getAppVerInfo calls getActivity(), which returns the host here because InitView runs
		// from onCreateView while the fragment is attached.
		getAppVerInfo();
	}
	
    /**
     * Hides the previous button on the first page and the next button on the last. INVISIBLE
     * rather than GONE keeps each button's space in the layout. In a ten-page locale, for example,
     * pageindex 9 hides next and shows previous.
     */
    private void setButtonVisible()
    {
        if (pageindex == 0)
        {
            buttonPrev.setVisibility(View.INVISIBLE);
        }
        else
        {
            buttonPrev.setVisibility(View.VISIBLE);
        }
		
        if (pageindex == lastPageIndex)
        {
            buttonNext.setVisibility(View.INVISIBLE);
        }
        else
        {
        	buttonNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the drawable by country group and pageindex. CN or TW use help01 to help11, BE or NL
     * use the helpdu series, and any other country uses the helpen series. Index 10 maps to help11
     * in all three groups. Any index outside 0 to 10 falls back to the group's first image.
     */
    private void setBackgroundImage()
    {
		if (getResources().getConfiguration().locale.getCountry().equals("CN")|| 
			getResources().getConfiguration().locale.getCountry().equals("TW"))
		{
            switch (pageindex)
            {
                case 0 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help01));
                    break;
                case 1 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help02));
                    break;
                case 2 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help03));
                    break;
                case 3 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help04));
                    break;
                case 4 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help05));
                    break;
                case 5 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help06));
                    break;
                case 6 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help07));
                    break;
                case 7 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help08));
                    break;
                case 8 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help09));
                    break;
                case 9 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help10));
                    break;
                case 10 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help11));
                    break;
                default : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help01));
                    break;
            }
        }
        else if (getResources().getConfiguration().locale.getCountry().equals("BE")|| 
			     getResources().getConfiguration().locale.getCountry().equals("NL"))
		{
            // Outside CN and TW, lastPageIndex is 9, so only indices 0 to 9 are reached here; page
            // 3, for example, shows helpdu04.
            switch (pageindex)
            {
                case 0 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpdu01));
                    break;
                case 1 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpdu02));
                    break;
                case 2 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpdu03));
                    break;
                case 3 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpdu04));
                    break;
                case 4 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpdu05));
                    break;
                case 5 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpdu06));
                    break;
                case 6 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpdu07));
                    break;
                case 7 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpdu08));
                    break;
                case 8 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpdu09));
                    break;
                case 9 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpdu10));
                    break;
                case 10 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help11));
                    break;
                default : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpdu01));
                    break;
            }
        }
        else
		{
            // Any country other than CN, TW, BE and NL lands in this branch.
            switch (pageindex)
            {
                case 0 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpen01));
                    break;
                case 1 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpen02));
                    break;
                case 2 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpen03));
                    break;
                case 3 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpen04));
                    break;
                case 4 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpen05));
                    break;
                case 5 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpen06));
                    break;
                case 6 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpen07));
                    break;
                case 7 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpen08));
                    break;
                case 8 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpen09));
                    break;
                case 9 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpen10));
                    break;
                case 10 : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.help11));
                    break;
                default : 
                    helpsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.helpen01));
                    break;
            }
        }
    }

	/**
	 * Returns the versionCode of packageName. If the PackageManager has no such package, it prints
	 * the exception's stack trace and returns the initial 0.
	 */
	private int getAppVerInfo()
	{
		int verCode = 0;
		try 
		{
			PackageInfo pkgInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
			verCode = pkgInfo.versionCode;
			
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return verCode;
	}

    private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
}
