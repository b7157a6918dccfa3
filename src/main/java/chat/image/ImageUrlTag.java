/*
 * Holds which source an image view loads from, plus a key for it; buildHashKey joins the non-null
 * parts with "|" and returns the decimal String.hashCode of the result, so ("a", null, "b") hashes
 * "a|b".
 */
package chat.image;

public class ImageUrlTag {

  /**
   * Numbered in the order buildImageTag tries the sources.
   */
  public static final int LOCAL_TYPE = 1;
  public static final int WEB_TYPE = 2;
  public static final int REAL_TYPE = 3;
  public static final int OSS_TYPE = 4;

  public int type;
  public String url;

  public ImageUrlTag(int type, String url) {
    this.type = type;
    this.url = url;
  }

  public static String buildHashKey(String... params) {
    StringBuilder stringBuilder = new StringBuilder();
    if (params != null && params.length > 0) {
      for (String url : params) {
        if (url != null) {
          stringBuilder.append(url + "|");
        }
      }
    }
    if (stringBuilder.length() > 0) {
      stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
    }
    return String.valueOf(stringBuilder.toString().hashCode());
  }
}
