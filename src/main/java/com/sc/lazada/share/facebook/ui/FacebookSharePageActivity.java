/*
 * Screen where the user picks a Facebook page to share to. On create it clears the selected page
 * and the cached page list and binds the adapter. It then makes sure a valid token exists, logging
 * in through the SDK first if needed, before loading the pages asynchronously into FacebookMgr and
 * refreshing the list. The "none" row at the top clears the selection. When the user picks a page
 * and the source is broadcast, the message and short link from the last stored intent are posted
 * to that page's feed using the page token; any other pick just closes the screen.
 */
package com.sc.lazada.share.facebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.share.facebook.FacebookMgr;
import com.sc.lazada.share.facebook.pojo.FacebookPageListResponse;
import com.shop.sellercenter.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSharePageActivity
        extends AbsBaseFacebookShareActivity
        implements IRecyclerItemCallback {

    /**
     * Taken from the intent extra "source"; zero means no source was given, and the screen closes
     * immediately.
     */
    public int shareSource;

    public ImageView emptyIcon;

    public TextView emptyTextView;

    public View emptyView;

    public FacebookPageChoiceAdapter pageAdapter;

    private void onEmptyViewClick(View view) {
        // Choosing the none row clears the selection and redraws, so no page row keeps its check.
        FacebookMgr.getInstance().setSelectedPage(null);
        refreshPages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarTranslucent();
        setContentView(R.layout.activity_facebook_share_page);
        // Clears any selection left from an earlier visit before any view reads it.
        FacebookMgr.getInstance().setSelectedPage(null);

        shareSource = getIntent().getIntExtra("source", 0);
        // Runs before the views are looked up, so after finish the view fields stay null.
        if (shareSource == 0) {
            finish();
            return;
        }

        emptyView = findViewById(R.id.view_none);
        emptyTextView = emptyView.findViewById(R.id.tv_name);
        emptyIcon = emptyView.findViewById(R.id.iv_check);
        updateEmptyView();
        emptyView.setOnClickListener(this::onEmptyViewClick);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Drops pages cached from an earlier visit before the adapter is built.
        FacebookMgr.getInstance().setPageList(null);
        pageAdapter = new FacebookPageChoiceAdapter(this, FacebookMgr.getInstance().getPageList(), new FacebookPageChoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(FacebookPageListResponse.PageData pageData, int position) {
                // The adapter has already stored the tapped page as selected, so this hides the
                // none row's check.
                updateEmptyView();
                if (shareSource == FacebookMgr.SOURCE_BROADCAST && FacebookMgr.getInstance().getSelectedPage() != null) {
                    showProgress();
                    Intent intent = FacebookMgr.getInstance().getLastIntent();

                    JSONObject params = null;
                    try {
                        params = new JSONObject();
                        params.put("message", intent.getStringExtra("msg"));
                        params.put("link", intent.getStringExtra("shortLink"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Graph API edge for posting to that page's feed; for example, page id 123
                    // gives /123/feed.
                    String subPath = "/" + pageData.id + "/feed";
                    LogHelper.debug("FacebookSharePageActivity", "post to facebook page"
                            + ", params = " + params.toString());

                    // Posts as the page, not as the user: the token is the page's own
                    // access_token, reusing the current user token's app id and user id.
                    GraphRequest request =
                            GraphRequest.newPostRequest(new AccessToken(pageData.access_token,
                                                    AccessToken.getCurrentAccessToken().getApplicationId(),
                                                    AccessToken.getCurrentAccessToken().getUserId(), null, null, null, null, null, null, null), subPath, params,
                                    new GraphRequest.Callback() {
                                        @Override
                                        public void onCompleted(GraphResponse graphResponse) {
                                            LogHelper.debug("FacebookSharePageActivity", "facebook resp = " + graphResponse.toString());
                                            hideProgress();
                                            if (graphResponse.getError() == null) {
                                                Toast.makeText(FacebookSharePageActivity.this, R.string.lazada_share_share_succeeded, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(FacebookSharePageActivity.this, R.string.lazada_share_share_failed, Toast.LENGTH_SHORT).show();
                                            }
                                            // Closes whether the post succeeded or failed, after
                                            // the toast is shown.
                                            finish();
                                        }
                                    });

                    request.executeAsync();
                } else {
                    finish();
                }
            }
        });
        recyclerView.setAdapter(pageAdapter);

        checkLoginForShare();
    }

    /**
     * Loads pages at once when FacebookMgr reports a valid token. Otherwise it starts login and
     * loads only on success, so a failed login leaves the screen open with an empty list.
     */
    public final void checkLoginForShare() {
        LogHelper.debug("FacebookSharePageActivity", "checkLoginForShare, " + FacebookMgr.describeToken(com.facebook.AccessToken.getCurrentAccessToken()));
        if (FacebookMgr.getInstance().isTokenValid()) {
            loadPages();
        } else {
            LogHelper.debug("FacebookSharePageActivity", "not login facebook, login first");
            FacebookMgr.getInstance().login(this, callbackManager, new FacebookMgr.Callback() {
                @Override
                public void onSuccess() {
                    loadPages();
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    @Override
    public void invalidate(int position) {
        try {
            FacebookPageListResponse.PageData pageData = FacebookMgr.getInstance().getPageList().get(position);
            FacebookMgr.getInstance().setSelectedPage(pageData);
            refreshPages();
            finish();
        } catch (Exception e) {
            LogHelper.error("FacebookSharePageActivity", e);
        }
    }

    public final void loadPages() {
        LogHelper.debug("FacebookSharePageActivity", "loadPages");
        showProgress();
        FacebookMgr.getInstance().loadPublicPages(new FacebookMgr.LoadPublicPageCallback() {
            @Override
            public void onResponse(List<FacebookPageListResponse.PageData> pageList) {
                try {
                    hideProgress();
                    // Stores the fetched list in FacebookMgr, where invalidate reads it by
                    // position.
                    FacebookMgr.getInstance().setPageList(pageList);
                    refreshPages();
                } catch (Exception e) {
                    LogHelper.error("FacebookSharePageActivity", e);
                }
            }
        });
    }

    public final void refreshPages() {
        pageAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * The none row's check shows only while no page is selected.
     */
    public final void updateEmptyView() {
        emptyTextView.setText(R.string.lazada_light_publish_page_list_none);
        emptyIcon.setVisibility(FacebookMgr.getInstance().getSelectedPage() == null ? View.VISIBLE : View.GONE);
    }
}
