/*
 * Sets padding on home-screen fragment views so content clears the home search bar and header at
 * the top and the system bar inset at the bottom. Every method reads the bottom inset from the
 * hosting activity's tint manager, so the fragment must be attached to a BaseActivity. The
 * no-argument variants pad getView(), so they must run after the view has been created.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.BaseActivity;

public class BaseHomeFragment extends Fragment {
	private void applyHeaderReducedPadding(View view) {
		view.setPadding(0, getResources().getDimensionPixelSize(R.dimen.home_header_height_reduced),
				0, ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom());
	}

	/**
	 * Top padding stacks the search bar height, a 5 px gap, the reduced header height and the
	 * extra paddingTop; for example, a bar of 48 px, a header of 40 px and an extra of 0 give 93
	 * px.
	 */
	private void applyWeatherPadding(View view, int paddingTop) {
		view.setPadding(
				0,
				getResources().getDimensionPixelSize(R.dimen.search_bar_home_height) + 5
						+ getResources().getDimensionPixelSize(R.dimen.home_header_height_reduced) + paddingTop, 0,
				((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom());
	}

	private void applyBottomInsetPadding(View view) {
		view.setPadding(0, 0, 0, ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom());
	}

	protected void setFragmentPaddingDrawer() {
		getView().setPadding(0, 0, 0, ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom());
	}

	public void setFragmentPaddingGlobeTeaserNoAds() {
		applyHeaderReducedPadding(getView());
	}

	protected void setFragmentPaddingHome() {
		getView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.search_bar_home_height), 0,
				((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom());
	}

	protected void setFragmentPaddingHomeCommunity() {
		getView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.search_bar_home_height), 0,
				((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom());
	}

	public void setFragmentPaddingHomeAd(View view) {
		setFragmentPaddingWeather(view);
	}

	public void setFragmentPaddingHomeMore() {
		setFragmentPaddingWeather();
	}

	/**
	 * Uses only the search bar height plus the 5 px gap, without the reduced header height that
	 * the weather variants add.
	 */
	public void setFragmentPaddingHomeNow() {
		getView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.search_bar_home_height) + 5, 0,
				((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom());
	}

	public void setFragmentPaddingHomeOneDay() {
		setFragmentPaddingWeather();
	}

	/**
	 * Clears the top padding entirely and keeps only the bottom system bar inset.
	 */
	public void setFragmentPaddingHomeOneDayNoAds() {
		applyBottomInsetPadding(getView());
	}

	public void setFragmentPaddingHomeSevenDay() {
		setFragmentPaddingWeather();
	}

	public void setFragmentPaddingWeather() {
		setFragmentPaddingWeather(getView());
	}

	/**
	 * The ad, more, one-day and seven-day variants all end here with no extra top padding, so
	 * changing applyWeatherPadding changes all of them together.
	 */
	public void setFragmentPaddingWeather(View view) {
		applyWeatherPadding(view, 0);
	}

	public void setFragmentPaddingWeatherNoNav(View view) {
		view.setPadding(0, 36, 0, ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom());
	}
}
