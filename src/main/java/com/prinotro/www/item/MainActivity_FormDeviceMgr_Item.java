/*
 * Builds one row of the device management list from a WatchListEntity: setContent composes a
 * two-line label of name or ID plus a permission text, and hands the head image path to the
 * app-wide image loader with a default drawable.
 */
package com.prinotro.www.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.WatchListEntity;

/**
 * 介绍: 首页 设备管理列表项
 */
public class MainActivity_FormDeviceMgr_Item extends LinearLayout {
    private String tag = MainActivity_FormDeviceMgr_Item.class.getSimpleName();
    private Context context = null;
    private WatchListEntity content = null;
    private ImageView imageview_icon;
    private TextView textview_name;
    public MainActivity_FormDeviceMgr_Item(Context parent) {
        super(parent);
        this.context = parent;
        init();
    }

    public MainActivity_FormDeviceMgr_Item(Context parent, AttributeSet attrs) {
        super(parent, attrs);
        this.context = parent;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_devicemgr_item, this);
        imageview_icon = (ImageView) findViewById(R.id.imageview_icon);
        textview_name = (TextView) findViewById(R.id.textview_name);
    }

    public Object getContent() {
        return content;
    }

    public void setContent(WatchListEntity content) {
        this.content = content;
        // A null entity is stored but leaves the views showing whatever they held before.
        if(content != null) {
            String temp = "";
            // Blank names fall back to the watch ID, e.g. watch 123 gives "ID:123"; the trailing
            // \r\n pushes the permission text onto a second line.
            if (StringUtils.isBlank(content.getDevname())) {
                temp = "ID:" + content.getWatchId() + "\r\n";
            } else {
                temp = context.getString(R.string.str_nick_name) + content.getDevname() + "\r\n";
            }
            // Only an owner value equal to "0" gets the view-only permission text; every other
            // value gets the modify text.
            if("0".compareTo(content.getOwner()) == 0) {
                temp += context.getString(R.string.str_permissions_view);
            } else {
                temp += context.getString(R.string.str_permissions_modify);
            }
            textview_name.setText(temp);
            // Prefixing with "" turns a null head image into the string "null" rather than passing
            // null.
            PrinoTroApp.getInstance().DisplayImage("" + content.getHeadImage(), imageview_icon, R.drawable.main_default_head1, 0);
        }
    }
}
