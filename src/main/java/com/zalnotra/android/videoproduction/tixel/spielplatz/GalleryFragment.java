/*
 * Shows media store content through a LiveQuery whose query can be switched at runtime. QUERY_LIST
 * holds four query functions, for videos, images, video thumbnails and image thumbnails. The inner
 * ViewModel's queryIndex picks one of them and installs it in the LiveQuery. onCreate builds the
 * view model, which installs the first query, and onStart and onStop start and stop the live
 * query.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.android.content.LiveQuery;
import com.zalnotra.android.videoproduction.tixel.android.content.Queries;
import com.zalnotra.android.videoproduction.tixel.android.content.UserMedia;
import com.zalnotra.android.videoproduction.tixel.spielplatz.content.UserMediaListAdapter;
import com.taobao.tixel.api.function.BiFunction;
import com.taobao.tixel.api.function.Function;

import java.util.Arrays;
import java.util.List;

public class GalleryFragment extends Fragment {
    /**
     * Position i here is the query used when queryIndex is i. getQueryNameArray reads labels from
     * a resource array that is indexed the same way.
     */
    private static final List<BiFunction<Context, Function<Cursor, UserMedia>[], Cursor>> QUERY_LIST = Arrays.asList(
            new BiFunction<Context, Function<Cursor, UserMedia>[], Cursor>() {
                @Override
                public Cursor apply(Context context, Function<Cursor, UserMedia>[] columnMapping) {
                    return Queries.listMediaStoreVideos(context, columnMapping);
                }
            },
            new BiFunction<Context, Function<Cursor, UserMedia>[], Cursor>() {
                @Override
                public Cursor apply(Context context, Function<Cursor, UserMedia>[] columnMapping) {
                    return Queries.listMediaStoreImages(context, columnMapping);
                }
            },
            new BiFunction<Context, Function<Cursor, UserMedia>[], Cursor>() {
                @Override
                public Cursor apply(Context context, Function<Cursor, UserMedia>[] columnMapping) {
                    return Queries.listMediaStoreVideoThumbnails(context, columnMapping);
                }
            },
            new BiFunction<Context, Function<Cursor, UserMedia>[], Cursor>() {
                @Override
                public Cursor apply(Context context, Function<Cursor, UserMedia>[] columnMapping) {
                    return Queries.listMediaStoreImageThumbnails(context, columnMapping);
                }
            }
    );

    private UserMediaListAdapter adapter;
    private ViewModel viewModel;

    public class ViewModel extends BaseObservable {
        public final LiveQuery<UserMedia> liveQuery;

        /**
         * Defaults to 0, the videos query. Values outside 0 to 3 make QUERY_LIST.get throw
         * IndexOutOfBoundsException in doQueryIndexChanged.
         */
        private int queryIndex;

        @Bindable
        public int getQueryIndex() {
            return queryIndex;
        }

        public String[] getQueryNameArray() {
            return getResources().getStringArray(R.array.media_store_live_query_list);
        }

        public void setQueryIndex(int queryIndex) {
            // Setting the same index does nothing, so writing back the current bound value does
            // not reinstall the query.
            if (this.queryIndex == queryIndex) {
                return;
            }
            this.queryIndex = queryIndex;
            doQueryIndexChanged();
        }

        public ViewModel() {
            // Needs the fragment's context, so it can only be constructed once the fragment is
            // attached, as in onCreate. The following call installs query 0.
            liveQuery = new LiveQuery<>(getContext());
            doQueryIndexChanged();
        }

        private void doQueryIndexChanged() {
            // Replaces the query function on the same LiveQuery object, so anything holding
            // liveQuery keeps a valid reference.
            liveQuery.setQuery(QUERY_LIST.get(queryIndex));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getContext();

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The query runs only between start and stop.
        viewModel.liveQuery.start();
    }

    @Override
    public void onStop() {
        viewModel.liveQuery.stop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.unbind();
        }
        super.onDestroyView();
    }
}
