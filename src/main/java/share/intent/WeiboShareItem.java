/*
 * Supplies the package name that the base class targets when sharing images.
 */
package share.intent;

public class WeiboShareItem extends BaseIntentShareItem {
    @Override
    public String getAppPackageName() {
        return "com.sina.weibo";
    }
}
