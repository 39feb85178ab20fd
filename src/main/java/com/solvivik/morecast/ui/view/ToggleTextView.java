/*
 * Shows a list of options on one line as "A | B | C", with the selected option in the default
 * blue. selectNext moves the selection forward and wraps to the first option after the last.
 * colorAll instead paints the whole line gray with no highlight. setValues must run before
 * selectNext, colorAll or getSelectedValue, because all of them read values.
 */
package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.font.TextViewProximaNovaSemibold;

public class ToggleTextView extends TextViewProximaNovaSemibold {

	private String[] values;
	private int selectedIdx;
	
	public ToggleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void updateText() {
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		
		int start = 0, end = 0;
		
		for (int i = 0; i < values.length; i++) {
			
			builder.append(values[i]);
			
			if (i == selectedIdx) {
				// Example: values {"C", "F"} with index 1 build "C | F" (length 5), so the blue
				// span covers 4 to 5.
				start = builder.length() - values[i].length();
				end = builder.length();
			}
			
			if (i < values.length-1) {
				builder.append(" | ");
			}
		}
		
		int color = getResources().getColor(R.color.default_blue);
        // If selectedIdx matches no value, start and end stay 0 and no text is coloured.
        builder.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setText(builder);
	}

	public int getSelectedIdx() {
		return selectedIdx;
	}
	
	public String getSelectedValue() {
		return values[selectedIdx];
	}

	public void colorAll() {

		SpannableStringBuilder builder = new SpannableStringBuilder();
		
		Integer start = 0;
		Integer end = 0;
		
		for (int i = 0; i < values.length; i++) {
			
			builder.append(values[i]);
			
			if (i < values.length-1) {
				builder.append(" | ");
			}
		}
		
		// The gray span covers the whole built line, separators included.
		end = builder.length();
		
		int color = getResources().getColor(R.color.text_gray);
        builder.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setText(builder);
	}
	
	public void setValues(String[] values, int selected) {
		this.values = values;
		this.selectedIdx = selected;
		updateText();
	}
	
	public void selectNext() {
		selectedIdx++;
		// Wraps around. Example: with 3 values, index 2 becomes 3 and is reset to 0.
		if (values != null && selectedIdx >= values.length) {
			selectedIdx = 0;
		}
		updateText();
	}
	
}
