/*
 * Builds one AdIconView per AdIcon inside this LinearLayout, each with a 4 dp right margin, and
 * sends clicks on them to one shared listener. updateIcons rebuilds the children only when the
 * incoming set, in its iteration order, differs from the stored list. In the layout editor, a 16
 * dp solid-colour square is shown instead.
 */
package com.zalnenor.android.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnenor.android.min.AdIcon;
import com.zalnenor.android.min.AdIconView;
import com.zalnenor.android.min.Consumer;
import com.zalnenor.android.min.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class AdIconContainer extends LinearLayout {

    /**
     * Stays null until a listener is set; clicks are then ignored.
     */
    public Consumer<AdIcon> iconClickListener = null;
    /**
     * Holds the last applied icons in set iteration order, so a change of order alone counts as a
     * change.
     */
    public ArrayList<AdIcon> icons = new ArrayList<>();

    public AdIconContainer(Context context) {
        this(context, null);
    }

    public AdIconContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdIconContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            // Placeholder icon shown in the layout editor
            int SIZE = DisplayUtils.dpToPx(16);
            int[] pixels = new int[SIZE * SIZE];
            Arrays.fill(pixels, 0xff00ffff);
            Bitmap b = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
            ImageView iv = new ImageView(getContext());
            iv.setImageBitmap(b);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.rightMargin = DisplayUtils.dpToPx(4);
            iv.setLayoutParams(p);
            addView(iv);
        }
    }

    /**
     * The listener is read when the click happens, so replacing it also affects views that already
     * exist.
     */
    private void dispatchIconClick(AdIcon icon, View v) {
        if (this.iconClickListener != null) {
            this.iconClickListener.accept(icon);
        }
    }

    public final void updateIcons(Set<AdIcon> icons, Consumer<AdIcon> iconFetcher) {
        ArrayList<AdIcon> iconsToUpdate = new ArrayList<>(icons);
        // List equality compares element by element in order, so a set iterating A, B against a
        // stored [A, B] returns early.
        if (this.icons.equals(iconsToUpdate)) {
            return;
        }
        // This also clears the editor placeholder.
        removeAllViews();
        this.icons = iconsToUpdate;
        for (AdIcon i : icons) {
            // Each view gets a callback bound to its own icon; the view decides when to call the
            // fetcher.
            AdIconView v = new AdIconView(getContext(), i, () -> iconFetcher.accept(i));
            v.setOnClickListener((x) -> this.dispatchIconClick(i, x));
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p.rightMargin = DisplayUtils.dpToPx(4);
            v.setLayoutParams(p);
            addView(v);
        }
    }

    public void setOnIconClickListener(Consumer<AdIcon> listener) {
        this.iconClickListener = listener;
    }
}
