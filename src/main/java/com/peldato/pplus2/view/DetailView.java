/*
 * Custom row that inflates view_detail into itself and exposes its start icon, end icon, title and
 * text views as public fields. When built from XML, styled attributes are read once in init and
 * routed through the same public setters callers use later, so defaults and visibility rules match
 * either way. Most setters change one child view and then invalidate and request a new layout.
 */
package com.peldato.pplus2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldato.pplus2.R;

import app.attr.AttrIds;

/**
 * A row with an optional start icon, end icon, title and text, configured from the AttrIds.attrIdsBasic
 * attributes.
 */
public class DetailView extends LinearLayout {

    public ImageView startIconView;
    public ImageView endIconView;
    public TextView titleView;
    public TextView textView;

    /**
     * attrs may be null, in which case init only inflates and finds the children, keeping the
     * layout's own defaults.
     */
    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.view_detail, this);

        startIconView = view.findViewById(R.id.ivDetailViewStart);
        endIconView = view.findViewById(R.id.ivDetailViewEnd);
        titleView = view.findViewById(R.id.tvDetailViewTitle);
        textView = view.findViewById(R.id.tvDetailViewText);

        if (attrs != null) {
            // Indices must follow AttrIds.attrIdsBasic: 0 start icon, 1 end icon, 2 max lines, 3 text, 4
            // text colour, 5 title. The TypedArray is recycled even if a setter throws.
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AttrIds.attrIdsBasic, 0, 0);
            try {
                setText(ta.getString(3));
                setTitle(ta.getString(5));
                // R.id.no_resource is the sentinel setStartIcon treats as no icon, so an unset
                // attribute hides the start icon.
                setStartIcon(ta.getResourceId(0, R.id.no_resource));
                // ic_no_drawable is the matching sentinel for setEndIcon, so an unset attribute
                // hides the end icon.
                setEndIcon(ta.getResourceId(1, R.drawable.ic_no_drawable));
                setMaxLines(ta.getInt(2, 2));
                setTextColor(ta.getResourceId(4, R.color.colorMaterialText));
            } finally {
                ta.recycle();
            }
        }
    }

    public String getText() {
        return textView.getText().toString();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setEndIcon(Integer icon) {
        // GONE removes the end icon from layout entirely, so the row takes no space for it.
        if (icon == null || icon == R.drawable.ic_no_drawable) {
            endIconView.setVisibility(GONE);
        } else {
            endIconView.setVisibility(VISIBLE);
            endIconView.setImageResource(icon);
        }

        invalidate();
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        // Negative means effectively unlimited: -1 becomes 999 lines. Zero is passed through
        // unchanged.
        if (maxLines < 0) {
            maxLines = 999;
        }

        textView.setMaxLines(maxLines);
    }

    public void setStartIcon(Integer icon) {
        // INVISIBLE, unlike the end icon's GONE, keeps the start icon's space in the row when no
        // icon is set.
        if (icon == null || icon == R.id.no_resource) {
            startIconView.setVisibility(INVISIBLE);
        } else {
            startIconView.setVisibility(VISIBLE);
            startIconView.setImageResource(icon);
        }

        invalidate();
        requestLayout();
    }

    public void setText(int value) {
        textView.setText(value);

        invalidate();
        requestLayout();
    }

    public void setText(String value) {
        // Null is shown as empty text rather than passed to the TextView.
        value = value == null ? "" : value;

        textView.setText(value);
        invalidate();
        requestLayout();
    }

    public void setTextColor(int color) {
        // color is a colour resource id, not an ARGB value; it is resolved through
        // Resources.getColor.
        textView.setTextColor(getResources().getColor(color));
    }

    /**
     * value is a string resource id; this overload always makes the title visible.
     */
    public void setTitle(int value) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(value);
        invalidate();
        requestLayout();
    }

    public void setTitle(String value) {
        // A null title hides the view but leaves its previous text in place and skips the
        // relayout.
        if (value == null) {
            titleView.setVisibility(INVISIBLE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(value);

            invalidate();
            requestLayout();
        }
    }
}
