/*
 * Shows a frameless, lightly dimmed dialog that lists the user's saved locations minus the two
 * already chosen, and reports a choice or an add-location request to a PickerListener. newInstance
 * stores the listener and both POIs in fields and leaves the arguments Bundle empty. onCreateView
 * filters the session locations and fills the list. positionWindow pins the window to the left or
 * right half of the screen, below a fixed top offset.
 */
package app.ui.fragment;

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

import app.ui.adapter.LocationListAdapter;
import com.solvivik.morecast.R;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.ArrayList;
import java.util.List;

import session.UserSession;

public class LocationPickerDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Locations equal to either of these, compared through PoiPinpointModel.equalsModel, are left
     * out of the list; either one may be null.
     */
    private PoiPinpointModel currentPoi;
    private PoiPinpointModel otherPoi;
    private LocationListAdapter adapter;
    private ListView listView;
    private LinearLayout addButton;
    private PickerListener listener;

    static LocationPickerDialog newInstance(PickerListener listener, PoiPinpointModel currentPoi, PoiPinpointModel otherPoi)
    {
        final LocationPickerDialog f = new LocationPickerDialog();
        f.setArguments(new Bundle());
        f.setListener(listener);
        f.currentPoi = currentPoi;
        f.otherPoi = otherPoi;

        return f;
    }

    @Override
    public void H1()
    {
        super.H1();
        Window window = N2().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim of 0.2 keeps the content behind only lightly darkened, and the transparent window
        // background lets the layout draw its own edges.
        windowParams.dimAmount = 0.2f;
        window.setAttributes(windowParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(PickerListener listener)
    {
        this.listener = listener;
    }

    /**
     * Places the dialog over one half of the screen. On a 1080-pixel-wide display at density 3,
     * border is 3 px and width is (1080 - 3) / 2 = 538.5, cast to 538. The right half starts at
     * 538.5 + 3 = 541.5, cast to 541, and the left half starts at 0.
     */
    public void positionWindow(Display display, float top, float bottom, boolean isLeft)
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // get width and height of screen in Dp
        Point size = new Point();
        // getSize reports pixels, and every value below is in pixels.
        display.getSize(size);

        float border = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);

        // Two 48 dp offsets stacked, e.g. 288 px at density 3. This alone sets the y position; the
        // top argument only feeds the height.
        float topAddition = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics) +
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics);

        // calculate the position
        float xPos = isLeft ? 0 : ((float) size.x - border) / 2f + border;
        float yPos = topAddition;
        float width = ((float) size.x - (float) border) / 2f;
        // The height is the span between the two arguments, which are treated as pixel values.
        float height = bottom - top;

        Window window = N2().getWindow();
        // TOP|LEFT gravity makes wlp.x and wlp.y offsets from the window area's top-left corner
        // instead of from its centre.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setLayout((int) width, (int) height);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = (int) xPos;
        wlp.y = (int) yPos;

        window.setAttributes(wlp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        int style = DialogFragment.STYLE_NO_FRAME;

        int theme = android.R.style.Theme_Holo_Light_Dialog;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.location_layout_dialog_picker, container, false);
        addButton = (LinearLayout) view.findViewById(R.id.location_added_selectable);
        addButton.setOnClickListener(this);

        final List<LocationModel> models = UserSession.getInstance().getLocations();
        List<LocationModel> localModels = new ArrayList<>();

        if (models != null) {
            for (int i = 0; i < models.size(); ++i) {
                // Each session location is wrapped as a PoiPinpointModel only for the comparison;
                // the unwrapped model is what goes to the adapter.
                PoiPinpointModel poiModel = new PoiPinpointModel(models.get(i));
                if (currentPoi != null && currentPoi.equalsModel(poiModel)) {
                    continue;
                }
                else if (otherPoi != null && otherPoi.equalsModel(poiModel)) {
                    continue;
                }
                localModels.add(models.get(i));
            }
        }

        adapter = new LocationListAdapter(getActivity(), localModels);
        listView = (ListView) view.findViewById(R.id.location_picker_list);
        View footerView = inflater.inflate(R.layout.location_layout_dialog_picker_footer, null);
        // The footer layout is added as a non-selectable header, so taps on it never reach
        // onItemClick; it is added before setAdapter, as older platform versions require.
        listView.addHeaderView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.location_added_selectable:
                // Without a listener, the add button does nothing.
                if (listener != null)
                    listener.onAddLocationClicked();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (listener != null) {
            // With a header present, the ListView wraps the adapter, so
            // parent.getAdapter().getItem(position) already accounts for the header offset. The
            // chosen location is wrapped again as a PoiPinpointModel for the listener.
            PoiPinpointModel model = new PoiPinpointModel((LocationModel) parent.getAdapter().getItem(position));
            listener.onPoiSelected(model);
        }
    }

    public interface PickerListener
    {
        public void onAddLocationClicked();

        public void onPoiSelected(PoiPinpointModel model);
    }
}
