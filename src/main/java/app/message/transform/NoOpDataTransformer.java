/*
 * Transformer whose enrichCard adds nothing, so callers get exactly what the base transform
 * builds; the registry returns it for unknown types.
 */
package app.message.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.uicommon.model.MessageVO;

public class NoOpDataTransformer extends BaseDataTransformer {
    @Override
    public void enrichCard(@NonNull Context context, @NonNull MessageVO messageVO, @NonNull JSONObject data) {
    }
}
