// Stand-in for the app performance monitoring SDK (no registry serves it): a page as it measures it.
package com.taobao.monitor.procedure;

import android.view.View;

public interface IPage {

    IPage DEFAULT_PAGE = new IPage() {
        private final PageRenderStandard renderStandard = new PageRenderStandard() {
        };
        private final PageLifecycleCallback lifecycleCallback = new PageLifecycleCallback() {
        };
        private final PageBeginStandard beginStandard = new PageBeginStandard() {
        };
        private final PageDataSetter dataSetter = new PageDataSetter() {
        };

        @Override
        public void setFspBackCalculator(View view, IFspBackCalculator backCalculator) {
        }

        @Override
        public String getPageName() {
            return "";
        }

        @Override
        public String getPageSession() {
            return "";
        }

        @Override
        public PageRenderStandard getPageRenderStandard() {
            return renderStandard;
        }

        @Override
        public PageLifecycleCallback getPageLifecycleCallback() {
            return lifecycleCallback;
        }

        @Override
        public PageBeginStandard getPageBeginStandard() {
            return beginStandard;
        }

        @Override
        public PageDataSetter getPageDataSetter() {
            return dataSetter;
        }
    };

    interface PageRenderStandard {
    }

    interface PageLifecycleCallback {
    }

    interface PageBeginStandard {
    }

    interface PageDataSetter {
    }

    interface IFspBackCalculator {
    }

    void setFspBackCalculator(View view, IFspBackCalculator backCalculator);

    String getPageName();

    String getPageSession();

    PageRenderStandard getPageRenderStandard();

    PageLifecycleCallback getPageLifecycleCallback();

    PageBeginStandard getPageBeginStandard();

    PageDataSetter getPageDataSetter();
}
