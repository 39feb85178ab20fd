/*
 * Builds the graph share page, which shows a GraphShareOverlay for one location over a map
 * background. A static factory stores the position, loading flag and model in a Bundle.
 * onCreateView reads them back through j0() and resolves the model, falling back to the session.
 * When not loading and a model exists, it creates an overlay and appends it to the content layout.
 * Visibility of the content, footer and loading panels depends on the loading flag and on the
 * model.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.UserSession;
import app.graph.GraphShareOverlay;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.model.base.LocationModel;

public class ShareFilterPageFragment extends BaseWeatherFragment {

    private Bitmap backgroundBitmap;
    private ImageView backgroundImage;
    private LinearLayout contentLayout;
    private RelativeLayout loadingLayout;
    private TextView titleText;

    /**
     * False unless the bundle carries LOADING_IN_PROGRESS; when true, both the content and the
     * footer are hidden.
     */
    private boolean loadingInProgress;
    private View footerView;


    /**
     * The same three key strings are read back in onCreateView; a null model is stored under its
     * key like any other.
     */
    public static ShareFilterPageFragment newInstance(int position, boolean loadingInProgress, LocationModel model) {
        ShareFilterPageFragment fragment = new ShareFilterPageFragment();

        Bundle extras = new Bundle();
        extras.putInt("PAGER_POSITION", position);
        extras.putBoolean("LOADING_IN_PROGRESS", loadingInProgress);
        extras.putSerializable("LOCATION_MODEL_KEY", model);
        fragment.u2(extras);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_2_graph, container, false);
        view.setTag("page " + j0().getInt("PAGER_POSITION"));

        if (j0().containsKey("LOADING_IN_PROGRESS")) {
            loadingInProgress = j0().getBoolean("LOADING_IN_PROGRESS");
        }

        // get the passed locationModel
        if (j0().containsKey("LOCATION_MODEL_KEY")) {
            // containsKey is true even for a stored null, so a null model from newInstance stays
            // null rather than using the session.
            locationModel = (LocationModel) j0().getSerializable("LOCATION_MODEL_KEY");
            CommonUtils.logDebug("ShareItem Filter Location model FROM EXTRAS");
        } else {
            locationModel = UserSession.getInstance().getCurrentLocationModel();
            CommonUtils.logDebug("ShareItem Filter Location model FROM DATAPROVIDER");
        }

        // get the views
        titleText = (TextView) view.findViewById(R.id.label_hidden);
        // The layout's label_hidden view is bound as titleText and hidden.
        titleText.setVisibility(View.GONE);

        contentLayout = (LinearLayout) view.findViewById(R.id.share_graph_layout);
        backgroundImage = (ImageView) view.findViewById(R.id.background_image);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        footerView = view.findViewById(R.id.footer_layout);

        // Loading hides the footer along with the content; the footer is shown again only in the
        // non-loading branch.
        if (loadingInProgress) {
            contentLayout.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            if (locationModel != null) {
	                /* create a new graph shareitem overlay and add it to the layout */
                GraphShareOverlay overlay = new GraphShareOverlay(f0());
                overlay.setLocationModel(locationModel);
                // Each onCreateView inflates a fresh layout, so one overlay is added per created
                // view.
                contentLayout.addView(overlay);
            } else {
                // Only the content is hidden here; the footer set visible above stays visible with
                // no model.
                contentLayout.setVisibility(View.GONE);
            }
        }

        // Set after the branches, so the background appears in the loading, empty and graph states
        // alike.
        backgroundBitmap = DataHelper.getInstance().getMapBitmap();
        if (backgroundBitmap != null) {
            backgroundImage.setImageBitmap(backgroundBitmap);
        }

        return view;
    }

}
