/*
 * A title bar inflated from msg_titlebar_layout that exposes the ITitleBar operations over two
 * child views, a back image and a title text. The constructors chain to the three-argument one,
 * which keeps the context for resource lookups and inflates the layout, so the child fields are
 * set before any setter can run.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.util.DimensionUtil;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;
import com.shop.sellercenter.R;

public class Titlebar extends LinearLayout implements ITitleBar {
    private ImageView titlebarBack;
    private TextView  titlebarTextView;
    /**
     * Kept from construction for the resource lookup in setTitleTextColor and the status bar
     * height in useImmersivePadding.
     */
    private Context   context;

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    @Override
    public void setTitle(String title) {
        titlebarTextView.setText(title);
    }

    @Override
    public void setTitleTextColor(int colorRes) {
        // Expects a color resource id, not a color value; it is resolved through the resources
        // before being applied.
        titlebarTextView.setTextColor(context.getResources().getColor(colorRes));
    }

    @Override
    public void setTitleActionListener(OnClickListener listener) {
        titlebarTextView.setOnClickListener(listener);
    }

    @Override
    public void setBackActionVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden back button takes no space in the layout.
        titlebarBack.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setBackActionDrawable(Drawable drawable) {
        titlebarBack.setImageDrawable(drawable);
    }

    @Override
    public void setBackActionListener(OnClickListener listener) {
        titlebarBack.setOnClickListener(listener);
    }

    @Override
    public void setRightActionValueAndListener(String value, OnClickListener listener) {
    }

    @Override
    public void setRightActionDrawableAndListener(Drawable drawable, OnClickListener listener) {
    }

    @Override
    public void setRightActionEnable(boolean enable) {
    }

    @Override
    public void useImmersivePadding() {
        // On KitKat and newer the top padding becomes the status bar height, so content starts
        // below the status bar, while left, right and bottom padding are kept; older versions
        // leave padding unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DimensionUtil.getStatusBarHeight(context);
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    private void initView(Context context) {
        // Inflating with this bar as root attaches the layout's views to it, which is why the
        // findViewById lookups below succeed.
        LayoutInflater.from(context).inflate(R.layout.msg_titlebar_layout, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titlebarBack = (ImageView) findViewById(R.id.titlebar_back);
        titlebarTextView = (TextView) findViewById(R.id.titlebar_text);
    }
}
