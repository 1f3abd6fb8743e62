/*
 * Shows an editor popup for a TextView whose text has the form "number" or "number(name)". The
 * constructor splits that text into a number field and a name field. On OK, onClick validates the
 * fields and writes them back to the same TextView, then closes. Tapping above the pop_layout
 * panel closes without writing and sends (-1, "") to the optional listener, which is its only
 * caller. The duplicate-number check depends on static state in DeviceInfoEditActivity, whose
 * currEditIndex must be current.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.R;
import com.prinotro.www.act.DeviceInfoEditActivity;

public class EditWifiLabelPopupWindow extends PopupWindow implements OnClickListener {

	/**
	 * Used only for toasts and string lookups in onClick.
	 */
	private Activity context;
	/**
	 * Read once in the constructor for the initial values and written once on a valid OK.
	 */
	private TextView mTextView ;
	private View mMenuView;
	private EditText mEditnumber;
	private EditText mEditname;
	private Button buttonOK;
	private Button buttonCancel;
	
	// 点击响应监听
	private OnEditNumberNamePopupWindowClickListener mEditNumberNamePopupWindowClickListener = null;

	public EditWifiLabelPopupWindow(Activity context, TextView textView) {
		super(context);
		
		this.context = context;
		mTextView = textView ;
		Log.d("liwenbo", "EditNumberNamePopupWindow TextView = "+textView.getText().toString());
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.numbername_popupwindow, null);
		
		// 获取控件
		mEditnumber = (EditText) mMenuView.findViewById(R.id.editnumber);
		mEditname = (EditText) mMenuView.findViewById(R.id.editname);
		buttonOK = (Button) mMenuView.findViewById(R.id.button_ok);
		buttonCancel = (Button) mMenuView.findViewById(R.id.button_cancel);
		
		// 设置按钮监听
		mMenuView.setOnClickListener(this);
		buttonOK.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		
		// 设置弹窗内容view
		this.setContentView(mMenuView);
		// 设置弹窗的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹窗高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		// 设置弹窗可以获取焦点
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置半透明背景画
		this.setBackgroundDrawable(dw);
		// 点击弹窗上方空白处时回调并关闭
		mMenuView.setOnTouchListener(new OnTouchListener() {
	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top edge, measured inside mMenuView; releases above it are taken as
				// taps outside the form.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						selectedCallback(-1, "");

						dismiss();
					}
				}
				// Every touch is consumed, including those that do not lead to dismiss.
				return true;
			}
		});
		String numberText = mTextView.getText().toString();
		
		// Example: "42(Home)" yields index 2 and index2 7, so the number field gets "42" and the
		// name field gets substring(3,7), "Home". Later parentheses are ignored.
		int index = numberText.indexOf("(");
		int index2 = numberText.indexOf(")");
		Log.d("liwenbo", "index = "+index);
		
		if( index != -1 ){
			mEditnumber.setText(numberText.substring(0,index));
		}else{
			mEditnumber.setText(numberText);
		}
		
		// If ")" is absent, the name field remains empty while the number is still taken from
		// before "(".
		if( ( index != -1 ) &&( index2 != -1)){
			mEditname.setText(numberText.substring(index+1,index2));
		}
		
		// Moves the caret to the end of each prefilled field so typing continues after the
		// existing text.
		CharSequence text = mEditnumber.getText();  
		if( text instanceof Spannable ){  
		    Spannable spanText = (Spannable)text;  
		    Selection.setSelection(spanText, text.length());//移动光标到最后  
		}  
		text = mEditname.getText();  
		if( text instanceof Spannable ){  
		    Spannable spanText = (Spannable)text;  
		    Selection.setSelection(spanText, text.length());//移动光标到最后  
		} 
		
		
	}
	
	/**
	 * Swaps the root view's listener away from this popup; OK and Cancel still call onClick.
	 */
	public void setMyOnClickListener(OnClickListener itemsOnClick) {
		mMenuView.setOnClickListener(itemsOnClick);
	}
	
	
	/**
	 * Called only after an outside tap; it does nothing while no listener is set.
	 */
	private void selectedCallback(int viewID, String qr) {
		if (mEditNumberNamePopupWindowClickListener != null) {
			mEditNumberNamePopupWindowClickListener.onAddDeviceClick(viewID, qr);
		}
	}

	// 设置点击响应监听
	public void setOnEditNumberNamePopupWindowClickListener(OnEditNumberNamePopupWindowClickListener listener) {
		mEditNumberNamePopupWindowClickListener = listener;
	}

	// 点击响应回调
	public interface OnEditNumberNamePopupWindowClickListener {
		void onAddDeviceClick(int viewID, String qr);
	}

	@Override
	public void onClick(View v) {
		
		// Cancel and any other view skip validation and just dismiss, leaving the TextView as it
		// was.
		if ( v.getId() == R.id.button_ok) {
			String number = mEditnumber.getText().toString();
	    	// Parentheses here would corrupt the number(name) format parsed at open time. Each
	    	// rejected input returns early, so the popup stays open for correction.
	    	if( number.indexOf(",") != -1 || number.indexOf(";")!=-1
	    			|| number.indexOf("#")!=-1 || number.indexOf("(")!=-1
	    			|| number.indexOf(")")!=-1){
	    		Toast.makeText(context, context.getString(R.string.str_number_have_invalid_char), Toast.LENGTH_SHORT).show();
	    		return;
	    	}
			// An empty name stores the number alone. An empty number also passes here and leaves
			// the TextView blank.
			if("".equals(mEditname.getText().toString()))
			{
				// Duplicates are checked only when currEditIndex is at least 8, and the EditText
				// itself is passed in.
				if(  DeviceInfoEditActivity.currEditIndex >= 8 &&
						DeviceInfoEditActivity.checkListenNumberSameWithOthers(mEditnumber))
				{
		    		Toast.makeText(context, context.getString(R.string.str_number_not_same_other), Toast.LENGTH_SHORT).show();
		    		return;
				}
				mTextView.setText(mEditnumber.getText().toString());
			}else
			{
				Log.d("liwenbo", "mEditname.getText().toString() = "+mEditname.getText().toString());
				if("".equals(mEditnumber.getText().toString())){
					// The popup stays open for the number.
					Toast.makeText(context, context.getString(R.string.str_number_cannot_empty), Toast.LENGTH_SHORT).show();
					return;
				}else{
					// 检查输入姓名点长度
					String name = mEditname.getText().toString();
					// Order of checks: number not empty, name at most 20 chars,
					// StringUtils.lenWithChinese at most 10, no forbidden characters, then no
					// duplicate. Only the first failing check is reported.
					if(name.length() > 20){
						Toast.makeText(context, context.getString(R.string.str_name_limit_20_char), Toast.LENGTH_SHORT).show();
			    		return;
					}
					if(StringUtils.lenWithChinese(name) > 10){
						Toast.makeText(context, context.getString(R.string.str_name_limit_10_chinese), Toast.LENGTH_SHORT).show();
			    		return;
					}
			    	if( name.indexOf(",") != -1 || name.indexOf(";")!=-1
			    			|| name.indexOf("#")!=-1 || name.indexOf("(")!=-1
			    			|| name.indexOf(")")!=-1){
			    		Toast.makeText(context, context.getString(R.string.str_have_invalid_char), Toast.LENGTH_SHORT).show();
			    		return;
			    	}
					
					
					if( DeviceInfoEditActivity.currEditIndex >= 8 &&
							DeviceInfoEditActivity.checkListenNumberSameWithOthers(mEditnumber))
					{
			    		Toast.makeText(context, context.getString(R.string.str_number_not_same_other), Toast.LENGTH_SHORT).show();
			    		return;
					}
					
					// Example: "42" and "Home" become "42(Home)", which the constructor splits
					// back into the two fields next time.
					mTextView.setText(mEditnumber.getText().toString()+"("+mEditname.getText().toString()+")");
				}
			}
		}
		
		dismiss();
	}

}
