/*
 * Configures the is-favorite check by writing its mtop API name into the parameters; unlike add
 * and remove, it leaves needLogin untouched.
 */
package app.favor;

import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.favor.FavorOptParam;

public class IsFavorRequest extends BooleanRequestListener {

    public IsFavorRequest(FavorOptParam param, CommonListener<Boolean, Boolean> listener) {
        super(param, listener);
        param.api = "mtop.taobao.miniapp.is.my.favor";
    }
}
