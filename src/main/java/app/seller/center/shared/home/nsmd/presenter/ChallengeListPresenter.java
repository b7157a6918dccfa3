/*
 * Connects a challenge view to a model it creates itself: loadChallenges asks the model for one
 * status and sends the callback's outcome either to the list or to the error display.
 */
package app.seller.center.shared.home.nsmd.presenter;

import com.global.seller.center.home.nsmd.IChallengeView;
import com.global.seller.center.home.nsmd.dto.ChallengeStatus;
import com.global.seller.center.home.nsmd.model.ChallengeHomeModel;

/**
 * Loads the challenge list for a status and hands the result to the view.
 */
public class ChallengeListPresenter {

    private final IChallengeView view;
    private final ChallengeHomeModel model = new ChallengeHomeModel();

    public ChallengeListPresenter(IChallengeView view) {
        this.view = view;
    }

    public void loadChallenges(ChallengeStatus status) {
        model.obtainChallengeData(status, (isSuccess, dataList, errorMsg) -> {
            if (isSuccess) {
                view.updataChallengeList(dataList);
            } else {
                // On failure only the error message reaches the view; any data list is ignored.
                view.showException(errorMsg);
            }
        });
    }
}
