/*
 * A Fragment base class that wraps a subclass's layout in a shared frame and drives a loading
 * overlay through loading, failure and finished states. When isAddLoadingView returns true,
 * onCreateView inflates the frame once, puts the getLayoutResId layout into its content area,
 * caches the overlay views and calls onContentViewCreated. setLoadingState hides the prompt and
 * retry texts, then routes to the show, error or dismiss helpers. Under TOP_PROGRESS_STYLE a
 * horizontal progress bar stands in for the centred overlay while loading, and a tap on the
 * overlay reaches reTry.
 */
package com.zalnotra.android.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uiutils.InflateHelper;
import com.zalnotra.android.uiutils.SurveyUtil;
import com.zalnotra.core.view.FontTextView;
import com.shop.sellercenter.R;

public abstract class LazLoadingFragment extends Fragment implements View.OnClickListener  {

  public enum LoadingStyle {
    TOP_STYLE,
    MIDDLE_STYLE,
    TOP_PROGRESS_STYLE
  }
  /**
   * Defaults to MIDDLE_STYLE; only initLoadingStyle changes it, and changeLoadingStyle applies it
   * to the views.
   */
  private LoadingStyle mLoadingStyle = LoadingStyle.MIDDLE_STYLE;

  /**
   * onCreateView builds this once and returns the same root on later calls, so the subclass layout
   * is inflated only the first time.
   */
  private View mRootView;

  /**
   * Assigned in onCreateView only when isAddLoadingView is true; until then these stay null.
   */
  public View mLazUiLoadingView;
  public ProgressBar mLazHorizontalBar;
  public LazLoadingBar mLazLoadingBar;
  public FontTextView mLazLoadingRetryTextView,mLazLoadingPromptTextView;

  /**
   * Shown in the prompt on failure; when it is null or empty the prompt keeps its current text.
   */
  private String mErrorMsg;

  public void setErrorMsg(String errorMsg) {
    mErrorMsg = errorMsg;
  }

  public enum LoadingState{
    LOADING_STATE,
    FAIL_STATE,
    END_STATE
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Applied before super.onCreate; a subclass returns false from needFixLocalLang to skip it.
    if (needFixLocalLang()) {
      SurveyUtil.fixLocalLang(getContext());
    }
    super.onCreate(savedInstanceState);
  }

  public boolean needFixLocalLang(){
    return true;
  }

  /**
   * Needs the overlay views from onCreateView. Clearing both texts first means only FAIL_STATE
   * shows them again.
   */
  public void setLoadingState(LoadingState loadingState){
    if (mLazLoadingPromptTextView.getVisibility() == View.VISIBLE)
      mLazLoadingPromptTextView.setVisibility(View.GONE);
    if (mLazLoadingRetryTextView.getVisibility() == View.VISIBLE)
      mLazLoadingRetryTextView.setVisibility(View.GONE);

    switch (loadingState){
      case LOADING_STATE:
        showLoadingView();
        break;
      case FAIL_STATE:
        showErrorLoadingView();
        break;
      case END_STATE:
        dismissLoadingView();
        break;
    }
  }

