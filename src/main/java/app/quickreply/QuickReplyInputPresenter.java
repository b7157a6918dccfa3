/*
 * Passes text typed into the input panel to the quick-reply panel's keyword filter. Deletions and
 * clears are not handled.
 */
package app.quickreply;

import android.text.Editable;

import com.zalnotra.msg.ui.component.inputpanel.InputPanelPresenter;
import com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;
import com.taobao.message.opensdk.component.BasePresenter;

public class QuickReplyInputPresenter implements BasePresenter, InputPanelPresenter.InputFeaturePresenter {

    public SellerQuickReplyPanel panel;

    public void setPanel(SellerQuickReplyPanel mPanel) {
        this.panel = mPanel;
    }

    public QuickReplyInputPresenter(SellerQuickReplyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void start() {

    }

    /**
     * Skips filtering while panel is null, for example after setPanel(null). The result is false
     * whether or not filtering ran.
     */
    @Override
    public boolean onInputText(String s, int i, int i1, int i2) {
        if(panel != null) {
            panel.doFilterQuickReplyKeyWork(s);
        }
        return false;
    }

    @Override
    public boolean onDeleteChar(Editable editable) {
        return false;
    }

    @Override
    public boolean onClearText() {
        return false;
    }
}
