/*
 * Renders one pushed message row: setContent shows the message's formatted text, styles it by
 * whether it ends in '#', and loads the sending watch's head image looked up through the
 * SlideMenuMain instance.
 */
package com.prinotro.www.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.SlideMenuMain;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;

/**
 * 介绍: 首页 消息内容列表项
 */
public class MainActivity_FormMessage_Item extends LinearLayout {
    private String tag = MainActivity_FormMessage_Item.class.getSimpleName();
    private Context context = null;
    /**
     * Typed as Object, so getContent callers must cast back to the push message type.
     */
    private Object content = null;
    private ImageView imageview_icon;
    private TextView textview_content = null;

    public MainActivity_FormMessage_Item(Context parent) {
        super(parent);
        this.context = parent;
        init();
    }

    public MainActivity_FormMessage_Item(Context parent, AttributeSet attrs) {
        super(parent, attrs);
        this.context = parent;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_message_item, this);
        imageview_icon = (ImageView) findViewById(R.id.imageview_icon);
        textview_content = (TextView) findViewById(R.id.textview_content);
    }

    public Object getContent() {
        return content;
    }

    public void setContent(XGPushEntity_Content_PushMsg content) {
        this.content = content;
        textview_content.setText(content.getFormatContent());
        String string = content.getFormatContent();
        // A trailing '#' switches to the smaller gray style and is stripped, e.g. "Low battery#"
        // shows as "Low battery" at size 16 in 0xff525552; other text is drawn at 18 in opaque
        // black.
        if(string.charAt(string.length()-1) == '#') {
            textview_content.setText(string.substring(0, string.length() - 1));
            textview_content.setTextSize(16);
            textview_content.setTextColor(0xff525552);
        } else {
            textview_content.setTextSize(18);
            textview_content.setTextColor(0xff000000);
        }
        String imageUrl = "";
        // Without a live SlideMenuMain instance the URL stays empty, and the empty URL is passed
        // on together with the default head drawable.
        if(SlideMenuMain.getInstance() != null) {
            imageUrl = SlideMenuMain.getInstance().getLocalHeadImg("" + content.getWatchId());
        }
        PrinoTroApp.getInstance().DisplayImage(imageUrl, imageview_icon, R.drawable.main_default_head1, 0);
    }
}
