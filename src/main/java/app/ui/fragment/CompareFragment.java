/*
 * Hosts a compare screen that switches a child container between a table fragment and a graph
 * fragment, with a toggle image and a banner ad. onCreateView sets table mode and a 24-hour range,
 * sizes margins from the host BaseActivity's bottom inset, and shows the table. Each tap on the
 * toggle flips the mode and shows the cached fragment for the new mode, creating it through
 * showMode the first time. Several lifecycle overrides only delegate to super, and
 * onConnectionRestored does nothing.
 */
package app.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdManager;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.CompareActivity;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import activity.BaseActivity;
import session.UserSession;

public class CompareFragment extends OfflineAwareFragment implements View.OnClickListener
{
    private FrameLayout container;
    private ImageView toggleView;
    private LocationModel location;
    private CompareActivity.CompareMode mode;
    /**
     * Cached child fragments. Each stays null until showMode first creates it, and later toggles
     * reuse it.
     */
    private Fragment tableFragment = null;
    private Fragment graphFragment = null;
    /**
     * Time range passed to each child fragment when it is created; onCreateView sets it to 24
     * hours.
     */
    private BaseGraphDetailView.TimeRange range = null;

    /**
     * Helper method that shows the banner in the morecaststicky zone
     */
    private void showStickyAd()
    {
        AdManager.getInstance().showBanner(container, this.getActivity(), "morecaststicky");
    }

    public static CompareFragment newInstance()
    {
        return new CompareFragment();
    }

    /**
     * Shows the given fragment in the fragment container, or creates the one for the current mode
     */
    private void showFragment(Fragment fragment)
    {
        // A cached fragment is reused as it is. A null one means its mode was never shown, so
        // showMode builds it from the mode field, which toggleMode has already updated.
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .q(R.id.compare_fragment_container, fragment)
                    .i();
        }
        else {
            showMode(this.mode);
        }
    }

    /**
     * Shows the newly selected mode
     */
    private void showMode(CompareActivity.CompareMode mode)
    {
        // Each case builds a new fragment with the current range, stores it in its cache field,
        // and hands it with the compare container id to a child-fragment transaction.
        switch (mode) {
            case COMPARE_TABLE:
                tableFragment = CompareTableFragment.newInstance(range);
                getChildFragmentManager().beginTransaction()
                        .q(R.id.compare_fragment_container, tableFragment)
                        .i();
                break;
            case COMPARE_GRAPH:
                graphFragment = CompareGraphFragment.newInstance(range);
                getChildFragmentManager().beginTransaction()
                        .q(R.id.compare_fragment_container, graphFragment)
                        .i();
                break;
        }
    }

    /**
     * Updates the toggle mode icon
     */
    private void updateModeIcon(CompareActivity.CompareMode mode)
    {
        // Table mode gets the chart image and graph mode gets the table image; any other mode
        // leaves the icon unchanged.
        if (mode == CompareActivity.CompareMode.COMPARE_TABLE) {
            CommonUtils.crossfadeImageBitmap(getActivity(), toggleView, BitmapFactory.decodeResource(getResources(), R.drawable.compare_layout_chart));
        }
        else {
            if (mode == CompareActivity.CompareMode.COMPARE_GRAPH) {
                CommonUtils.crossfadeImageBitmap(getActivity(), toggleView, BitmapFactory.decodeResource(getResources(), R.drawable.compare_layout_table));
            }
        }
    }

    /**
     * Toggles between table/graph
     */
    private void toggleMode()
    {
        // The mode field is switched before showFragment, so a first-time fragment is built for
        // the new mode. For example, from table the mode becomes graph, a null graphFragment is
        // built by showMode(COMPARE_GRAPH), and updateModeIcon receives COMPARE_TABLE, the mode
        // just left.
        if (mode == CompareActivity.CompareMode.COMPARE_TABLE) {
            mode = CompareActivity.CompareMode.COMPARE_GRAPH;
            showFragment(graphFragment);
            updateModeIcon(CompareActivity.CompareMode.COMPARE_TABLE);
        }
        else if (mode == CompareActivity.CompareMode.COMPARE_GRAPH) {
            mode = CompareActivity.CompareMode.COMPARE_TABLE;
            showFragment(tableFragment);
            updateModeIcon(CompareActivity.CompareMode.COMPARE_GRAPH);
        }
    }

    @Override
    protected void onConnectionRestored()
    {
    }

    @Override
    public void A1()
    {
        super.A1();
    }

    @Override
    public void F1()
    {
        super.F1();
    }

    @Override
    public void G1(Bundle savedInstanceState)
    {
        super.G1(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.compare_layout_fragment, container, false);

        // Mode and range are reset on every view creation, so the screen reopens in table mode at
        // 24 hours.
        location = UserSession.getInstance().getCurrentLocation();
        mode = CompareActivity.CompareMode.COMPARE_TABLE;
        range = BaseGraphDetailView.TimeRange.RANGE_24H;

        ViewGroup compareContainer = (ViewGroup) view.findViewById(R.id.compare_fragment_container);
        toggleView = (ImageView) view.findViewById(R.id.compare_toggle_display);
        this.container = (FrameLayout) view.findViewById(R.id.compare_ad_wrapper);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toggleView.getLayoutParams();
        // The toggle's bottom margin is the bottom inset plus
        // CommonUtils.scaleToScreenDensity(15), while the content container ends exactly at the
        // inset. Both read the inset from the BaseActivity tint manager, so the host must be a
        // BaseActivity.
        params.bottomMargin = ((BaseActivity) (getActivity())).getTintManager().getConfig().getBottomInset() + CommonUtils.scaleToScreenDensity(15);
        toggleView.setLayoutParams(params);

        ViewGroup.MarginLayoutParams frameLayoutParams = (ViewGroup.MarginLayoutParams) compareContainer.getLayoutParams();
        frameLayoutParams.bottomMargin = ((BaseActivity) (getActivity())).getTintManager().getConfig().getBottomInset();
        compareContainer.setLayoutParams(frameLayoutParams);

        CommonUtils.fadeInView(toggleView, 500);
        toggleView.setOnClickListener(this);
        toggleView.setClickable(true);
        toggleView.setFocusable(true);

        showMode(mode);
        // The banner goes into the ad wrapper frame found above and kept in the container field.
        showStickyAd();
        return view;
    }

    @Override
    public void onClick(View v)
    {
        // Only the toggle view uses this listener, so any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.compare_toggle_display:
                toggleMode();
                break;
        }
    }
}
