/*
 * Base dialog that shows terms items in a vertical list. onCreate sets the layout, makes the close
 * icon dismiss the dialog, sets the title from getTitle, and gives the RecyclerView a linear
 * layout manager, a divider and the adapter from createAdapter; each view lookup is null-checked.
 * Subclasses supply the title and the adapter. Because createAdapter runs inside onCreate, setData
 * must be called before the dialog is first shown if the adapter reads data.
 */
package app.chat.flow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import app.common.BaseDialog;

/**
 * 服务条款展示对话框基类，具体的内容通过Recyclerview展示
 * 继承此类，设置对话框包含的内容数据，实现createAdapter方法
 */
public abstract class TermsAndConditionsDialog<Data> extends BaseDialog implements View.OnClickListener {

    @Nullable
    public Data data;

    /**
     * Static, so one value is shared by every instance of every subclass.
     */
    public static boolean shownOnce = false;

    public TermsAndConditionsDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 设置条目数据
     */
    public void setData(@NonNull Data data) {
        this.data = data;
    }

    @Override
    public void onInit() {
    }

    /**
     * Any view registered with this listener dismisses the dialog; here only the close icon is
     * registered.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_terms_and_condictions);

        View close = findViewById(R.id.iv_tc_close);
        if (close != null) {
            close.setOnClickListener(this);
        }

        TextView title = findViewById(R.id.tv_tc_title);
        if (title != null) {
            title.setText(getTitle());
        }

        RecyclerView recyclerView = findViewById(R.id.rv_tc_list);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            // The divider follows the layout manager's orientation, which is vertical for the
            // default LinearLayoutManager.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                    layoutManager.getOrientation());
            dividerItemDecoration.setDrawable(getContext()
                    .getResources().getDrawable(R.drawable.terms_and_conditions_divider_line));
            recyclerView.addItemDecoration(dividerItemDecoration);
            // Called on each onCreate, so the adapter sees whatever data holds at that moment.
            recyclerView.setAdapter(createAdapter());
        }
    }

    /**
     * 标题文字
     */
    public abstract String getTitle();

    /**
     * 创建RecyclerView.Adapter子类的实例
     */
    public abstract RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter();
}
