/*
 * Shows the seller's to-do cards in a full-screen pager, either after an opening envelope
 * animation or directly. Each onResume asks NewTodoPresenter for the banner list. Its callback,
 * onResponseSuccess, rebuilds the cards and adapter, saves the finished and verified flags for the
 * user, and closes the screen when both are true. btnNext dismisses the envelope first, then steps
 * forward, and on the last card steps back. The page-change listener picks which of the index,
 * next, prev and close controls show, and syncSingleCard covers a one-card list; finish hands
 * allTaskFinished back to the caller.
 */
package com.sc.lazada.fulltodo.old;

import com.global.seller.center.home.NewTodoModule;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import base.seller.app.widget.anim.CoverAnimation;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/fulltodo/todoactivity")
public class TodoActivity extends AbsBaseActivity implements INewTodoView {

    private static final String TAG = TodoActivity.class.getSimpleName();

    private ViewPager viewPager;
    private NewTodoPresenter presenter;
    private TextView sellerNameText;
    private TextView indexText;
    private TextView letterContentText;
    private TodoCardAdapter adapter;
    /**
     * Mirrors the pager position. Both onPageSelected and btnNext update it, and it survives
     * reloads, so a refreshed response reopens the same card.
     */
    private int currentIndex = 0;
    private View closeButton;
    private View nextButton;
    private View prevButton;
    private String userId;
    /**
     * Copied from the response's context.verified. On the last card it chooses close (true) over
     * prev (false).
     */
    private boolean contextVerified;
    /**
     * True only when every card reports finished. It is saved per user and returned to the caller
     * by finish.
     */
    private boolean allTaskFinished;

    private View btnNext;
    private View containerEnvelop;
    private View coverFront;
    private View coverBack;

    private View envelopContent;
    private View rootView;
    /**
     * Kept so setupPager can remove the old listener before adding a new one, and so
     * syncSingleCard can call it directly.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_todo);
        rootView = findViewById(R.id.root);
        coverFront = findViewById(R.id.cover_front);
        coverBack = findViewById(R.id.cover_back);
        btnNext = findViewById(R.id.btn_next);
        containerEnvelop = findViewById(R.id.container_envelop);
        envelopContent = findViewById(R.id.envelop_content);
        indexText = findViewById(R.id.tv_index);
        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);
        closeButton = findViewById(R.id.close);
        viewPager = findViewById(R.id.vp);
        sellerNameText = findViewById(R.id.tv_seller_name);
        letterContentText = findViewById(R.id.letter_content_tv);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "BradleyHandBold.ttf");
        letterContentText.setTypeface(typeface);
        presenter = new NewTodoPresenter(this);
        sellerNameText.setText(LoginModule.getInstance().getShopName());
        // Keys the per-user preferences written in onResponseSuccess.
        userId = LoginModule.getInstance().getUserId();

        btnNext.setOnClickListener(v -> {
            if (containerEnvelop.getVisibility() == View.VISIBLE) {
                // Drops the envelope drop animation still attached from showEnvelopAnimation
                // before the exit animation starts.
                containerEnvelop.clearAnimation();
                // The pager is made visible before its slide-in so it animates into view.
                viewPager.setVisibility(View.VISIBLE);
                TranslateAnimation envelopOut = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_envelop_out);
                TranslateAnimation todoCardsIn = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_todo_card_int);
                containerEnvelop.startAnimation(envelopOut);
                viewPager.startAnimation(todoCardsIn);
                envelopOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        containerEnvelop.clearAnimation();
                        containerEnvelop.setVisibility(View.GONE);
                        // The counter shows how many cards follow the current one. With 4 cards on
                        // card 0 it shows 3, replacing the full count set while the envelope was
                        // up.
                        indexText.setText(String.valueOf(adapter.getCount() - 1));
                        currentIndex = 0;
                        syncSingleCard();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else if (nextButton.getVisibility() == View.VISIBLE) {
                // Pre-increment, so currentIndex already holds the target; onPageSelected then
                // writes the same value.
                viewPager.setCurrentItem(++currentIndex);
            } else if (currentIndex > 0) {
                // Reached only when next is hidden, which onPageSelected does on the last card, so
                // the tap steps back one card.
                viewPager.setCurrentItem(--currentIndex);
            }
        });

        closeButton.setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so card states refresh when the seller returns. Each response
        // builds a new adapter.
        presenter.loadBannerList();
    }

    // 屏蔽返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is swallowed on both down and up events. Leaving goes through finish, from
        // the close button or the automatic close in onResponseSuccess.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // Every exit, including the close button, returns RESULT_OK with the latest
        // allTaskFinished under this key.
        data.putExtra("allTaskFinished", allTaskFinished);
        setResult(RESULT_OK, data);
        super.finish();
        // Called after super.finish so the exit plays with no transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onFinishNetJob() {

    }

    @Override
    public void onResponseSuccess(NewTodoModule list) {
        // A null module, missing data or an empty list changes nothing on screen.
        if (list != null && list.data != null && list.data.size() != 0) {
            List<TodoCard> todoCards = new ArrayList<>();
            for (int i = 0; i < list.data.size(); i++) {
                TodoCard todoCard = new TodoCard(this);
                // Each card receives its item, the total card count and its own position.
                todoCard.setData(list.data.get(i), list.data.size(), i);
                todoCards.add(todoCard);
            }
            setupPager(todoCards);

            // Read after setupPager, because it queries the adapter created there.
            allTaskFinished = adapter.isAllFinished();
            PreferenceUtil.forUser(userId).putBoolean("allTaskFinished", allTaskFinished);

            // context is read without a null check, so any response with data must carry it.
            contextVerified = list.context.verified;
            PreferenceUtil.forUser(userId).putBoolean("newTodoVerified", contextVerified);

            // A verified seller with every task done skips the screen entirely. It closes before
            // the background or any view is changed.
            if (contextVerified && allTaskFinished) {
                finish();
                return;
            }

            // ARGB black with alpha 0x4D, which is 77 of 255, about 30% opacity.
            rootView.setBackgroundColor(0x4D000000);
            // Either view being visible means content is already on screen, so the saved card is
            // restored instead of replaying the intro.
            if (viewPager.getVisibility() == View.VISIBLE || containerEnvelop.getVisibility() == View.VISIBLE) {
                viewPager.setCurrentItem(currentIndex);
                viewPager.setVisibility(View.VISIBLE);
                // The envelope is set INVISIBLE, not VISIBLE, so btnNext taps take the paging
                // branches rather than the envelope exit.
                containerEnvelop.setVisibility(View.INVISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                syncSingleCard();
            } else {
                // 已验证时直接显示卡片，否则先播放信封动画
                if (list.context.verified) {
                    containerEnvelop.setVisibility(View.INVISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    btnNext.setVisibility(View.VISIBLE);
                    // The first card has no previous card to go back to.
                    prevButton.setVisibility(View.GONE);
                    // The same remaining-count rule as the pager: 3 cards on card 0 shows 2.
                    indexText.setText(String.valueOf(list.data.size() - 1));
                    indexText.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    syncSingleCard();
                } else {
                    showEnvelopAnimation();
                }
            }
        }
    }

    @Override
    public void showError(String error) {
    }

    /**
     * Runs the intro. The front cover animates at 1000 ms and is swapped for the back cover at
     * 1700 ms. The content slide and the envelope drop start at once. When the content slide ends,
     * the controls appear with close hidden.
     */
    private void showEnvelopAnimation() {
        AppContextHolder.runOnUiThreadDelayed(this::animateCoverFrontIn, 1000L);
        AppContextHolder.runOnUiThreadDelayed(this::animateCoverBackIn, 1700L);

        TranslateAnimation envelopGoIn = (TranslateAnimation) AnimationUtils.loadAnimation(TodoActivity.this, R.anim.anim_envelop_content_out);
        envelopGoIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btnNext.setVisibility(View.VISIBLE);
                indexText.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                // Shows the full count, for example 4, while the envelope is up. btnNext's exit
                // handler later changes it to count minus one.
                indexText.setText(String.valueOf(adapter.getCount()));
                // Setting the envelope VISIBLE here is what makes the next btnNext tap run the
                // envelope exit branch.
                containerEnvelop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        envelopContent.startAnimation(envelopGoIn);

        TranslateAnimation envelopContentIn = (TranslateAnimation) AnimationUtils.loadAnimation(TodoActivity.this, R.anim.anim_envelop_down);
        containerEnvelop.startAnimation(envelopContentIn);
    }

