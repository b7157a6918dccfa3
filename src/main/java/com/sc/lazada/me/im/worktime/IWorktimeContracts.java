/*
 * Contract for work time settings: the presenter loads or saves a WorkTimeConfig, and the view
 * receives the config or the save result.
 */
package com.sc.lazada.me.im.worktime;

public interface IWorktimeContracts {

    interface IView {
        void showWorkTime(WorkTimeConfig workTimeConfig);

        void saveWorkTime(boolean success);
    }

    interface IPresenter {
        void loadWorkTime();

        void saveWorkTime(WorkTimeConfig workTimeConfig);
    }
}
