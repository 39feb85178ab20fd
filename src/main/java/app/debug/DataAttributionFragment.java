/*
 * Shows attribution links for the app's data sources. onCreateView inflates the layout, finds the
 * two buttons and registers the fragment itself as their click listener. onClick picks a web page
 * by the clicked view's id and opens it with an ACTION_VIEW intent.
 */
package app.debug;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;

import com.solvivik.morecast.ui.fragment.BaseFragment;

public class DataAttributionFragment extends BaseFragment implements View.OnClickListener {


    private View bomAttributionButton;

    private View wwllnAttributionButton;


    public DataAttributionFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty arguments Bundle, so getArguments() on a new instance returns a Bundle
     * rather than null.
     */
    public static DataAttributionFragment newInstance() {
        DataAttributionFragment fragment = new DataAttributionFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate( R.layout.fragment_data_attribution, container, false);
        bomAttributionButton = rootView.findViewById(R.id.buttonBoMAttribution);
        bomAttributionButton.setOnClickListener(this);

        wwllnAttributionButton = rootView.findViewById(R.id.buttonWWLLNAttribution);
        wwllnAttributionButton.setOnClickListener(this);
        
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonBoMAttribution:

                // startActivity throws ActivityNotFoundException when no app can open the link;
                // the exception is only logged, so the tap does nothing and the screen stays up.
                try {
                    Intent browsingLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.bom.gov.au/data-access/3rd-party-attribution.shtml"));
                    startActivity(browsingLink);
                } catch (Exception ex) {
                    CommonUtils.logThrowable(ex);
                }

                break;

            case R.id.buttonWWLLNAttribution:

                // Same launch-and-log pattern as the first button; a failed launch leaves the
                // fragment unchanged.
                try {
                    Intent browsingLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://wwlln.net/"));
                    startActivity(browsingLink);
                } catch (Exception ex) {
                    CommonUtils.logThrowable(ex);
                }

                break;
                
        }
    }
    
}
