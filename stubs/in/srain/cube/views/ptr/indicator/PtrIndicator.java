/*
 * Each setCurrentPos shifts current into last; position 50 over refresh height 200 gives percent
 * 0.25.
 */
package in.srain.cube.views.ptr.indicator;

/**
 * Stand-in for the pull-to-refresh library's (load-more fork) position record: how far the
 * header or footer is pulled out.
 */
public class PtrIndicator {

    private int currentPosY;
    private int lastPosY;
    private int refreshHeight;
    private boolean header = true;

    public boolean isHeader() {
        return header;
    }

    public void setIsHeader(boolean header) {
        this.header = header;
    }

    public int getCurrentPosY() {
        return currentPosY;
    }

    public int getLastPosY() {
        return lastPosY;
    }

    public void setCurrentPos(int posY) {
        lastPosY = currentPosY;
        currentPosY = posY;
    }

    public void setRefreshHeight(int height) {
        refreshHeight = height;
    }

    public int getRefreshHeight() {
        return refreshHeight;
    }

    public float getCurrentPercent() {
        return refreshHeight <= 0 ? 0 : currentPosY * 1f / refreshHeight;
    }

    public boolean isInStartPosition() {
        return currentPosY == 0;
    }
}
