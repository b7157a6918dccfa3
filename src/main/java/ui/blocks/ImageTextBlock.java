/*
 * Builds a list item with an image, a label, a selected marker, a "coming soon" label and a bottom
 * divider. onCreateView inflates impl_image_text, stores each child in a public field for the
 * caller to fill in, and routes taps on the whole row to this block.
 */
package ui.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.shop.sellercenter.R;

import com.global.seller.center.business.dynamic.framework.BaseBlock;

public class ImageTextBlock extends BaseBlock {

    /**
     * The view fields stay null until onCreateView has run, so they must not be touched before the
     * view is created.
     */
    public ImageView imageView;
    public TextView textView;
    public View selectedView;
    public TextView comingSoonView;
    public View bottomLine;

    public ImageTextBlock(Context context, IRecyclerItemCallback itemCallback) {
        super(context, itemCallback, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.impl_image_text, parent, false);
        imageView = (ImageView) view.findViewById(R.id.imagetext_img);
        textView  = (TextView) view.findViewById(R.id.iamgetext_text);
        selectedView  = view.findViewById(R.id.image_selected);
        comingSoonView = (TextView) view.findViewById(R.id.txt_coming_soon);
        bottomLine = view.findViewById(R.id.bottom_line);
        // The block itself is the click listener, so taps reach BaseBlock's click handling and, in
        // turn, the item callback it was given.
        view.setOnClickListener(this);
        return view;
    }
}
