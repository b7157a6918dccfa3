/*
 * RecyclerView adapter backed by an Android Cursor, whose row count and stable ids come from the
 * cursor's "_id" column. The cursor is replaced through swapCursor or changeCursor, and each swap
 * moves the content and data-set observers from the old cursor to the new one. When the cursor is
 * invalidated or requeried, dataValid changes and the whole list is redrawn. Content changes are
 * only forwarded to the onContentChanged hook. Subclasses implement bindView to fill a holder from
 * the cursor.
 */
package com.global.seller.center.middleware.ui.view.recyclerview;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.widget.FilterQueryProvider;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Bit flag tested by init; the constructor always passes it, so an adapter built that way
     * always has both observers.
     */
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 0x02;
    /**
     * False while there is no cursor or after the cursor reports invalidation; counts and ids then
     * read as zero.
     */
    public boolean dataValid;
    public int rowIdColumn;
    public BaseRecyclerCursorAdapter<VH>.CursorContentObserver contentObserver;
    public DataSetObserver dataSetObserver;
    public Cursor cursor;
    public Context context;
    public FilterQueryProvider filterQueryProvider;

    /**
     * Because init calls setHasStableIds, the adapter must be built before it is attached to a
     * RecyclerView, which rejects that change while observers are registered.
     */
    public BaseRecyclerCursorAdapter(Context context, Cursor cursor) {
        this.init(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
    }

    /**
     * Closes the replaced cursor. swapCursor returns null for the same cursor, so passing the
     * current one again never closes it.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = this.swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    public CharSequence convertToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    public void onContentChanged() {
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void init(Context context, Cursor c, int flags) {
        boolean cursorPresent = c != null;
        cursor = c;
        dataValid = cursorPresent;
        this.context = context;
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no "_id" column.
        rowIdColumn = cursorPresent ? c.getColumnIndexOrThrow("_id") : -1;
        if ((flags & 2) == 2) {
            contentObserver = new CursorContentObserver();
            dataSetObserver = new CursorDataSetObserver();
        } else {
            contentObserver = null;
            dataSetObserver = null;
        }
        if (cursorPresent) {
            if (contentObserver != null) {
                c.registerContentObserver(contentObserver);
            }
            if (dataSetObserver != null) {
                c.registerDataSetObserver(dataSetObserver);
            }
        }
        // Stable ids rely on getItemId returning each row's "_id" value.
        setHasStableIds(true);
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Passing the current cursor returns null, so no observers are moved and no redraw
        // happens.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        if (oldCursor != null) {
            // The observers are detached before the old cursor is returned, so they get no further
            // events from a cursor the caller may close.
            if (contentObserver != null) {
                oldCursor.unregisterContentObserver(contentObserver);
            }
            if (dataSetObserver != null) {
                oldCursor.unregisterDataSetObserver(dataSetObserver);
            }
        }
        cursor = newCursor;
        if (newCursor != null) {
            if (contentObserver != null) {
                newCursor.registerContentObserver(contentObserver);
            }
            if (dataSetObserver != null) {
                newCursor.registerDataSetObserver(dataSetObserver);
            }
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            notifyDataSetChanged();
        }

        // The caller owns the returned cursor and must close it; changeCursor does this.
        return oldCursor;
    }

    public Object getItem(int position) {
        // Moves the shared cursor, so the returned object is the cursor itself positioned at that
        // row.
        if (dataValid && cursor != null) {
            cursor.moveToPosition(position);
            return cursor;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null) {
            // Returns 0 when the position is past the cursor's rows; otherwise the "_id" value at
            // rowIdColumn.
            if (cursor.moveToPosition(position)) {
                return cursor.getLong(rowIdColumn);
            } else {
                return 0;
            }
        }
        return 0;
    }

    public abstract void bindView(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Hands over the shared cursor as it stands.
        bindView(holder, cursor);
    }

    public class CursorDataSetObserver extends DataSetObserver {
        private CursorDataSetObserver() {
        }

        @Override
        public void onChanged() {
            // Fired when the cursor reports changed data, which marks the data valid again and
            // redraws every row.
            BaseRecyclerCursorAdapter.this.dataValid = true;
            BaseRecyclerCursorAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            BaseRecyclerCursorAdapter.this.dataValid = false;
            BaseRecyclerCursorAdapter.this.notifyDataSetChanged();
        }
    }

    public class CursorContentObserver extends ContentObserver {

        public CursorContentObserver() {
            // The Handler is bound to the looper of the thread that creates the observer, which
            // onChange runs on.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Also reports changes made through the same observer.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

}
