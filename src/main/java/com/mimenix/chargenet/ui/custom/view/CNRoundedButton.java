/*
 * Draws a Button whose content is clipped to a rounded rectangle covering its full bounds. When
 * inflated from XML, the corner radius is read from the first attribute of the
 * CNRoundedImageButton styleable. The radius is a public field that other code may change, and
 * each draw rebuilds the clip from the current size and radius.
 */
package com.mimenix.chargenet.ui.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.mimenix.chargenet.R;

@SuppressLint("AppCompatCustomView")
public class CNRoundedButton extends Button {
    private Path clipPath;
    private RectF rect;
    public float cornerRadius;

    /**
     * Built in code, cornerRadius keeps its default of 0, so the clip is a plain rectangle until
     * the field is set.
     */
    public CNRoundedButton(Context context) {
        super(context);
    }

    public CNRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values come only from the XML attrs, since defStyleAttr and defStyleRes are passed as 0.
        // The array is recycled in finally even if reading throws.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CNRoundedImageButton, 0, 0);
        try {
            cornerRadius = styledAttributes.getDimension(0, getWidth() / 2);
        } finally {
            styledAttributes.recycle();
        }
    }

    public CNRoundedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr goes to the superclass only; this lookup still passes 0 for it.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CNRoundedImageButton, 0, 0);
        try {
            cornerRadius = styledAttributes.getDimension(0, getWidth() / 2);
        } finally {
            styledAttributes.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new path and rect are built on every draw, so a change in size or cornerRadius shows
        // on the next frame.
        clipPath = new Path();
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping is applied only above API 18; on older releases the content is drawn unclipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            canvas.clipPath(clipPath);
        }
        // The clip is set before the superclass draws, so the button's own drawing is cut to the
        // rounded shape.
        super.onDraw(canvas);
    }
}
