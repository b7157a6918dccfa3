/*
 * Configures an add-favorite call by writing its mtop API name and a login requirement into the
 * given parameters; parsing is inherited.
 */
package app.favor;

import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.favor.AddFavorOptParam;

public class AddFavorRequest extends BooleanRequestListener {

    public AddFavorRequest(AddFavorOptParam param, CommonListener<Boolean, Boolean> listener) {
        super(param, listener);
        param.api = "mtop.taobao.miniapp.user.add.favorite";
        param.needLogin = true;
    }
}
