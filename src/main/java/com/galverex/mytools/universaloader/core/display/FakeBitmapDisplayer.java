package com.galverex.mytools.universaloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Only simple returns incoming bitmap as result of {@link #display(Bitmap, ImageView)} action. 
 */
public final class FakeBitmapDisplayer implements BitmapDisplayer {

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageAware) {
        // Returns the same bitmap unchanged and never touches the view, so nothing is shown by
        // this displayer.
        return bitmap;
    }
}
