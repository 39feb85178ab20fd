/*
 * Dialog listing the user's saved locations from DataProvider, minus up to two excluded locations,
 * under a search row. Taps on the search row and on list items are forwarded to a
 * ChooseFavoriteListener. The listener and the excluded models live only in fields set by
 * newInstance and are not stored in arguments, so they are null if the system recreates the
 * fragment. setDialogPositionAndSize lays the dialog out as a half-screen-wide panel on the left
 * or right. It needs getDialog() to be non-null.
 */
package com.solvivik.morecast.ui.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.adapter.ChooseFavoriteAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseFavoriteFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout searchLayout;
    private ListView listView;
    private ChooseFavoriteAdapter adapter;
    private ChooseFavoriteListener listener;
    private PoiPinpointModel firstExcludedModel;
    private PoiPinpointModel secondExcludedModel;

    static ChooseFavoriteFragment newInstance(ChooseFavoriteListener listener, PoiPinpointModel firstExcludedModel, PoiPinpointModel secondExcludedModel) {
        ChooseFavoriteFragment f = new ChooseFavoriteFragment();
        Bundle args = new Bundle();
        // The arguments bundle stays empty. Everything the dialog needs is assigned straight to
        // fields below.
        f.setArguments(args);
        f.setChooseFavoriteListener(listener);
        f.firstExcludedModel = firstExcludedModel;
        f.secondExcludedModel = secondExcludedModel;
        return f;
    }

    @Override
    public void onClick(View v) {
        // Only the search row is handled. Any other clicked view is ignored.
        switch (v.getId()) {
            case R.id.llSearch:
                if (listener != null) {
                    listener.onSearchClicked();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is drawn without a frame. onStart then makes its window background
        // transparent and its dim light.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_favorite, container, false);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.llSearch);
        searchLayout.setOnClickListener(this);

        List<LocationModel> allFav = DataProvider.get().getLocationModelData();
        List<LocationModel> allFavEdited = new ArrayList<>();
        if (allFav != null) {
            for (int i = 0; i < allFav.size(); i++) {
                // Each entry is wrapped in PoiPinpointModel only so equalsModel can compare it
                // with the exclusions. The original LocationModel is what goes into the list. A
                // null exclusion excludes nothing, and a null list from DataProvider gives an
                // empty list.
                PoiPinpointModel model = new PoiPinpointModel(allFav.get(i));
                if (firstExcludedModel != null && firstExcludedModel.equalsModel(model)) {
                    continue;
                }

                if (secondExcludedModel != null && secondExcludedModel.equalsModel(model)) {
                    continue;
                }

                allFavEdited.add(allFav.get(i));
            }
        }

        adapter = new ChooseFavoriteAdapter(getActivity(), allFavEdited);
        listView = (ListView) rootView.findViewById(R.id.listView);

        View header = inflater.inflate(R.layout.header_choose_favorite_list, null);
        // The header is added as non-selectable before setAdapter. The ListView then wraps the
        // adapter, so click positions include the header.
        listView.addHeaderView(header, null, false);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The item is read from the parent's wrapped adapter rather than from the adapter
            // field. That way the header offset is already accounted for, and position 1 maps to
            // the first location.
            LocationModel model = (LocationModel) parent.getAdapter().getItem(position);
            PoiPinpointModel poiPinpointModel = new PoiPinpointModel(model);
            listener.onLocationClicked(poiPinpointModel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Window attributes are set in onStart because the dialog window exists by then. 0.2 gives
        // only a light dim behind the panel.
        windowParams.dimAmount = 0.2F;
        window.setAttributes(windowParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setChooseFavoriteListener(ChooseFavoriteListener listener) {
        this.listener = listener;
    }

    public void setDialogPositionAndSize(Display defaultDisplay, float top, float bottom, boolean isLeft) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // current screen size in px
        final Point screenSize = new Point();
        defaultDisplay.getSize(screenSize);

        // Worked example: 1080 px wide at density 3 gives a border of 3 px and a panel width of
        // (1080 - 3) / 2 = 538.5, truncated to 538. The right panel's x is 538.5 + 3 = 541.5,
        // giving 541. y is 48 dp + 48 dp = 288 px.
        final float borderThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics);
        final float topBarHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, metrics);
        final float barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, metrics);
        final float yPos = topBarHeightPx + barHeight;
        // The left panel starts at x 0. The right one starts one border width past the half-way
        // point, leaving a gap between the two panels.
        final float xPos = isLeft ? 0 : (screenSize.x - borderThickness) / 2f + borderThickness;
        final float dialogWidthPx = (screenSize.x - borderThickness) / 2f;

        final Window window = getDialog().getWindow();

        // With TOP|LEFT gravity, param.x and param.y below are offsets from the screen's top-left
        // corner. The vertical position is fixed at yPos, and top only affects the height.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        // Height is the span bottom - top, truncated to whole pixels.
        window.setLayout((int) dialogWidthPx, (int) (bottom - top));

        final WindowManager.LayoutParams param = window.getAttributes();
        param.x = (int) xPos; // margin from left
        param.y = (int) yPos; // margin from top
        window.setAttributes(param);
    }

    /**
     * Implemented by the caller. Neither callback dismisses the dialog.
     */
    public interface ChooseFavoriteListener {
        void onSearchClicked();

        void onLocationClicked(PoiPinpointModel model);
    }
}
