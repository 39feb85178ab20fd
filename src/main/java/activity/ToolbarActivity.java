package activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solvivik.morecast.common.CommonUtils;

/**
 * This class extends {@link activity.BaseActivity} and manages the toolbar and its title text
 */
public abstract class ToolbarActivity extends BaseActivity {

    protected TextView titleView;

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * Must be called after the content view is set, because both views are found by id. Action bar
     * errors are logged and do not stop the rest of the setup.
     */
    protected void setupToolbar(boolean createNavigationUpButton) {
        titleView = findViewById(2131297339);
        final Toolbar toolbar = findViewById(2131297006);
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().t(false);
            getSupportActionBar().r(createNavigationUpButton);
            getSupportActionBar().s(createNavigationUpButton);
            setNavigationListener(toolbar);
        } catch (Exception e) {
            CommonUtils.logThrowable(e);
        }

        // If there is no navigation up button, the toolbar's title text gets its own left margin
        if (!createNavigationUpButton) {
            // Assumes the title view has margin layout params; otherwise the cast throws.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            params.leftMargin = getResources().getDimensionPixelSize(2131165406);
        }
    }

    /**
     * This method tints the back arrow drawable and sets it as the navigation icon of the action bar
     */
    protected void setupNavigationIcon() {
        // Resource or action bar failures are logged, and the icon is left unchanged.
        try {
            Drawable ic_back_arrow = getResources().getDrawable(2131230747);
            ic_back_arrow.setColorFilter(getResources().getColor(2131099901), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().u(ic_back_arrow);
        } catch (Exception e) {
            CommonUtils.logThrowable(e);
        }
    }

    public void setNavigationListener(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon behaves the same as the system back button.
                onBackPressed();
            }
        });
    }

}