  /**
   * Acts only in TOP_PROGRESS_STYLE while the bar is visible; any value of 100 or more hides the
   * bar, which is how dismissLoadingView finishes it.
   */
  public void updateProgress(int progress){
    if(!isAddLoadingView()) return;
    if(mLoadingStyle == LoadingStyle.TOP_PROGRESS_STYLE && mLazHorizontalBar.getVisibility() == View.VISIBLE){
      mLazHorizontalBar.setProgress(progress);
      if(progress >= 100){
        mLazHorizontalBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Ignores null and does nothing unless the loading view is enabled.
   */
  public void initLoadingStyle(LoadingStyle style){
    if(style == null) return;
    if(isAddLoadingView()){
      mLoadingStyle = style;
      changeLoadingStyle();
    }
  }

  /**
   * TOP_STYLE moves the overlay below the toolbar, MIDDLE_STYLE only shows it, and
   * TOP_PROGRESS_STYLE swaps the overlay for the bar. Any failure is caught and printed.
   */
  private void changeLoadingStyle(){
    try {
      if (LoadingStyle.TOP_STYLE.equals(mLoadingStyle)) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin equals the toolbar height, so the overlay starts just under the toolbar.
        params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.laz_ui_toolbar_height), 0, 0);
        params.gravity = Gravity.TOP;
        mLazUiLoadingView.setLayoutParams(params);
        mLazUiLoadingView.setVisibility(View.VISIBLE);
        mLazHorizontalBar.setVisibility(View.GONE);
      }else if(LoadingStyle.MIDDLE_STYLE.equals(mLoadingStyle)){
        mLazUiLoadingView.setVisibility(View.VISIBLE);
        mLazHorizontalBar.setVisibility(View.GONE);
      }else if(LoadingStyle.TOP_PROGRESS_STYLE.equals(mLoadingStyle)){
        mLazLoadingBar.stopLoadingAnimation();
        mLazUiLoadingView.setVisibility(View.GONE);
        mLazHorizontalBar.setVisibility(View.VISIBLE);
      }
    }catch (Throwable e){
      e.printStackTrace();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if(!isAddLoadingView()){
      return super.onCreateView(inflater, container, savedInstanceState);
    }
    // -1 is the getLayoutResId default, so a subclass that enables the loading view must also
    // supply a layout.
    if(getLayoutResId() == -1){
      throw new NullPointerException("layout Res id is null");
    }
    if (mRootView == null) {
      mRootView = InflateHelper.getInstance().inflate(getContext(),R.layout.laz_ui_loading_fragment_layout,container,false);
      FrameLayout contentLayout = mRootView.findViewById(R.id.laz_ui_content_layout);
      // With attachToRoot true, inflate returns contentLayout itself, so childView is the content
      // frame that holds the subclass layout.
      View childView = inflater.inflate(getLayoutResId(), contentLayout, true);

      mLazUiLoadingView = mRootView.findViewById(R.id.laz_ui_loading_layout);
      mLazHorizontalBar = (ProgressBar) mRootView.findViewById(R.id.laz_horizontal_progressBar);
      mLazLoadingBar = mLazUiLoadingView.findViewById(R.id.laz_loading_view);
      mLazLoadingRetryTextView = mLazUiLoadingView.findViewById(R.id.laz_loading_retry_TextView);
      mLazLoadingPromptTextView = mLazUiLoadingView.findViewById(R.id.laz_loading_prompt_TextView);

      // Overlay taps go to onClick, which calls reTry.
      mLazUiLoadingView.setOnClickListener(this);
      // Applies mLoadingStyle, including a style chosen through initLoadingStyle before these
      // views existed.
      changeLoadingStyle();
      onContentViewCreated(childView);
    }

    return mRootView;
  }

  public int getLayoutResId(){
    return -1;
  }

  /**
   * Opt-in switch that onCreateView checks; with false the fragment behaves as a plain Fragment.
   */
  public boolean isAddLoadingView(){
    return false;
  }

  public void onContentViewCreated(View childView){

  }

  private void dismissLoadingView(){
    if (isAddLoadingView()) {
      try {
        // In progress style, finishing means pushing the bar to 100, which hides it.
        if (LoadingStyle.TOP_PROGRESS_STYLE.equals(mLoadingStyle)) {
          updateProgress(100);
          return;
        }
        if (mLazUiLoadingView.getVisibility() == View.VISIBLE) {
          mLazLoadingBar.stopLoadingAnimation();
          // Fades the overlay out over 300 ms as it is hidden.
          mLazUiLoadingView.setAnimation(getHiddenAnimation());
          mLazUiLoadingView.setVisibility(View.GONE);
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Failure always uses the centred overlay, even in TOP_PROGRESS_STYLE, where the bar is hidden
   * first. Making the overlay clickable lets a tap reach reTry.
   */
  private void showErrorLoadingView(){
    if (LoadingStyle.TOP_PROGRESS_STYLE.equals(mLoadingStyle)) {
      updateProgress(5);
      mLazHorizontalBar.setVisibility(View.GONE);
    }
    mLazUiLoadingView.setVisibility(View.VISIBLE);
    mLazLoadingBar.stopLoadingAnimation();
    mLazUiLoadingView.setClickable(true);
    if(!TextUtils.isEmpty(mErrorMsg)){
      mLazLoadingPromptTextView.setText(mErrorMsg);
    }
    mLazLoadingRetryTextView.setVisibility(View.VISIBLE);
    mLazLoadingPromptTextView.setVisibility(View.VISIBLE);
  }

  /**
   * In TOP_PROGRESS_STYLE the bar is shown at 5 and the overlay hidden. Otherwise the overlay
   * fades in with its spinner running.
   */
  private void showLoadingView(){
    if(isAddLoadingView()) {
      try {
        if(LoadingStyle.TOP_PROGRESS_STYLE.equals(mLoadingStyle)){
          if(mLazHorizontalBar.getVisibility() == View.GONE){
            mLazHorizontalBar.setVisibility(View.VISIBLE);
          }
          // Not clickable while loading, so a tap does not call reTry.
          mLazUiLoadingView.setClickable(false);
          mLazUiLoadingView.setVisibility(View.GONE);
          updateProgress(5);
          return;
        }
          mLazUiLoadingView.setClickable(false);
          mLazUiLoadingView.setAnimation(getShowAnimation());
          mLazUiLoadingView.setVisibility(View.VISIBLE);
          mLazLoadingBar.startLoadingAnimaton();
      }catch (Throwable e){
        e.printStackTrace();
      }
    }
  }

  private Animation getHiddenAnimation(){
    AlphaAnimation hiddenAction = new AlphaAnimation(1.0f,0.0f);
    hiddenAction.setDuration(300);
    return hiddenAction;
  }

  private Animation getShowAnimation(){
    AlphaAnimation showAction = new AlphaAnimation(0.0f,1.0f);
    showAction.setDuration(300);
    return showAction;
  }

  @Override
  public void onClick(View v) {
    if(v.getId() == R.id.laz_ui_loading_layout) reTry(v);
  }

  /**
   * Hook that runs when the overlay is tapped; by default it does nothing.
   */
  public void reTry(View v){

  }
}
