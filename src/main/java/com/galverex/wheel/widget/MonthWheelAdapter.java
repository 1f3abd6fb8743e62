package com.galverex.wheel.widget;

import android.content.res.Resources;

import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;

/**
 * Adapter that shows localized month names; item values run from minValue to maxValue and are
 * treated as month numbers 1 to 12.
 */
public class MonthWheelAdapter implements WheelAdapter{

	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 1;

	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 12;

	// Values
	private int minValue;
	private int maxValue;

	// format
	private String format;
	private Resources resources;

	int maxLen = 0;
	private String monthArr[] = new String[12];
	/**
	 * Default constructor
	 */
	public MonthWheelAdapter() {
		// The twelve months, 1 to 12.
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * Constructor
	 *
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public MonthWheelAdapter(int minValue, int maxValue) {
		// Needs the application instance to exist before construction, since month names come from
		// its resources.
		resources = PrinoTroApp.getInstance().getApplicationContext().getResources();
		this.minValue = minValue;
		this.maxValue = maxValue;
		monthArr[0] = resources.getString(R.string.str_jan);
		monthArr[1] = resources.getString(R.string.str_feb);
		monthArr[2] = resources.getString(R.string.str_mar);
		monthArr[3] = resources.getString(R.string.str_apr);
		monthArr[4] = resources.getString(R.string.str_may);
		monthArr[5] = resources.getString(R.string.str_jun);
		monthArr[6] = resources.getString(R.string.str_jul);
		monthArr[7] = resources.getString(R.string.str_aug);
		monthArr[8] = resources.getString(R.string.str_sep);
		monthArr[9] = resources.getString(R.string.str_oct);
		monthArr[10] = resources.getString(R.string.str_nov);
		monthArr[11] = resources.getString(R.string.str_dec);
		// Fills maxLen once from all twelve names, so it does not depend on minValue or maxValue.
		getTextLength();
	}
	
	public String getItem(int index) {
		// Indexes outside the item count give null instead of throwing.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			// values are 1-based month numbers
			return monthArr[value-1];
		}
		return null;
	}

	public int getItemsCount() {
		// Inclusive range, for example 1 to 12 gives 12 items; if maxValue is below minValue the
		// count is zero or negative.
		return maxValue - minValue + 1;
	}

	public int getMaximumLength() {
		return maxLen;
	}

	/**
	 *  遍历, 获得最大长度
	 * @return 文本最大宽度
	 */
	public int getTextLength(){
		for(int i=0; i<monthArr.length; i++){
			int length = getStrLength(monthArr[i]);
			if(length>maxLen){
				maxLen =length;
			}
		}
		return maxLen;
	}
	/**
	 * 获取对应一个字符串的权重. 即, 对于中文字, 其占为2, 英文为1
	 * @param value
	 * @return the length
	 */
	public static int getStrLength(String value){
		int valueLength = 0;
		// Any single char from U+0391 to U+FFE5 counts as wide, which also covers Greek, Cyrillic
		// and full-width symbols, not only Chinese.
		String chinese = "[\u0391-\uffe5]";
		for(int i=0; i<value.length(); i++){
			String temp = value.substring(i, i+1);
			//判断是否是中文
			if(temp.matches(chinese)){
				valueLength += 2;
			} else{
				valueLength += 1;
			}
		}
		return valueLength;
	}

}
