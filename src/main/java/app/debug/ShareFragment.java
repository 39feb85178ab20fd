/*
 * Shares a text from string resources through other apps. Each button found in onCreateView
 * reaches onClick. Some buttons target apps by package identifier through shareToApp, one targets
 * the default SMS app, and the rest open the system chooser. shareToApp falls back to
 * openShareUrl, which opens a web share page for two identifiers, and to shareGeneric when nothing
 * is installed or an exception is thrown.
 */
package app.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.fragment.BaseFragment;

public class ShareFragment extends BaseFragment implements View.OnClickListener {

    private View facebookButton;

    private View twitterButton;

    private View whatsappButton;

    private View smsButton;

    private View shareButton;

    private View moreButton;

    public ShareFragment() {
        // Required empty public constructor
    }

    public static ShareFragment newInstance() {
        ShareFragment fragment = new ShareFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Builds a web link only for two identifiers, matched ignoring case, and opens it in a
     * browser. For one of them the share text is URL-encoded with Uri.encode. Any other identifier
     * falls through to the generic chooser.
     */
    private void openShareUrl(String packageName) {
        String link = null;
        if (packageName.equalsIgnoreCase("com.twitter")) {
            link = "https://twitter.com/intent/tweet?text=" + Uri.encode(getString(R.string.share_text));
        }
        if (packageName.equalsIgnoreCase("facebook")) {
            link = "http://www.facebook.com/sharer/sharer.php?u=" + "https://app.adjust.com/YOUR_TRACKER_TOKEN";
        }
        if (link != null) {
            Intent browsingLink = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(browsingLink);
            return;
        }
        shareGeneric();
    }

    private void shareGeneric() {
        // A plain-text ACTION_SEND with the share text and subject, wrapped in a chooser titled
        // with the share string, so the user picks the target app.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text));
        String subject = getString(R.string.share_subject);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        getActivity().startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
    }

    private void shareViaSms(Activity activity) {
        // getDefaultSmsPackage may return null. The intent then keeps no package, and any app that
        // accepts plain-text ACTION_SEND can handle it.
        String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(activity);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));

        if (defaultSmsApp != null)
        {
            sendIntent.setPackage(defaultSmsApp);
        }
        activity.startActivity(sendIntent);
    }

    /**
     * Lowercases every plain-text share target's package and class name and keeps those containing
     * appId. appId itself is not lowercased, so only a lowercase id can match.
     */
    public void shareToApp(String appId) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            List<Intent> shareToAppIntents = new ArrayList<Intent>();
            Intent resultIntent = null;
            final List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(
                    sendIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // Each match gets its own intent bound to that package; resultIntent ends up
                    // as the last match.
                    if (info.activityInfo.packageName.toLowerCase().contains(appId)
                            || info.activityInfo.name.toLowerCase().contains(appId)) {
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text));
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                        resultIntent = intent;
                        intent.setPackage(info.activityInfo.packageName);
                        shareToAppIntents.add(intent);
                    }
                }
                // With two or more matches, the first becomes the chooser's main intent and the
                // rest are passed as initial intents. Exactly one match starts directly, and none
                // falls back to openShareUrl.
                if (shareToAppIntents.size() > 1) {
                    Intent chooserIntent = Intent.createChooser(
                            shareToAppIntents.remove(0),
                            "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            shareToAppIntents.toArray(new Parcelable[shareToAppIntents.size()]));
                    startActivity(chooserIntent);
                } else if (resultIntent != null) {
                    startActivity(resultIntent);
                } else {
                    openShareUrl(appId);
                }
            } else {
                // No plain-text share targets at all skips straight to the generic chooser.
                shareGeneric();
            }
        } catch (Exception e) {
            // Any exception, such as a failed query or launch, is logged and the generic chooser
            // is tried instead.
            CommonUtils.logThrowable(e);
            shareGeneric();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate( R.layout.fragment_share, container, false);

        facebookButton = rootView.findViewById(R.id.facebookButton);
        twitterButton = rootView.findViewById(R.id.twitterButton);
        whatsappButton = rootView.findViewById(R.id.whatsappButton);
        smsButton = rootView.findViewById(R.id.smsButton);
        shareButton = rootView.findViewById(R.id.shareButton);
        moreButton = rootView.findViewById(R.id.moreButton);

        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Package-targeted buttons go through shareToApp, the SMS button goes to the default SMS
        // app, and the share and more buttons both open the generic chooser.
        switch (view.getId()) {

            case R.id.whatsappButton: {
                shareToApp("com.whatsapp");
            }
            break;

            case R.id.smsButton: {
                shareViaSms(getActivity());
                break;
            }


            case R.id.facebookButton: {
                shareToApp("facebook");
                break;
            }
            case R.id.twitterButton: {
                shareToApp("com.twitter");
                break;
            }

            case R.id.moreButton: {
                shareGeneric();
                break;
            }

            case R.id.shareButton: {
                shareGeneric();
                break;
            }

        }
    }


    
}
