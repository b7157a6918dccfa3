package com.sc.lazada.fulltodo.old;

import com.global.seller.center.home.NewTodoModule;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.shop.sellercenter.R;
import com.zalnotra.android.image.ImageLoaderUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TodoCard extends FrameLayout {
    private ImageView cover;
    private TextView title;
    private TextView mBtnTryNow;
    private View mTryMore;
    private TextView desc;
    /**
     * Target of the button: the "url" key of the JSON in bizData.page, or bizData.url when that
     * gives nothing.
     */
    private String pageUrl;
    private String appkey;
    private String extra;
    /**
     * When false, the button does not navigate and shows clickableTips as a long toast instead.
     */
    private boolean clickable;
    private String clickableTips;
    /**
     * Set from the item in setData and to true by updateCompleteState; read through isFinished.
     */
    private boolean finished = false;
    private String eventName;
    private String todoTypeId;

    private View mCompleteView;
    private LinearLayout indicatorLayout;
    private int curType;

    public boolean isFinished() {
        return finished;
    }

    public void setData(NewTodoModule.TodoItem todoItem, int totalCount, int curIndex) {
        ImageLoaderUtil.loadImage(cover, todoItem.icon);
        title.setText(todoItem.title);
        desc.setText(todoItem.detail);
        if (todoItem.bizData != null && !TextUtils.isEmpty(todoItem.bizData.page)) {
            try {
                // optString returns an empty string when the key is absent, so the bizData.url
                // fallback below still applies.
                pageUrl = new JSONObject(todoItem.bizData.page).optString("url");
                appkey = todoItem.bizData.appkey;
                extra = todoItem.bizData.extraData;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(pageUrl) && todoItem.bizData != null) {
            pageUrl = todoItem.bizData.url;
        }
        eventName = todoItem.eventName;
        todoTypeId = todoItem.type;
        clickable = todoItem.clickable;
        clickableTips = todoItem.appClickableTips;
        finished = todoItem.hasCompeleted;
        // The listener reads the fields when the button is tapped, not when it is installed, so it
        // always uses the values from the latest setData call.
        mBtnTryNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickable) {
                    if ("openPlugin".equals(eventName)) {
                        com.alibaba.fastjson.JSONObject params;
                        if (!TextUtils.isEmpty(extra)) {
                            // Extra data is parsed as the plugin's parameter object; without extra
                            // data the plugin gets an empty object.
                            params = JSON.parseObject(extra);
                        } else {
                            params = new com.alibaba.fastjson.JSONObject();
                        }
                        QAPInstance.getInstance().openQapPage(
                                AppContextHolder.getContext(),
                                appkey,
                                pageUrl,
                                params
                        );
                    } else if ("openWebsite".equals(eventName)) {
                        if (!TextUtils.isEmpty(pageUrl)) {
                            QAPInstance.getInstance().openUrl(AppContextHolder.getContext(), pageUrl);
                        }
                    } else if (StringUtils2.isEqual(eventName, "openNative")) {
                        if (!TextUtils.isEmpty(pageUrl)) {
                            NavUri uri = NavUri.get();
                            // a full url is used as is, otherwise the page url is a path on the app's own scheme and host
                            if (pageUrl.startsWith(NavConfig.getScheme())) {
                                uri.url(pageUrl);
                            } else {
                                uri.scheme(NavConfig.getScheme())
                                        .host(NavConfig.getHost())
                                        .path(pageUrl);
                            }
                            // setFlags first replaces any existing flags and addFlags then adds
                            // NEW_TASK, so both CLEAR_TOP and NEW_TASK are set on the start.
                            Dragon.navigation(AppContextHolder.getContext(), uri).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), clickableTips, Toast.LENGTH_LONG).show();
                }
            }
        });
        // This only switches to the completed look; an item that is not completed leaves the views
        // as they are.
        if (todoItem.hasCompeleted) {
            mCompleteView.setVisibility(VISIBLE);
            mBtnTryNow.setVisibility(GONE);
        }
        // page indicator dots, the current one is drawn wider
        for (int i = 0; i < totalCount; i++) {
            View dotView = new View(indicatorLayout.getContext());
            // For curIndex 1 of 3, the widths are 6, 28 and 6 dp, and the second and third dots
            // get a 6 dp left margin, so the row is 52 dp wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(6));
            if (i == curIndex) {
                params.width = DisplayUtils.dpToPx(28);
                dotView.setBackground(getResources().getDrawable(R.drawable.dot_todo_card_selected));
            } else {
                params.width = DisplayUtils.dpToPx(6);
                dotView.setBackground(getResources().getDrawable(R.drawable.dot_todo_card_normal));
            }
            // The margin goes only between dots, so the first dot sits flush at the start.
            if (i > 0) {
                params.leftMargin = DisplayUtils.dpToPx(6);
            }
            dotView.setLayoutParams(params);
            indicatorLayout.addView(dotView);
        }
    }

    public void updateCompleteState(int todoTypeId) {
        if (this.todoTypeId.equals(String.valueOf(todoTypeId))) {
            mCompleteView.setVisibility(VISIBLE);
            mBtnTryNow.setVisibility(GONE);
            finished = true;
        }
    }


    public TodoCard(Context context) {
        this(context, null);
    }

    public TodoCard(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public TodoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this frame, so the findViewById calls below search the
        // card's own children.
        LayoutInflater.from(context).inflate(R.layout.layout_todo_card, this, true);
        cover = (ImageView) findViewById(R.id.cover);
        title = (TextView) findViewById(R.id.todo_title);
        mTryMore = findViewById(R.id.tv_add_more_product);
        desc = (TextView) findViewById(R.id.tv_desc);
        mBtnTryNow = (TextView) findViewById(R.id.btn_try_now);
        mCompleteView = findViewById(R.id.container_todo_complete);
        indicatorLayout = (LinearLayout) findViewById(R.id.layout_indicator);
    }
}
