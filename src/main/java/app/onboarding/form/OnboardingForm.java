package app.onboarding.form;

import com.global.seller.center.onboarding.api.bean.AddressBean;
import com.global.seller.center.onboarding.api.bean.BankBranch;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.api.bean.UploadBean;

import java.util.List;

/**
 * The event the onboarding form's views post to each other on the event bus: a message type, the group
 * (or request code, or index) it is meant for, and the payload of that type.
 */
public class OnboardingForm {

    private final int message;
    public int groupId;
    public int count;
    public UploadBean upload;
    public AddressBean address;
    public List<BankBranch> bankBranches;
    public List<String> tags;
    public UIEntity.Option option;
    public UIEntity entity;
    public String label;
    public String text;

    public OnboardingForm(int message) {
        this.message = message;
    }

    public OnboardingForm(int message, int groupId) {
        this.message = message;
        this.groupId = groupId;
    }

    public int getMessage() {
        return message;
    }
}
