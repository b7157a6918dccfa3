/*
 * Plain data holder for an image's pixel size, file path and creation time.
 */
package image;

public class ImageInfo2 {

    /**
     * 图片的宽度
     */
    public int width;

    /**
     * 图片的高度
     */
    public int height;

    /**
     * 图片的path
     */
    public String path;

    /**
     * 图片创建的时间
     */
    public long timestamp;
}
