/*
 * Base fragment whose helpers pad a view, always with zero on the left and right. The top comes
 * from dimension resources, and the bottom is the inset from the tint manager of the object f0()
 * returns, cast to BaseActivity. refreshPadding, refreshPaddingAgain and refreshPaddingOnce all
 * call applyDefaultPadding.
 */
package app.home2;

import android.view.View;

import androidx.fragment.app.Fragment;

import activity.BaseActivity;
import com.solvivik.morecast.R;

public class PaddedFragment extends Fragment {

    private void applyPaddingWithOffset(View view, int offset) {
        // The top is fragment_top_padding + 5 + fragment_header_padding + offset, all in pixels.
        // For example, 48 and 16 px with offset 0 give 69 px.
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.fragment_top_padding) + 5 + getResources().getDimensionPixelSize(R.dimen.fragment_header_padding);
        view.setPadding(0, paddingTop + offset, 0, ((BaseActivity) f0()).getTintManager().getConfig().getBottomInset());
    }

    private void applyBottomPaddingTo(View view) {
        view.setPadding(0, 0, 0, ((BaseActivity) f0()).getTintManager().getConfig().getBottomInset());
    }

    protected void applyBottomPadding() {
        Q0().setPadding(0, 0, 0, ((BaseActivity) f0()).getTintManager().getConfig().getBottomInset());
    }

    protected void applyTopPadding() {
        Q0().setPadding(0, getResources().getDimensionPixelSize(R.dimen.fragment_top_padding), 0, ((BaseActivity) f0()).getTintManager().getConfig().getBottomInset());
    }

    public void refreshPadding() {
        applyDefaultPadding();
    }

    public void applyPaddingWithExtra() {
        // Like applyTopPadding, but with 5 extra pixels and without the header padding.
        Q0().setPadding(0, getResources().getDimensionPixelSize(R.dimen.fragment_top_padding) + 5, 0, ((BaseActivity) f0()).getTintManager().getConfig().getBottomInset());
    }

    public void refreshPaddingAgain() {
        applyDefaultPadding();
    }

    public void applyBottomPaddingToRoot() {
        applyBottomPaddingTo(Q0());
    }

    public void refreshPaddingOnce() {
        applyDefaultPadding();
    }

    public void applyDefaultPadding() {
        // The default padding is the header-inclusive top from applyPaddingWithOffset, with an
        // offset of 0.
        applyDefaultPaddingTo(Q0());
    }

    public void applyDefaultPaddingTo(View view) {
        applyPaddingWithOffset(view, 0);
    }

    public void applyFixedPadding(View view) {
        // Uses a literal 36 pixels for the top instead of a dimension resource, so this value does
        // not scale with screen density.
        view.setPadding(0, 36, 0, ((BaseActivity) f0()).getTintManager().getConfig().getBottomInset());
    }
}
