/*
 * Image element that passes its image sources to the ZebraLoader's c method, whose callbacks
 * receive a Bitmap that is handed to the ImageElementNode. Without a placeholder, the element
 * completes when the src callback returns. With a placeholder, the element completes on the
 * placeholder's callback, and only then is src requested; updateCallback reports that later
 * change. createView must already have set the node, or the arriving bitmaps are dropped.
 */
package zebra.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.zebra.ZebraLoader;
import com.alibaba.ariver.zebra.core.ZebraOption;
import zebra.graphics.BitmapData;
import zebra.view.ImageElementNode;

public class ImageElement extends Element2<ImageElementNode> {

    public String src;
    public String placeholder;

    @Override
    public void load(final ZebraLoader loader) {
        // Without a loader nothing is requested and the element completes at once, so the tree's
        // load can still finish.
        if (loader == null) {
            complete();
            return;
        }
        if (placeholder!=null){
            // 先加载占位图，再加载真实图片
            loader.c(placeholder, new ZebraLoader.OnLoadImageCallback() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    // A null bitmap or a missing node skips the resource, but completion still
                    // proceeds.
                    if (bitmap != null && node != null) {
                        node.handleResource("placeholder", placeholder, new BitmapData(bitmap));
                    }
                    // Completing on the placeholder lets the tree finish loading without waiting
                    // for src.
                    complete();

                    // src is requested only inside the placeholder callback, so it is always
                    // handled after the placeholder.
                    loader.c(src, new ZebraLoader.OnLoadImageCallback() {
                        @Override
                        public void onComplete(Bitmap bitmap) {
                            if (bitmap != null && node != null) {
                                started = node.handleResource("src", src, new BitmapData(bitmap));
                            }
                            // Because complete has already run, this callback is the only notice
                            // that src has arrived.
                            if (updateCallback != null) {
                                updateCallback.onUpdate(getNode().getView(), ImageElement.this, getNode());
                            }
                        }
                    });
                }
            });
        }else {
            loader.c(src, new ZebraLoader.OnLoadImageCallback() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    if (bitmap != null && node != null) {
                        started = node.handleResource("src", src, new BitmapData(bitmap));
                    }
                    // complete runs after the resource is handed over, so the load callback sees
                    // the node with its image.
                    complete();
                }
            });
        }
    }

    @Override
    public View createView(Context context) {
        ImageElementNode imageElementNode = new ImageElementNode();
        // The node is set before its view is built, so the loader callbacks and complete can reach
        // it. The view is tagged with this element so the element can be found from the view.
        setNode(imageElementNode);

        View view = imageElementNode.createView(context, this);
        if (view != null) {
            view.setTag(this);
        }
        imageElementNode.afterBind();
        return view;
    }

    @Override
    public boolean hasPlaceholder() {
        return placeholder!=null;
    }

    @Override
    public void parseAttributes(AttributeSet attrs, ZebraOption option) {
        // Base parsing runs first so that src and placeholder are read from the filled map,
        // including entries that came from style.
        super.parseAttributes(attrs, option);
        src = attributes.get("src");
        placeholder = attributes.get("placeholder");
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getSrc() {
        return src;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
