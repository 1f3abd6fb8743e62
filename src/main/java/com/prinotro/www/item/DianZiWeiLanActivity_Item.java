/*
 * Custom list row for the fence list: it inflates the dianziweilan_item layout into itself, caches
 * three text views, and setContent copies a FenceListEntity's name, flag-chosen status text and
 * radius into them.
 */
package com.prinotro.www.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotro.www.R;
import com.prinotro.www.bean.FenceListEntity;

/**
 * 介绍: 电子围栏列表
 */
public class DianZiWeiLanActivity_Item extends LinearLayout {
    private String tag = DianZiWeiLanActivity_Item.class.getSimpleName();
    private Context context = null;
    private FenceListEntity content = null;
    private TextView textview_des1 = null;
    private TextView textview_des2 = null;
	private TextView fence_radius_tv = null;

    public DianZiWeiLanActivity_Item(Context parent) {
        super(parent);
        this.context = parent;
        init();
    }

    public DianZiWeiLanActivity_Item(Context parent, AttributeSet attrs) {
        super(parent, attrs);
        this.context = parent;
        init();
    }

    /**
     * Inflating with this as root attaches the layout's views directly to this LinearLayout, so
     * the findViewById calls below only find them after the inflate.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dianziweilan_item, this);
        textview_des1 = (TextView) findViewById(R.id.textview_des1);
        textview_des2 = (TextView) findViewById(R.id.textview_des2);
		fence_radius_tv = (TextView) findViewById(R.id.fence_radius_tv);
    }

    public Object getContent() {
		return content;
    }

    public void setContent(FenceListEntity content) {
        this.content = content;
        textview_des1.setText(content.getFname());
        // A flag of exactly 0 selects string_68; any other value selects string_69.
        textview_des2.setText(content.getFlag() == 0 ?
                context.getString(R.string.string_68) :
                context.getString(R.string.string_69)
        );
		// The radius is concatenated with the localized meters suffix, so a radius of 200 shows as
		// 200 followed by that text.
		fence_radius_tv.setText(content.getFradius() + context.getString(R.string.str_meters));
    }
}
