/*
 * A ShareRequest subclass that uses reflection to put its own DarazSharePresenter into the
 * parent's private sharePresenter field, so shares made with it follow the customized flow;
 * getCustomPlatforms returns that presenter's platform list with the replacements applied.
 */
package com.sc.lazada.share;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.ISharePlatform;

import java.lang.reflect.Field;
import java.util.List;

@Deprecated
@Keep
public class DarazShareRequest extends ShareRequest {

    /**
     * 对 SDK 进行定制化的 Presenter。
     */
    private final DarazSharePresenter mPresenter = new DarazSharePresenter();

    public static DarazShareRequest build(@Nullable Context context) {
        return new DarazShareRequest(context);
    }

    private DarazShareRequest(Context context) {
        super(context);

        // mPresenter is already set here, since field initializers run after super(context) and
        // before the rest of the constructor; if the field lookup fails, sharePresenter keeps
        // whatever value it held.
        hookPresenter();
    }

    /**
     * Hook {@link ShareRequest} 成员变量
     */
    private void hookPresenter() {
        try {
            Field field = ShareRequest.class.getDeclaredField("sharePresenter");
            field.setAccessible(true);
            field.set(this, mPresenter);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public List<ISharePlatform> getCustomPlatforms() {
        return mPresenter.getPlatformList(this);
    }

}
