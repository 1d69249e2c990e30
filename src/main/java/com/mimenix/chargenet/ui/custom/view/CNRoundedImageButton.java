/*
 * Draws an ImageButton whose content is clipped to a rounded rectangle covering its full bounds.
 * When inflated from XML, the corner radius comes from the first attribute of the
 * CNRoundedImageButton styleable. The public cornerRadius field may be changed later, and each
 * draw rebuilds the clip from the current size and radius.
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
import android.widget.ImageButton;

import com.mimenix.chargenet.R;

@SuppressLint("AppCompatCustomView")
public class CNRoundedImageButton extends ImageButton {
    private Path clipPath;
    private RectF rect;
    public float cornerRadius;

    /**
     * Created in code, cornerRadius stays 0, so the clip is a plain rectangle until the field is
     * assigned.
     */
    public CNRoundedImageButton(Context context) {
        super(context);
    }

    public CNRoundedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML attrs feed this lookup, as defStyleAttr and defStyleRes are 0. finally
        // recycles the array even when reading fails.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CNRoundedImageButton, 0, 0);
        try {
            cornerRadius = styledAttributes.getDimension(0, getWidth() / 2);
        } finally {
            styledAttributes.recycle();
        }
    }

    public CNRoundedImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr reaches the superclass only; the attribute lookup here still uses 0.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CNRoundedImageButton, 0, 0);
        try {
            cornerRadius = styledAttributes.getDimension(0, getWidth() / 2);
        } finally {
            styledAttributes.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Path and rect are rebuilt on each draw so that resizing or a new cornerRadius takes
        // effect on the next frame.
        clipPath = new Path();
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is used only on API levels above 18; older releases draw without it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            canvas.clipPath(clipPath);
        }
        // The clip must be in place before the superclass draws so the image is cut to the rounded
        // shape.
        super.onDraw(canvas);
    }
}
