/*
 * Shows a page of server-defined widgets in a RecyclerView, with a MultipleStatusView for the
 * loading, content and error states. initView reads a remote config flag to choose the loading
 * path. The Rx path zips a page-protocol request with a dashboard request and joins their widget
 * lists. The other path lets WidgetManager fetch the page and build it in one call. Both paths add
 * a 12dp top gap above performance label widgets. Widget clicks of type 150 open a dialog that
 * lists description entries, and the Rx subscription is held in disposables until onDestroy
 * disposes it.
 */
package com.global.seller.center.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.IWidgetCreatedExListener;
import com.global.seller.center.business.dynamic.framework.ProtocolFetcher;
import com.global.seller.center.business.dynamic.framework.ProtocolListener;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.home.my_performance.MyPerformanceLabelWidget;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import app.locale2.CountryLocale;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

/**
 * WidgetManager is built with this activity as its click listener, so widget clicks arrive at
 * onClick(View, Object, int).
 */
public class MyPerformanceActivity extends AbsBaseActivity implements WidgetClickListener {

    public MultipleStatusView statusView;
    public WidgetManager widgetManager;
    public RecyclerView recyclerView;

    /**
     * Gets one entry for each Rx load, so each retry adds another; all are disposed together in
     * onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Serializes a map with the single entry clientSysName=Android; both load paths send it as the
     * page-protocol request data.
     */
    public final String buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("clientSysName", "Android");
        return ReflectUtil.convertMapToDataStr(params);
    }

    /**
     * Needs statusView, widgetManager and recyclerView, so it may only run after onCreate has
     * bound them; it is also the retry action.
     */
    public final void loadHomeWidgetsRx() {
        statusView.showLoading();
        Observable<List<WidgetEntity>> originWidgetSource = Observable.create(new ObservableOnSubscribe<List<WidgetEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<WidgetEntity>> emitter) throws Exception {
                // Every callback emits at most one list and never calls onComplete, so the source
                // can't finish without an error.
                ProtocolFetcher.fetchProtocol("mtop.global.merchant.mobile.homepage.data.index.page", buildParams(), true, new ProtocolListener<WidgetEntity>() {
                    @Override
                    public void onGetProtocolData(List<WidgetEntity> entities) {
                        // Handle Rxjava cancel
                        if (emitter.isDisposed()) {
                            return;
                        }

                        // A null or empty result errors the whole zip, which reaches onError
                        // below.
                        if (entities == null || entities.isEmpty()) {
                            emitter.onError(new Throwable("get data error!"));
                        } else {
                            emitter.onNext(entities);
                        }
                    }
                });
            }
        }).map(new Function<List<WidgetEntity>, List<WidgetEntity>>() {
            @Override
            public List<WidgetEntity> apply(@NonNull List<WidgetEntity> widgetEntities) throws Exception {
                // Drop the trailing entries after the last "my_performance_label" widget
                if (!widgetEntities.isEmpty()) {
                    // Walks backwards and stops at the first label from the end; names [A, label,
                    // B, C] become [A, label], and a list with no label is emptied entirely.
                    for (int i = widgetEntities.size() - 1; i >= 0; i--) {
                        if (!TextUtils.equals(widgetEntities.get(i).name, "my_performance_label")) {
                            widgetEntities.remove(i);
                        } else {
                            break;
                        }
                    }
                }
                return widgetEntities;
            }
        });

        // Dashboard source; its widgets are appended after the trimmed page widgets.
        Observable<List<WidgetEntity>> taskTabSource = Observable.create(new ObservableOnSubscribe<List<WidgetEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<WidgetEntity>> emitter) throws Exception {
                JSONObject jsonObject = new JSONObject();
                // Country code is upper-cased and language lower-cased, so language "EN" with
                // country "sg" gives venture "SG" and lang "en_SG".
                jsonObject.put("venture", CountryLocale.getCountryCode().toUpperCase());
                jsonObject.put("lang", CountryLocale.getLanguageCode().toLowerCase() + "_" + CountryLocale.getCountryCode().toUpperCase());

                // onCache routes cached data through onResponseSuccess, so each cache or network
                // callback can emit a list; zip pairs the n-th list of each source.
                NetUtil.postStringMaybeCached("mtop.lazada.sycm.dashboard.realtime.key.external.detailV2", jsonObject.toJSONString(), true, new AbsMtopCacheResultListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.onError(new Throwable(retMsg));
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject data) {
                        if (data != null) {
                            try {
                                // Expects data.data.model.widgets; a missing "data" or "model"
                                // object throws JSONException, which falls through to the error
                                // below.
                                org.json.JSONObject dataJson = data.getJSONObject("data");
                                dataJson = dataJson.getJSONObject("model");
                                String widgetString = dataJson.optString("widgets");
                                List<WidgetEntity> widgetEntities = JSON.parseArray(widgetString, WidgetEntity.class);
                                emitter.onNext(widgetEntities);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached when data is null or parsing failed; going through
                        // onResponseError applies its disposed check and sends an error with code
                        // "-1".
                        onResponseError("-1", "get data error!", null);
                    }

                    @Override
                    public void onCache(org.json.JSONObject data) {
                        onResponseSuccess("onCache", "onCache", data);
                    }
                });
            }
        });

        // Zip emits only once both sources have produced a list, and an error from either ends the
        // stream; observeOn moves the subscriber to the main thread because it touches views.
        Observable.zip(originWidgetSource, taskTabSource, new BiFunction<List<WidgetEntity>, List<WidgetEntity>, List<WidgetEntity>>() {
            @NonNull
            @Override
            public List<WidgetEntity> apply(@NonNull List<WidgetEntity> pageWidgets, @NonNull List<WidgetEntity> dashboardWidgets) throws Exception {
                List<WidgetEntity> result = new ArrayList<>();
                result.addAll(pageWidgets);
                result.addAll(dashboardWidgets);
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<WidgetEntity>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull List<WidgetEntity> widgetEntities) {
                // An empty combined list returns here and leaves the loading view showing.
                if (widgetEntities.isEmpty()) {
                    return;
                }
                widgetManager.createViewWithEntities(recyclerView, widgetEntities);
                statusView.showContent();
                // Clears decorations left by earlier loads, such as a retry, so the 12dp gaps
                // don't stack.
                for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; --i) {
                    recyclerView.removeItemDecorationAt(i);
                }
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        int position = parent.getChildAdapterPosition(view);
                        // Relies on adapter positions matching widgetEntities order: position 0
                        // always gets 12dp, and so does a label entity at, say, position 3.
                        if (position == 0 || TextUtils.equals(widgetEntities.get(position).name, "my_performance_label")) {
                            outRect.top = DisplayUtils.dpToPxInt(12);
                        }
                    }
                });
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed reload keeps content that is already visible; the error page shows only
                // when the list isn't visible.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                } else {
                    statusView.showError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * In this path WidgetManager performs the request and builds the widgets from the same request
     * data.
     */
    public final void loadHomeWidgets() {
        statusView.showLoading();
        widgetManager.createViewEx(recyclerView, "mtop.global.merchant.mobile.homepage.data.index.page", buildParams(), new IWidgetCreatedExListener() {
            @Override
            public void onError(String code, String msg) {
                if(recyclerView.getVisibility() == View.VISIBLE){

                }else{
                    statusView.showError();
                }
            }

            @Override
            public void onWidgetsCreated(final List<IWidget> widgets) {
                // Content is shown even when widgets is null or empty; the decoration is added
                // only for a non-empty list.
                statusView.showContent();
                if (widgets != null && !widgets.isEmpty()) {
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            int position = parent.getChildAdapterPosition(view);
                            // Unlike the Rx path, position 0 never gets the gap here, and the
                            // check uses the widget's type, not its entity name.
                            if (position != 0) {
                                IWidget widget = widgets.get(position);
                                if (widget instanceof MyPerformanceLabelWidget) {
                                    outRect.top = DisplayUtils.dpToPxInt(12);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public final void initView() {
        // The third argument is the fallback, so a missing key selects the Rx path; any value
        // other than "true" (case-insensitive) selects loadHomeWidgets.
        Boolean isNewData = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("home_page_ba_config", "new_data", "true"));
        if (isNewData) {
            loadHomeWidgetsRx();
        } else {
            loadHomeWidgets();
        }
    }

    /**
     * Dialog that lists title and description pairs; the list passed to the constructor is bound
     * to the ListView in onCreate.
     */
    public static class DescriptionDialog extends Dialog {

        public List<MyPerformanceLabelWidget.LabelEntity.Description> descriptions;
        public View closeButton;
        public ListAdapter adapter;
        public ListView listView;

        public DescriptionDialog(Context context, List<MyPerformanceLabelWidget.LabelEntity.Description> descriptions) {
            super(context);
            this.descriptions = descriptions;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.description_dialog_layout);

            listView = (ListView) findViewById(R.id.list_view);
            closeButton = findViewById(R.id.close_btn);
            closeButton.setOnClickListener(v -> onCloseClicked(v));

            adapter = new ListAdapter();
            listView.setAdapter(adapter);
            // setData calls notifyDataSetChanged, so the rows appear even though the adapter was
            // attached empty.
            adapter.setData(descriptions);
        }

        final private void onCloseClicked(View view) {
            dismiss();
        }

        /**
         * The private constructor limits creation to code inside DescriptionDialog.
         */
        public static class ListAdapter extends BaseAdapter {
            public List<MyPerformanceLabelWidget.LabelEntity.Description> mDescriptions;

            private ListAdapter() {

            }

            @Override
            public int getCount() {
                return mDescriptions == null ? 0 : mDescriptions.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates and looks up the TextViews only for a new row, caching them in a
                // ViewHolder tag that recycled rows reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_perf_desc_item_layout, parent, false);
                    ViewHolder holder = new ViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.desc = (TextView) convertView.findViewById(R.id.desc);
                    convertView.setTag(holder);
                }

                ViewHolder holder = (ViewHolder) convertView.getTag();
                // ListView calls getView only for positions below getCount, so mDescriptions is
                // non-null here.
                MyPerformanceLabelWidget.LabelEntity.Description description = mDescriptions.get(position);
                holder.title.setText(description.title);
                holder.desc.setText(description.desc);
                return convertView;
            }

            public static class ViewHolder {
                public TextView title;
                public TextView desc;
            }

            public void setData(List<MyPerformanceLabelWidget.LabelEntity.Description> descriptions) {
                mDescriptions = descriptions;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v, Object extra, int type) {
        // Only type 150 is handled; extra must be a list of Description, and a null or empty list
        // opens no dialog.
        switch (type) {
            case 150:
                List<MyPerformanceLabelWidget.LabelEntity.Description> descriptions = (List<MyPerformanceLabelWidget.LabelEntity.Description>) extra;
                if (descriptions != null && descriptions.size() > 0) {
                    new DescriptionDialog(MyPerformanceActivity.this, descriptions).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views and registers the label widget before initView, so the first load can map
     * "my_performance_label" entities to MyPerformanceLabelWidget.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();

        setContentView(R.layout.my_performance_layout);
        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initView();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        widgetManager = new WidgetManager(this, this, null);
        widgetManager.registerWidget("my_performance_label", MyPerformanceLabelWidget.class);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing also cancels any pending request, whose callbacks then return early on their
        // isDisposed checks.
        if (disposables.size() > 0) {
            disposables.dispose();
        }
    }
}
