/*
 * Holds the settings for drawing text features in final fields: size, typeface, stroke, an
 * optional background bitmap with padding, an optional icon with anchor values, and a picking
 * flag. Values are collected in the generic Builder, whose setters return self() so calls can be
 * chained. build() then passes the builder to the constructor, which copies each value once.
 */
package com.renvinor.style;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.renvinor.components.Color;

/**
 * Vector style for text features.
 */
public class TextStyle extends BillBoardStyle {

	/**
	 * Returns a builder object that can be used to construct the style objects.
	 * @return The builder for this class.
	 */
	public static Builder<?> builder() {
		// Returns a builder holding the defaults set in its no-argument constructor.
		return new Builder<>();
	}


	public final int size;
	public final Typeface font;
	public final Color strokeColor;
	public final float strokeWidth;
	public final Bitmap backgroundBitmap;
	public final int backgroundBitmapPaddingLeft;
	public final int backgroundBitmapPaddingTop;
	public final int backgroundBitmapPaddingRight;
	public final int backgroundBitmapPaddingBottom;
	public final Bitmap iconBitmap;
	public final float iconAnchorX;
	public final float iconAnchorY;
	public final boolean pickingMode;

	/**
	 * Constructor used by the builders.
	 *
	 * @param builder
	 *            the instance of a builder.
	 */
	public TextStyle(Builder<?> builder) {
		super(builder);
		// Values are read from the builder at construction time, so later setter calls on the same
		// builder do not change this style.
		size = builder.size;
		font = builder.font;
		// The builder keeps the stroke color as a packed int, and it is wrapped in a Color object
		// here.
		strokeColor = new Color(builder.strokeColor);
		strokeWidth = builder.strokeWidth;
		backgroundBitmap = builder.backgroundBitmap;
		backgroundBitmapPaddingLeft = builder.backgroundBitmapPaddingLeft;
		backgroundBitmapPaddingRight = builder.backgroundBitmapPaddingRight;
		backgroundBitmapPaddingTop = builder.backgroundBitmapPaddingTop;
		backgroundBitmapPaddingBottom = builder.backgroundBitmapPaddingBottom;
		iconBitmap = builder.iconBitmap;
		iconAnchorX = builder.iconAnchorX;
		iconAnchorY = builder.iconAnchorY;
		pickingMode = builder.pickingMode;
	}

	/**
	 * Builder for creating new text style objects. This class can construct only the base class (TextStyle).
	 *
	 * @param <T>
	 *            the concrete builder type.
	 */
	public static class Builder<T extends TextStyle.Builder<T>> extends BillBoardStyle.Builder<T> {

		/**
		 * Created once when the class loads and shared as the default typeface of every builder.
		 */
		private static final Typeface DEFAULT_FONT = Typeface.create("Arial", Typeface.NORMAL);

		protected int size;
		protected Typeface font;
		protected int strokeColor;
		protected float strokeWidth;
        protected Bitmap backgroundBitmap;
        protected int backgroundBitmapPaddingLeft;
        protected int backgroundBitmapPaddingTop;
        protected int backgroundBitmapPaddingRight;
        protected int backgroundBitmapPaddingBottom;
		protected Bitmap iconBitmap;
		protected float iconAnchorX;
		protected float iconAnchorY;
		protected boolean pickingMode;

		public Builder() {
			// color is declared in the parent builder. These values are the defaults when no
			// setter is called, for example size 32 and stroke width 4.0.
			color = 0xFF000000;
			strokeColor = 0xFFFFFFFF;
			strokeWidth = 4.0f;
			font = DEFAULT_FONT;
			size = 32;
			// A null bitmap with zero paddings, and a null icon with zero anchors, means no
			// background or icon is set by default.
			backgroundBitmap = null;
            backgroundBitmapPaddingLeft = 0;
            backgroundBitmapPaddingTop = 0;
            backgroundBitmapPaddingRight = 0;
            backgroundBitmapPaddingBottom = 0;
			iconBitmap = null;
			iconAnchorX = 0;
			iconAnchorY = 0;
			pickingMode = false;
			orientationFlip = true;
		}

		/**
		 * Builds the TextStyle defined by this builder.
		 * 
		 * @return new TextStyle object instance.
		 */
		public TextStyle build() {
			// This always constructs the base TextStyle, even when T is a subclass builder.
			return new TextStyle(this);
		}

		public T setBackgroundBitmap(Bitmap image) {
			this.backgroundBitmap = image;
			return self();
		}
        
        /**
         * The four values are stored as given, in left, top, right, bottom order, with no range
         * check.
         */
        public T setBackgroundBitmapPadding(int left, int top, int right, int bottom) {
            this.backgroundBitmapPaddingLeft = left;
            this.backgroundBitmapPaddingTop = top;
            this.backgroundBitmapPaddingRight = right;
            this.backgroundBitmapPaddingBottom = bottom;
            return self();
        }
        
		public T setFont(Typeface font) {
			this.font = font;
			return self();
		}

		/**
		 * The icon and its two anchor values are set together, so replacing the icon also replaces
		 * its anchor.
		 */
		public T setIconBitmap(Bitmap image, float anchorX, float anchorY) {
			this.iconBitmap = image;
			this.iconAnchorX = anchorX;
			this.iconAnchorY = anchorY;
			return self();
		}

		public T setPickingMode(boolean pickingMode) {
			this.pickingMode = pickingMode;
			return self();
		}

		public T setSize(int size) {
			this.size = size;
			return self();
		}

		public T setStrokeColor(int color) {
			this.strokeColor = color;
			return self();
		}

		public T setStrokeWidth(float width) {
			this.strokeWidth = width;
			return self();
		}
	}

}
