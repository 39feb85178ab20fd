/*
 * Shows a navigation preview card; a tap on it opens the navigate screen once a location model is
 * loaded and otherwise does nothing.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.network.data.DataProvider;

public class HomeNavigatePreviewFragment extends BaseHomeFragment {

    private View rootView;

    private LinearLayout clickableContent;

    public static HomeNavigatePreviewFragment newInstance() {
        HomeNavigatePreviewFragment fragment = new HomeNavigatePreviewFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Premium users get the padding variant that takes this fragment's view, and others the
        // one shared with the more page. getView() is already set here because onCreateView has
        // returned.
        if(MyApplication.get().getPreferenceHelper().isPremiumUser()){
            setFragmentPaddingWeatherNoNav(getView());
        } else{
            setFragmentPaddingHomeMore();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigate_preview, container, false);

        clickableContent = (LinearLayout) rootView.findViewById(R.id.clickableContent);
        clickableContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check happens at tap time, not at creation, so the card starts working as
                // soon as location data arrives.
                if(DataProvider.get().getLocationModel() != null){
                    ActivityUtils.openNavigate(getActivity());
                }
            }
        });

        return rootView;
    }
}
