/*
 * Settings screen with buttons for recommending the app through Facebook, Twitter, WhatsApp, SMS,
 * email or any other app. onClick sends the three named apps to share, which looks for installed
 * plain-text share targets whose package or activity name contains the given key. If there are no
 * matches, share hands over to shareToApp, which opens a URL or falls back to the generic chooser.
 * Email, "more" and any exception use shareGenerically, and SMS goes through shareBySms to the
 * default messaging app.
 */
package com.solvivik.morecast.ui.fragment.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"ResultOfMethodCallIgnored"})
public class RecommendUsFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * views
	 */
	private View facebookContainer;
	private View twitterContainer;
	private View emailContainer;
	private View whatsAppContainer;
	private View textContainer;
	private View moreContainer;

	/////////////////////////////
	// Open specific app
	/////////////////////////////

	private void shareToApp(String packageName)
	{
		String url = null;
		// Matches the exact keys passed from onClick. Any other key, such as "com.whatsapp",
		// leaves url null and ends in the generic chooser.
		if (packageName.equalsIgnoreCase("com.twitter"))
		{
			// Uri.encode percent-encodes the share text so it can be used as the tweet query
			// parameter.
			url = "https://twitter.com/intent/tweet?text=" + Uri.encode(getString(R.string.share_more_body));
		}
		else if (packageName.equalsIgnoreCase("facebook"))
		{
			url = "";
		}

		if (url != null)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		else
		{
			shareGenerically();
		}
	}

	private void shareGenerically()
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_more_body));
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_more_subject));
		// createChooser makes the system show the app picker every time instead of a remembered
		// default.
		getActivity().startActivity(Intent.createChooser(i, getString(R.string.action_share)));
	}

	/**
	 * share the text through the default SMS app
	 */
	private void shareBySms(Activity context)
	{
		Intent smsIntent;

		// newer versions: send to the default SMS package, older ones: open an sms: uri
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// Telephony.Sms.getDefaultSmsPackage exists from KITKAT on and may return null; in
			// that case the intent is left without a package and the system resolves it.
			String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);

			smsIntent = new Intent(Intent.ACTION_SEND);
			smsIntent.setType("text/plain");
			smsIntent.putExtra(
					Intent.EXTRA_TEXT,
					getString(R.string.share_more_body));
			if (defaultSmsPackage != null)
			{
				smsIntent.setPackage(defaultSmsPackage);
			}

			context.startActivity(smsIntent);
		}
		else
		{
			smsIntent = new Intent(Intent.ACTION_VIEW);
			// Before KITKAT, the "sms:" view intent with an "sms_body" extra opens the messaging
			// app with the text filled in.
			smsIntent.setData(Uri.parse("sms:"));
			smsIntent.putExtra("sms_body", getString(R.string.share_more_body)); // smsBody is the String for desired message
			context.startActivity(smsIntent);
		}
	}

	/////////////

	public static RecommendUsFragment newInstance()
	{
		RecommendUsFragment fragment = new RecommendUsFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.fragment_recommend_us, container, false);

		// find views
		facebookContainer = root.findViewById(R.id.recommendFacebookContainer);
		twitterContainer = root.findViewById(R.id.recommendTwitterContainer);
		whatsAppContainer = root.findViewById(R.id.recommendWhatsAppContainer);
		textContainer = root.findViewById(R.id.recommendTextContainer);
		emailContainer = root.findViewById(R.id.recommendEmailContainer);
		moreContainer = root.findViewById(R.id.recommendMoreContainer);

		// set click listeners for each button
		facebookContainer.setOnClickListener(this);
		twitterContainer.setOnClickListener(this);
		whatsAppContainer.setOnClickListener(this);
		textContainer.setOnClickListener(this);
		emailContainer.setOnClickListener(this);
		moreContainer.setOnClickListener(this);

		return root;
	}

	//////////////////
	// ON CLICK
	//////////////////

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.recommendFacebookContainer:
			{
				share("facebook");
				break;
			}
			case R.id.recommendTwitterContainer:
			{
				share("com.twitter");
				break;
			}
			case R.id.recommendWhatsAppContainer:
			{
				share("com.whatsapp");
				break;
			}
			case R.id.recommendTextContainer:
			{
				shareBySms(getActivity());
				break;
			}
			case R.id.recommendEmailContainer:
			{
				shareGenerically();
				break;
			}
			case R.id.recommendMoreContainer:
			{
				shareGenerically();
				break;
			}
		}
	}

	public void share(String packageName)
	{
		try {
			Intent extraIntent = null;
			List<Intent> targetShareIntents = new ArrayList<Intent>();

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// Lists every installed activity that accepts a plain-text ACTION_SEND; an empty list
			// goes straight to the generic chooser.
			List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
			if (!resInfos.isEmpty()){
				for (ResolveInfo resInfo : resInfos) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");

					// The match is a lowercase substring test on the package or activity class
					// name. For example, the key "com.twitter" matches a package such as
					// "com.twitter.android", and "facebook" matches any name that contains it.
					if (resInfo.activityInfo.packageName.toLowerCase().contains(packageName) || resInfo.activityInfo.name.toLowerCase().contains(packageName) ) {
						intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_more_body));
						intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_more_subject));
						intent.setPackage(resInfo.activityInfo.packageName);
						targetShareIntents.add(intent);
						extraIntent = intent;
					}
				}
				// With several matches, the first becomes the chooser target and the rest are
				// added as initial intents so all of them are offered. A single match is started
				// directly, and no match falls back to shareToApp.
				if (targetShareIntents.size() > 1) {
					Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[] {}));
					startActivity(chooserIntent);
				} else if (extraIntent != null) {
					startActivity(extraIntent);
				} else {
					shareToApp(packageName);
				}
			}
			else
			{
				shareGenerically();
			}
		}
		catch (Exception e)
		{
			// Any failure while querying or starting an activity is logged and answered with the
			// generic share chooser.
			Utils.logException(e);
			shareGenerically();
		}
	}
}
