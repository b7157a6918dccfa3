/*
 * Pairs a SeriesTab with an int position; only the position is set by the constructor, so
 * seriesTab stays null until assigned.
 */
package app.growth;

import com.global.seller.center.growthcenter.beans.SeriesTab;

public class SeriesTabHolder {

    public SeriesTab seriesTab;

    public int position;

    public SeriesTabHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
