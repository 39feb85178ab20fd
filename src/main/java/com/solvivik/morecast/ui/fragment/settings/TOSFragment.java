/*
 * Shows the terms of service. On view creation it loads an HTML raw resource into a text view and
 * applies the gradient background, and the search bar padding is added once the activity exists.
 * loadText depends on tvTos being assigned first, which onCreateView does before calling it.
 */
package com.solvivik.morecast.ui.fragment.settings;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.fragment.BaseFragment;

import java.io.InputStream;

public class TOSFragment extends BaseFragment
{

    private TextView tvTos;

    public static TOSFragment newInstance()
    {
        TOSFragment myFragment = new TOSFragment();

        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        MyApplication.get().trackPage("Terms of Services");

        View rootView = inflater.inflate(R.layout.fragment_settings_tos, container, false);

        tvTos = (TextView) rootView.findViewById(R.id.tvTos);

        loadText();

        setBackgroundGradient(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setFragmentPaddingNewSearchBar();
    }

    /**
     * Reads the whole raw resource into a buffer sized from available(), decodes it with the
     * platform default charset and renders it with Html.fromHtml. Any exception while opening,
     * reading or parsing replaces the text with a fixed error message.
     */
    private void loadText()
    {
        try
        {
            InputStream in_s = getResources().openRawResource(R.raw.tos);

            byte[] buffer = new byte[in_s.available()];
            in_s.read(buffer);

            tvTos.setText(Html.fromHtml(new String(buffer)));
        }
        catch (Exception e)
        {
            tvTos.setText("Error: can't show terms.");
        }
    }
}
