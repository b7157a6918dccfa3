/*
 * Pairs a fixed name and filter type with a preview bitmap, which starts null and can be changed
 * later.
 */
package filter;

import android.graphics.Bitmap;

import com.taobao.android.pissarro.util.GPUImageFilterTools;

/**
 * One entry of the editor's filter bar: its name, filter and preview.
 */
public class FilterItem {

    private final String name;
    private final GPUImageFilterTools.FilterType filterType;
    /**
     * Null until setBitmap is called, so readers must allow for a missing preview.
     */
    private Bitmap bitmap;

    public FilterItem(String name, GPUImageFilterTools.FilterType filterType) {
        this.name = name;
        this.filterType = filterType;
    }

    public String getName() {
        return name;
    }

    public GPUImageFilterTools.FilterType getFilterType() {
        return filterType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Keeps the reference as given and replaces any earlier preview without recycling it.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
