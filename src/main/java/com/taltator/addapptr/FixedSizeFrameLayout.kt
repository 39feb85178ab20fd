/*
 * A FrameLayout that fixes its own width and height when it is constructed. It converts them from
 * dp to pixels unless alreadyInPixels says they are pixels already, and it sets layout params to
 * match. When it is measured and both fixed sizes are positive, adjustDimensionSpec merges each
 * one with the parent's spec before the normal FrameLayout measuring runs. Otherwise the parent's
 * specs pass through unchanged.
 */
package com.taltator.addapptr

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

import com.taltator.addapptr.internal.module.Utils

@SuppressLint("ViewConstructor")
internal open class FixedSizeFrameLayout(context: Context, width: Int, height: Int, alreadyInPixels: Boolean) : FrameLayout(context) {

    protected val myWidth: Int
    protected val myHeight: Int

    init {
        if (alreadyInPixels) {
            myWidth = width
            myHeight = height
        } else {
            // Zero stays zero without calling the conversion.
            myWidth = if (width == 0) 0 else Utils.convertDpToPixel(context, width)
            myHeight = if (height == 0) 0 else Utils.convertDpToPixel(context, height)
        }
        layoutParams = ViewGroup.LayoutParams(myWidth, myHeight)
    }

    private fun adjustDimensionSpec(measureSpec: Int, dimension: Int): Int {
        val size = MeasureSpec.getSize(measureSpec)
        val mode = MeasureSpec.getMode(measureSpec)
        val newDimension: Int
        val newMode: Int

        when (mode) {
            MeasureSpec.AT_MOST -> {
                // Never exceeds the parent's limit, so a fixed width of 320 px under AT_MOST 300
                // gives AT_MOST 300.
                newDimension = dimension.coerceAtMost(size)
                newMode = MeasureSpec.AT_MOST
            }
            MeasureSpec.EXACTLY -> {
                newDimension = size
                newMode = MeasureSpec.EXACTLY
            }
            MeasureSpec.UNSPECIFIED -> {
                newDimension = dimension
                // With no parent limit, the fixed size becomes an exact spec.
                newMode = MeasureSpec.EXACTLY
            }
            else -> {
                newDimension = dimension
                newMode = MeasureSpec.EXACTLY
            }
        }

        return MeasureSpec.makeMeasureSpec(newDimension, newMode)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (myWidth > 0 && myHeight > 0) {
            val newWidthSpec = adjustDimensionSpec(widthMeasureSpec, myWidth)
            val newHeightSpec = adjustDimensionSpec(heightMeasureSpec, myHeight)

            super.onMeasure(newWidthSpec, newHeightSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
