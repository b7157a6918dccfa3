/*
 * A list adapter that renders the same challenge card layout as GrowthItemView and reuses inflated
 * rows through a view holder. addData replaces or extends the backing list and notifies the list
 * view. getView binds a new or recycled row to the bean at its position. Each row's lock and
 * sign-up views are tagged with their position, so deferred work and clicks act on the bean the
 * row shows when they run. Taking a challenge sets the bean's status to 1 at once, posts the take
 * request, and refreshes the rows on either answer, restoring the old status on error.
 */
package com.global.seller.center.home.growthcenter.growthcenterlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.context.AppContext2;
import app.toast.ToastUtils2;

import com.global.seller.center.home.growthcenter.bean.GrowthBlockBean;
import com.global.seller.center.home.growthcenter.view.GrowthCardTimeCount;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GrowthListAdapter extends BaseAdapter {

    private int challengeId;
    private int challengeStatus;

    /**
     * Backing list; it is created in the constructor and afterwards only cleared or appended to,
     * so it is never null.
     */
    private ArrayList<GrowthBlockBean> growthList;
    private Context mContext;
    private boolean first;

    public GrowthListAdapter(Context context) {
        mContext = context;
        growthList = new ArrayList<>();
        first = true;
    }

    /**
     * With clean true, the old rows are dropped first; a null or empty list then leaves the
     * adapter empty, so addData(null, true) clears it. The list view is notified in every case.
     */
    public void addData(ArrayList<GrowthBlockBean> list, boolean clean) {
        if (clean) {
            growthList.clear();
        }

        if (list != null && list.size() > 0) {
            growthList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void cleanData() {
        growthList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return growthList.size();
    }

    @Override
    public Object getItem(int i) {
        return growthList.get(i);
    }

    /**
     * Ids are positions, so they do not stay with an item when the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rebinds every view on each call, including resets for beans without tasks, because a
     * recycled row still holds the values of the bean it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters from the row layout's root are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_growth_list, null);
            viewHolder = new ViewHolder();
            ViewHolder.setRewardView(viewHolder, convertView.findViewById(R.id.iv_reward));
            ViewHolder.setTitle(viewHolder, (TextView) convertView.findViewById(R.id.tv_title));
            ViewHolder.setDesc(viewHolder, (TextView) convertView.findViewById(R.id.tv_desc));
            ViewHolder.setTaskTitle(viewHolder, (TextView) convertView.findViewById(R.id.growth_hint_title));
            ViewHolder.setTaskDesc(viewHolder, (TextView) convertView.findViewById(R.id.tv_task_desc));
            ViewHolder.setTimeCount(viewHolder, (GrowthCardTimeCount) convertView.findViewById(R.id.layout_reward_time_count));
            ViewHolder.setGo(viewHolder, (TextView) convertView.findViewById(R.id.tv_go));
            ViewHolder.setMore(viewHolder, convertView.findViewById(R.id.btn_more));
            ViewHolder.setSignUp(viewHolder, convertView.findViewById(R.id.tv_sign));
            ViewHolder.setContainer(viewHolder, convertView.findViewById(R.id.container));
            ViewHolder.setLock(viewHolder, convertView.findViewById(R.id.layout_lock));
            // The holder travels on the row, so recycled rows skip the view lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GrowthBlockBean bean = growthList.get(position);
        ViewHolder.getRewardView(viewHolder).setVisibility(bean.hasReward ? View.VISIBLE : View.GONE);
        ViewHolder.getTitle(viewHolder).setText(bean.name);
        ViewHolder.getDesc(viewHolder).setText(bean.description);

        if (bean.tasks != null && bean.tasks.size() > 0) {
            ViewHolder.getTaskTitle(viewHolder).setText(bean.tasks.get(0).title);
            ViewHolder.getTaskDesc(viewHolder).setText(bean.tasks.get(0).description);
            ViewHolder.getMore(viewHolder).setVisibility(bean.tasks.size() > 1 ? View.VISIBLE : View.GONE);
            ViewHolder.getGo(viewHolder).setVisibility(bean.status > 0 && bean.tasks.get(0).status == 0 ? View.VISIBLE : View.GONE);
            // This navigates to the bean's own link, whereas GrowthItemView uses the first task's
            // link.
            ViewHolder.getGo(viewHolder).setOnClickListener(view -> ServiceLocator.getInstance().getService(INavigatorService.class).navigate(AppContext2.getContext(), bean.link));
        } else {
            ViewHolder.getTaskTitle(viewHolder).setText("");
            ViewHolder.getTaskDesc(viewHolder).setText("");
            ViewHolder.getMore(viewHolder).setVisibility(View.GONE);
            ViewHolder.getGo(viewHolder).setVisibility(View.GONE);
        }

        // A deadline of -1 hides the countdown; any other value shows it.
        if (bean.deadline != -1L) {
            ViewHolder.getTimeCount(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getTimeCount(viewHolder).setTime(0, 0, bean.deadline);
        } else {
            ViewHolder.getTimeCount(viewHolder).setVisibility(View.GONE);
        }

        // The position tag lets the posted runnable tell whether the row was recycled for another
        // position before it ran.
        ViewHolder.getLock(viewHolder).setTag(position);
        if (bean.lock) {
            ViewHolder.getLock(viewHolder).setVisibility(View.VISIBLE);
            // Raised above its siblings so the overlay covers the card.
            ViewHolder.getLock(viewHolder).bringToFront();
            ViewHolder.getLock(viewHolder).post(new Runnable() {
                @Override
                public void run() {
                    // Applies the container height only if the row still shows this position.
                    // setLayoutParams then re-lays out the lock view.
                    if (((int) ViewHolder.getLock(viewHolder).getTag()) == position) {
                        ViewGroup.LayoutParams params = ViewHolder.getLock(viewHolder).getLayoutParams();
                        params.height = ViewHolder.getContainer(viewHolder).getHeight();
                        ViewHolder.getLock(viewHolder).setLayoutParams(params);
                    }

                }
            });
        } else {
            ViewHolder.getLock(viewHolder).setVisibility(View.GONE);
        }

        // Sign-up shows only for unlocked beans with status 0 or below; after a take, the bean's
        // status is 1, so the next refresh hides it.
        ViewHolder.getSignUp(viewHolder).setVisibility(bean.lock || bean.status > 0 ? View.GONE : View.VISIBLE);
        // The click reads the position from this tag at click time rather than using the captured
        // bean, so a recycled row signs up the bean it shows now.
        ViewHolder.getSignUp(viewHolder).setTag(position);
        ViewHolder.getSignUp(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    GrowthBlockBean bean = growthList.get((int) v.getTag());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("challengeId", String.valueOf(bean.id));
                    final int oldStatus = bean.status;
                    // Set before the request, so any refresh made before the answer already hides
                    // sign-up, and it shows Go if the first task is still open.
                    bean.status = 1;
                    NetUtil.postMtopMaybeCached("mtop.lazada.lsms.growthcenter.challenge.take", params, false, new AbsMtopListener() {
                        @Override
                        public void onResponseError(String retCode, String retMsg, JSONObject data) {
                            Context context = AppContext2.getContext();
                            ToastUtils2.showShortPostToastText(context, context.getString(R.string.lazada_dashboard_sign_fail) + retMsg);
                            // Restores the status and refreshes the rows, so sign-up shows again.
                            bean.status = oldStatus;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                            ToastUtils2.showShortResToast(AppContext2.getContext(), R.string.lazada_dashboard_sign_up_success);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        return convertView;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public void setChallengeStatus(int challengeStatus) {
        this.challengeStatus = challengeStatus;
    }

    public void signUpNotify(int challengeId) {
        if (growthList == null) {
            return;
        }

        for (int i = 0; i < growthList.size(); i++) {
            int id = growthList.get(i).id;
        }
    }

    /**
     * Caches one row's child views. The static getters and setters take the holder as an argument,
     * and each setter returns the view it stored.
     */
    public static class ViewHolder {
        public View rewardView;
        public TextView title;
        public TextView desc;
        public TextView taskTitle;
        public TextView taskDesc;
        public GrowthCardTimeCount timeCount;
        public TextView go;
        public View more;
        public View signUp;
        public View container;
        public View lock;

        public static View getRewardView(ViewHolder viewHolder) {
            return viewHolder.rewardView;
        }

        public static View setRewardView(ViewHolder viewHolder, View view) {
            viewHolder.rewardView = view;
            return view;
        }

        public static TextView getTitle(ViewHolder viewHolder) {
            return viewHolder.title;
        }

        public static View getLock(ViewHolder viewHolder) {
            return viewHolder.lock;
        }

        public static View setLock(ViewHolder viewHolder, View view) {
            viewHolder.lock = view;
            return view;
        }

        public static TextView setTitle(ViewHolder viewHolder, TextView view) {
            viewHolder.title = view;
            return view;
        }

        public static TextView getDesc(ViewHolder viewHolder) {
            return viewHolder.desc;
        }

        public static TextView setDesc(ViewHolder viewHolder, TextView view) {
            viewHolder.desc = view;
            return view;
        }

        public static TextView getTaskTitle(ViewHolder viewHolder) {
            return viewHolder.taskTitle;
        }

        public static TextView setTaskTitle(ViewHolder viewHolder, TextView view) {
            viewHolder.taskTitle = view;
            return view;
        }

        public static TextView getTaskDesc(ViewHolder viewHolder) {
            return viewHolder.taskDesc;
        }

        public static TextView setTaskDesc(ViewHolder viewHolder, TextView view) {
            viewHolder.taskDesc = view;
            return view;
        }

        public static GrowthCardTimeCount getTimeCount(ViewHolder viewHolder) {
            return viewHolder.timeCount;
        }

        public static GrowthCardTimeCount setTimeCount(ViewHolder viewHolder, GrowthCardTimeCount view) {
            viewHolder.timeCount = view;
            return view;
        }

        public static TextView getGo(ViewHolder viewHolder) {
            return viewHolder.go;
        }

        public static TextView setGo(ViewHolder viewHolder, TextView view) {
            viewHolder.go = view;
            return view;
        }

        public static View getMore(ViewHolder viewHolder) {
            return viewHolder.more;
        }

        public static View setMore(ViewHolder viewHolder, View view) {
            viewHolder.more = view;
            return view;
        }

        public static View getSignUp(ViewHolder viewHolder) {
            return viewHolder.signUp;
        }

        public static View setSignUp(ViewHolder viewHolder, View view) {
            viewHolder.signUp = view;
            return view;
        }

        public static View getContainer(ViewHolder viewHolder) {
            return viewHolder.container;
        }

        public static View setContainer(ViewHolder viewHolder, View view) {
            viewHolder.container = view;
            return view;
        }
    }
}
