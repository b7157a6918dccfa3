/*
 * Shows a floating overlay window that lists captured network requests. setValue receives request
 * and response events; while the console is showing, it packs each one into a Message so the
 * Handler updates networkMap and apiList on its own looper thread. Event type 1 adds a request
 * that passes the URL filter to the top of the list. Event type 2 copies the response JSON into
 * the entry already stored under the same key. show builds the window, wires the clear, close,
 * item and filter actions, and creates the data structures; dismiss removes the window but keeps
 * the collected data.
 */
package com.tmall.wireless.disguiser.charles.console;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import anetwork.channel.interceptor.InterceptorManager;

import com.tmall.wireless.disguiser.charles.model.NetApi;
import com.tmall.wireless.disguiser.charles.model.NetParameter;

import deps.disguiser.sdk.core.R;
import deps.disguiser.sdk.core.charles.CharlesInterceptor;
import deps.disguiser.sdk.core.util.OverlayPermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CharlesConsole implements IEventConsole {

    private WindowManager windowManager = null;
    private View rootView = null;
    private CharlesCallBack callBack = null;
    private boolean showing = false;
    private Context context = null;
    /**
     * Uses HashMap lookup, so a response event finds its entry only if its NetApi key is equal, by
     * equals and hashCode, to the key sent with the request.
     */
    private HashMap<NetApi, NetParameter> networkMap = null;
    /**
     * Holds the same keys as networkMap, newest first, in display order.
     */
    private List<NetApi> apiList = null;
    private ListView listView;

    private ApiAdapter apiAdapter;

    private EditText filterEditText;

    /**
     * These match the netEventType values handled by the Handler: 1 adds a request row and 2
     * attaches a response.
     */
    public static final int VIEW_TYPE_REQUEST = 1;
    public static final int VIEW_TYPE_RESPONSE = 2;

    public CharlesCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CharlesCallBack callBack) {
        this.callBack = callBack;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A URL is accepted only if it contains none of the listed resource fragments and, when the
     * filter box is non-empty, also contains the filter text as a plain substring. With filter
     * "cart", a path like api/cart/get passes, while one ending in cart.png is rejected by the
     * fragment list.
     */
    private boolean isUrlAccepted(String url) {
        String filterString = "";
        if (filterEditText != null) {
            filterString = filterEditText.getText().toString();
        }
        boolean filterApi = !(url.contains("jpg")
                || url.contains("webp")
                || url.contains("/fileware/")
                || url.contains(".htm")
                || url.contains(".js")
                || url.contains(".gif")
                || url.contains(".ico")
                || url.contains(".png"));

        if (TextUtils.isEmpty(filterString)) {
            return filterApi;
        } else {
            if (filterApi) {
                if (url.contains(filterString)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Created with no looper argument, so it runs on the thread that constructs the console, and
     * the list and adapter are changed there rather than on the thread calling setValue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("ddtest", "networkMap: " + System.identityHashCode(networkMap));
            switch (msg.what) {
                case 1:
                    // Request events that arrive before show has built the list view are dropped.
                    if (listView != null) {
                        Bundle data = msg.getData();
                        NetApi key = (NetApi) data.getSerializable("key");
                        NetParameter val = (NetParameter) data.getSerializable("val");
                        // Filtering happens on arrival, so later edits to the filter text do not
                        // re-filter rows already shown.
                        if (isUrlAccepted(key.url_api)) {
                            networkMap.put(key, val);
                            apiList.add(0, key);
                            apiAdapter.notifyDataSetChanged();
                        }

                    }
                    break;
                case 2:
                    Bundle data = msg.getData();
                    NetApi key = (NetApi) data.getSerializable("key");
                    NetParameter val = (NetParameter) data.getSerializable("val");
                    // Only entries already present are updated, so a response whose request was
                    // filtered out or cleared is ignored; just the response text is copied, and
                    // the adapter is not notified.
                    NetParameter parameter = networkMap.get(key);
                    if (parameter != null) {
                        parameter.response_jsonText = val.response_jsonText;
                        networkMap.put(key, parameter);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Unwraps ContextWrapper layers recursively until it finds an Activity, and returns null for
     * null or for a chain with no Activity.
     */
    private static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }


    @Override
    public void setValue(NetApi key, NetParameter val, int netEventType) {
        // Events are dropped while showing is false, so nothing from before show or after dismiss
        // appears.
        if (!showing) {
            return;
        }
        Message message = new Message();
        Bundle data = new Bundle();
        data.putSerializable("val", val);
        data.putSerializable("key", key);
        // netEventType becomes msg.what, so only the values 1 and 2 have any effect.
        message.what = netEventType;
        message.setData(data);
        handler.sendMessage(message);
    }

    public class ApiAdapter extends BaseAdapter {

        /**
         * The inflater is read from context when the adapter is built in show, so setContext must
         * be called before show.
         */
        public LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return apiList.size();
        }

        @Override
        public Object getItem(int position) {
            return apiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Uses view recycling: a row is inflated and tagged with its holder only when no
            // recycled view is supplied, and otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.charles_event_item, null);
                viewHolder = initViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            setViewHolderValue(viewHolder, convertView, position);

            return convertView;
        }

        private ViewHolder initViewHolder(View convertView) {
            ViewHolder viewHolder = new ViewHolder();
            ViewHolder.setTextView(viewHolder, (TextView) convertView.findViewById(
                    R.id.tv_charles_content));

            return viewHolder;
        }

        private void setViewHolderValue(ViewHolder viewHolder, View convertView, int position) {
            NetApi key = apiList.get(position);
            // Builds the URL on the first line, then size, time and status on the second, e.g.
            // bodySize：512B, costTime:30ms and statusCode:200.
            ViewHolder.getTextView(viewHolder).setText(key.url_api+"\nbodySize："+key.responseLength+"B\tcostTime:"+key.costTime+"ms\tstatusCode:"+key.statusCode);
        }

        public class ViewHolder {
            private TextView textView;

            public static TextView getTextView(ViewHolder viewHolder) {
                return viewHolder.textView;
            }

            public static TextView setTextView(ViewHolder viewHolder, TextView textView) {
                viewHolder.textView = textView;
                return textView;
            }
        }
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void show() {
        // Repeated show calls are ignored while the window is up.
        if (showing) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // API 19 to 24 get a toast window and other versions a phone window; 26 and above then
        // override both with the application overlay type.
        lp.type = Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 24 ?
                WindowManager.LayoutParams.TYPE_TOAST :
                WindowManager.LayoutParams.TYPE_PHONE;


        if (Build.VERSION.SDK_INT >= 26) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // The window is not focusable, so key input goes to the app underneath.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.format = -3;
        lp.width = -2;
        lp.height = -2;
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Without overlay permission on API 26 and above, it requests the permission and returns
        // with showing still false, so show must be called again after it is granted.
        if (Build.VERSION.SDK_INT >= 26 && !OverlayPermissionUtils.canDrawOverlays(getActivity(context))) {
            OverlayPermissionUtils.requestPermission(getActivity(context));
            return;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.charles_event_console, null);

        windowManager.addView(rootView, lp);
        listView = (ListView) rootView.findViewById(R.id.lv_charles_console);
        TextView clearButton = (TextView) rootView.findViewById(R.id.tv_clear);
        TextView closeButton = (TextView) rootView.findViewById(R.id.tv_close);

        filterEditText = (EditText) rootView.findViewById(R.id.edt_spilt);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkMap.clear();
                apiList.clear();
                apiAdapter.notifyDataSetChanged();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first CharlesInterceptor found and then breaks, so shifted indices
                // are never used after the removal, and then closes the window.
                int size = InterceptorManager.getSize();
                for (int i = 0; i < size; i++) {
                    if (InterceptorManager.getInterceptor(i).getClass() == CharlesInterceptor.class) {
                        InterceptorManager.removeInterceptor(InterceptorManager.getInterceptor(i));
                        break;
                    }
                }
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position maps through apiList to its stored NetParameter, including
                // any response text copied in by a type 2 event.
                NetParameter netParameter = networkMap.get(apiList.get(position));
                if (callBack != null) {
                    callBack.onShowDetailListener(netParameter);
                }
            }
        });
        // Tapping the filter box opens CharlesFilterConsole; the chosen text first clears all rows
        // and then becomes the filter, so only new matching requests appear.
        filterEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharlesFilterConsole charlesFilterConsole = new CharlesFilterConsole();
                charlesFilterConsole.setContext(context);
                charlesFilterConsole.show();
                charlesFilterConsole.setFilterCallback(new CharlesFilterConsole.FilterCallback() {
                    @Override
                    public void onFilterCallback(String content) {
                        clearButton.performClick();
                        filterEditText.setText(content);
                    }
                });
            }
        });

        // A new adapter is made on every show, but the map and list are created only once and
        // survive dismiss, so earlier rows reappear on the next show.
        apiAdapter = new ApiAdapter();
        if (networkMap == null) {
            networkMap = new HashMap<>();
        }
        Log.d("ddtest", "networkMap  when show: " + System.identityHashCode(networkMap));
        if (apiList == null) {
            apiList = new ArrayList<>();
        }
        listView.setAdapter(apiAdapter);

        // showing is set last, after the list view and data exist, because setValue and the
        // Handler rely on both.
        showing = true;
    }

    @Override
    public void dismiss() {
        // On KitKat and above the view is removed only while it is attached; otherwise
        // windowManager and rootView are kept.
        if (windowManager != null) {
            if (rootView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (rootView.isAttachedToWindow()) {
                        windowManager.removeViewImmediate(rootView);
                        windowManager = null;
                        rootView = null;
                    }
                } else {
                    windowManager.removeViewImmediate(rootView);
                    windowManager = null;
                    rootView = null;
                }

            }

        }
        Log.d("ddtest", "networkMap  when dismiss: " + System.identityHashCode(networkMap));
        // showing is cleared even when no window was removed, which stops setValue from posting
        // further events.
        showing = false;
    }
}
