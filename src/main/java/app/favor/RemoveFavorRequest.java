/*
 * Configures a remove-favorite call by writing its mtop API name and a login requirement into the
 * parameters; the boolean reply is parsed by the parent.
 */
package app.favor;

import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.favor.RemoveFavorOptParam;

public class RemoveFavorRequest extends BooleanRequestListener {

    public RemoveFavorRequest(RemoveFavorOptParam param, CommonListener<Boolean, Boolean> listener) {
        super(param, listener);
        param.api = "mtop.taobao.miniapp.user.remove.favorite";
        param.needLogin = true;
    }
}
