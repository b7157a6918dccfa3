/*
 * Hosts a QAP page inside a fragment. Android lifecycle, input and activity-result callbacks go to
 * a ContainerController, and render callbacks (progress, errors, view created or refreshed) go to
 * a PageController. The ContainerController is built in onCreate and the PageController in
 * onCreateView, so render callbacks depend on the view having been created first. onCreateView
 * inflates the layout and wires the title bar, loading views and content container into the
 * PageController. It then initializes the PageController and hands the content container to the
 * ContainerController.
 */
package com.taobao.qianniu.qap.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qui.component.CoPageContainer;
import com.taobao.qui.component.titlebar.CoTitleBar;

import lib.qap.runtime.core.R;
import lib.qap.runtime.core.container.PageController;
import lib.qap.runtime.core.container.ContainerController;

public class DefaultQAPFragment extends Fragment implements IQAPFragment, IQAPRenderListener {

    /**
     * Created in onCreate, and every lifecycle override below delegates to it, so it must exist
     * before any of them run.
     */
    private ContainerController containerController;

    /**
     * Created in onCreateView rather than onCreate; onError, onProgress, onHiddenChanged,
     * onViewCreated and onViewRefreshed all dereference it.
     */
    private PageController pageController;

    private String containerTag = "DefaultWeexContainer";

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The event goes to the container, but the method reports false regardless of what the
        // container did with it.
        containerController.dispatchTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        containerController.onActivityCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        containerController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // The container's own back handling is tried first, and goBack only if that declines; true
        // means the back press was consumed here.
        if (containerController.onBack() || containerController.goBack()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment is passed for both constructor arguments, since it is both an IQAPFragment
        // and an IQAPRenderListener.
        containerController = new ContainerController(this, this);
        containerController.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.qap_frag_page_container, container, false);

        pageController = new PageController(this, containerController);

        CoPageContainer pageContainer = contentView.findViewById(R.id.page_container);
        // The lookups below search the whole contentView tree, including the page layout set here.
        pageContainer.setContentView(R.layout.qap_frag_page);

        ContentLoadingProgressBar pb_loading = contentView.findViewById(R.id.pb_loading);
        View pb_loading_layout = contentView.findViewById(R.id.pb_loading_layout);
        ViewGroup weexContainer = contentView.findViewById(R.id.lyt_ge_view_container);

        CoTitleBar titleBar = pageContainer.getTitleBar();

        //初始化sdk以及容器的基础形态
        containerController.setPageController(pageController);
        // The page controller is attached to the container before the title is read from it and
        // before the page controller is initialized.
        titleBar.setTitle(containerController.getTitle());
        pageController.setTitleBar(titleBar);

        //绑定一些需要的ui控件
        pageController.setProgressBar(pb_loading);
        pageController.setLoadingLayout(pb_loading_layout);
        pageController.setViewContainer(weexContainer);
        pageController.setPageContainer(pageContainer);

        // Runs only after the title bar, progress bar, loading layout, view container and page
        // container have all been set.
        pageController.init();

        //初始化容器一些基本逻辑
        containerController.onCreateView(weexContainer, savedInstanceState);

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        containerController.onDestroy();
    }

    @Override
    public void onError(String code, String errMsg) {
        pageController.onError(code, errMsg);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page controller hears of the change before the container does.
        pageController.onHiddenChanged(hidden);
        containerController.onHiddenChanged(hidden);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return containerController.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent() {
        containerController.onNewIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        containerController.onPause();
    }

    @Override
    public void onProgress(int progress) {
        pageController.onProgress(progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        containerController.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The container writes into outState before the superclass saves its own state.
        containerController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        containerController.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        containerController.onStop();
    }

    @Override
    public void onViewCreated(View view, String tag) {
        // The tag is ignored; only the view is forwarded.
        pageController.onViewCreated(view);
    }

    @Override
    public void onViewRefreshed(String tag) {
        pageController.onViewRefreshed();
    }
}
