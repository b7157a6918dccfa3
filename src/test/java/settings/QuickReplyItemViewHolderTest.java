package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;
import com.sc.lazada.me.im.view.QuickAdapter;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickReplyItemViewHolderTest {

    @Test
    public void quickReplyRowsShowTheirNumberAndTextAndReportClicksByPosition() {
        Application context = RuntimeEnvironment.getApplication();
        final List<Integer> invalidated = new ArrayList<>();
        QuickAdapter adapter = new QuickAdapter(context, invalidated::add);
        adapter.setData(new ArrayList<Object>(Arrays.asList("Hello", "Thanks")));

        FrameLayout parent = new FrameLayout(context);
        WidgetVH holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);

        QuickReplyItemViewHolder row = (QuickReplyItemViewHolder) holder.block;
        String message = context.getString(R.string.lazada_me_message);
        assertEquals(message + " 2", row.titleView.getText().toString());
        assertEquals("Thanks", row.contentView.getText().toString());
        assertSame(row.contentView, holder.itemView.findViewById(R.id.setting_quick_content));

        holder.itemView.performClick();
        assertEquals(Arrays.asList(1), invalidated);

        // A row whose item is no text keeps what it showed.
        adapter.setData(new ArrayList<Object>(Arrays.asList(42)));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Thanks", ((TextView) holder.itemView.findViewById(R.id.setting_quick_content)).getText().toString());
    }
}
