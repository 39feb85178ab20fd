package com.solvivik.morecast.ui.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;

/**
 * Base activity that provides a toolbar as its action bar.
 */
public abstract class BaseToolbarActivity extends BaseActivity {

	/**
	 * Null until initHeaderViews runs; the getter and setter below throw before that.
	 */
	protected TextView toolbarTitle;

	/**
	 * Returns the current title string.
	 *
	 * @return The current HeaderView title string
	 */
	public String getToolbarTitleText() {
		return toolbarTitle.getText().toString();
	}

	/**
	 * Initializes the toolbar and its title, optionally with a back button.
	 */
	protected void initHeaderViews(boolean includeBackButton) {

		// Link up toolbarTitle
		toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);

		Toolbar toolbar = (Toolbar) findViewById(R.id.morecastToolbar);

		// Failures while setting up the action bar, such as a missing toolbar view, are logged so
		// that the title margin below is still applied.
		try {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(includeBackButton);
			getSupportActionBar().setDisplayShowHomeEnabled(includeBackButton);
			setDefaultBackPressBehaviour(toolbar);
		} catch (Exception e) {
			Utils.logException(e);
		}

		// With no back button the title sits at the default padding from the left edge.
		if (includeBackButton == false) {

			// Set left margin of toolbar title to default
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) toolbarTitle.getLayoutParams();
			int margin = getResources().getDimensionPixelSize(R.dimen.default_padding);
			marginParams.leftMargin = margin;
		}
	}

	/**
	 * Tints the back arrow grey.
	 */
	protected void setBackButtonGrey() {

		// The arrow drawable is a shared resource, so this colour filter may also tint other uses
		// of it.
		try {
			final Drawable upArrow = getResources().getDrawable
					(R.drawable.abc_ic_ab_back_material);

			upArrow.setColorFilter(getResources().getColor(R.color.material_grey), PorterDuff.Mode.SRC_ATOP);

			getSupportActionBar().setHomeAsUpIndicator(upArrow);

		} catch (Exception e) {
			Utils.logException(e);
		}


	}

	/**
	 * Makes a click on the toolbar's navigation button act as a back press.
	 */
	public void setDefaultBackPressBehaviour(Toolbar toolbar) {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * Sets the title text for the toolbar.
	 *
	 * @param title The title to set.
	 */
	public void setToolbarTitleText(String title) {
		toolbarTitle.setText(title);
	}


}