    private void setupPager(List<TodoCard> viewList) {
        adapter = new TodoCardAdapter(this, viewList);
        viewPager.setAdapter(adapter);
        // Without this removal, every reload would add another listener, and each page change
        // would run the handler once per listener.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                Log.d(TAG, "onPageSelected(), index = " + i);

                currentIndex = i;
                // Last card: the counter and next are hidden, and contextVerified decides whether
                // close or prev is offered.
                if (i == (adapter.getCount() - 1)) {
                    indexText.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    if (contextVerified) {
                        closeButton.setVisibility(View.VISIBLE);
                        prevButton.setVisibility(View.GONE);
                    } else {
                        prevButton.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.GONE);
                    }
                } else {
                    prevButton.setVisibility(View.GONE);
                    indexText.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                    // Remaining cards after this one: 5 cards at index 1 gives 3.
                    indexText.setText(String.valueOf(adapter.getCount() - currentIndex - 1));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    // A lone card is the last one, but the pager never reports selecting it, so its buttons are
    // set here.
    private void syncSingleCard() {
        if (adapter.getCount() == 1) {
            // Requires setupPager to have run, since the adapter and pageChangeListener are both
            // created there.
            pageChangeListener.onPageSelected(0);
        }
    }

    private void animateCoverFrontIn() {
        Animation animation = new CoverAnimation(true);
        animation.setRepeatCount(0);
        // fillAfter keeps the cover in its end pose once the animation finishes.
        animation.setFillAfter(true);
        coverFront.startAnimation(animation);
    }

    private void animateCoverBackIn() {
        // The front cover is hidden as the back cover takes over, 700 ms after the front one
        // started.
        coverFront.setVisibility(View.GONE);
        coverBack.setVisibility(View.VISIBLE);
        Animation animation = new CoverAnimation(false);
        animation.setFillAfter(true);
        animation.setRepeatCount(0);
        coverBack.startAnimation(animation);
    }

    public class TodoCardAdapter extends PagerAdapter {
        private List<TodoCard> cards;
        private Context context;

        public TodoCardAdapter(Context context, List<TodoCard> viewList) {
            this.context = context;
            this.cards = viewList;
        }

        /**
         * Returns true for an empty list, but onResponseSuccess never builds an adapter from empty
         * data.
         */
        public boolean isAllFinished() {
            for (TodoCard card : cards) {
                if (!card.isFinished()) {
                    return false;
                }
            }
            return true;
        }

        @NonNull
        @Override
        public TodoCard instantiateItem(@NonNull ViewGroup container, int position) {
            TodoCard card = cards.get(position);
            container.addView(card);
            return card;
        }

        public void updateCardsState(int typeId) {
            for (TodoCard card : cards) {
                card.updateCompleteState(typeId);
            }
            // getItemPosition is not overridden, so the pager keeps its current views; the cards
            // update their own state in place.
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the card stays in the list, so instantiateItem can add
            // the same object again later.
            container.removeView(cards.get(position));
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
