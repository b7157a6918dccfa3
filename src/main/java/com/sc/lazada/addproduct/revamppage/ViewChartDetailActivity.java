/*
 * Shows a size chart as an editable grid and submits it either as a new chart or as an update to
 * an existing one, depending on the mode passed in the launch intent. In add mode it asks
 * SizeChartModel for templates of a category, lets the user pick one, and renders that template's
 * header and content. In update mode it renders the chart passed in the intent right away. Tapping
 * a cell opens an input dialog that writes back into the table's array, and the title bar action
 * transposes that array back and sends it through the model. The model's callbacks hide the
 * loading indicator, report through AppMonitor, and finish with RESULT_OK on success.
 */
package com.sc.lazada.addproduct.revamppage;

import com.sc.lazada.addproduct.TitleBarAction;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.format.bg.IBackgroundFormat;
import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.table.TableData;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.sc.lazada.addproduct.GravityCenterTitleBar;
import com.sc.lazada.addproduct.revamppage.bean.SizeChartDetailBean;
import com.sc.lazada.addproduct.revamppage.bean.SizeChartListBean;
import com.sc.lazada.addproduct.revamppage.bean.SizeChartTemplateBean;
import com.sc.lazada.addproduct.revamppage.vm.SizeChartModel;

import d.e.a.a.d.b_2;
import d.e.a.a.e.c_2;
import d.e.a.a.e.i.a;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.product.listing.main.R;
import app.product.listing.main.widget.dialog.ContentDialog;

import java.lang.reflect.Array;
import java.util.List;

public class ViewChartDetailActivity extends AbsBaseActivity implements SizeChartModel.SizeChartTemplateListener, View.OnClickListener {


    private GravityCenterTitleBar titleBar;
    private TextView titleView;
    private TextView noteView;
    private SmartTable chartTable;
    private ViewGroup newTitleLayout;
    private View chooseSizeChartView;
    private EditText nameInput;

    /**
     * Stays -1 when the extra is missing; only TYPE_ADD and TYPE_UPDATE set up the screen, so any
     * other value leaves the table empty and adds no title bar action.
     */
    private int sizeChartType = -1;//尺寸表的类型(是查看大尺寸表的内容还是新建一个尺寸表)
    private SizeChartModel model;
    private String categoryId = "";
    /**
     * Rebuilt by each renderTable call and null until the first one; both submit paths return
     * early while it is null.
     */
    private a<String> chartData;
    /**
     * Set only by a successful template callback; submitCreate does nothing until it is set,
     * because it needs the template id, header and unit.
     */
    private SizeChartTemplateBean templateBean;
    /**
     * Filled by the template name list callback; the picker builds its items from it and maps a
     * tapped position back to an entry by the same index.
     */
    private List<SizeChartListBean> chartList;//列表

    public static final int TYPE_UPDATE = 0;//更新数据
    public static final int TYPE_ADD = 1;//新增

    /**
     * Comes from the intent in update mode; updateResult puts the edited content into it and
     * returns it to the caller.
     */
    private SizeChartDetailBean detailBean;//需要展示的尺寸内容

    private TextView chooseSizeChartTv;

    private SizeChartDetailBean newDetailBean;;

    /**
     * Bound to the main looper so model callbacks can post view updates and loading changes onto
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_view_chart_detail);
        // Views must be looked up before initData, which shows, hides and fills them.
        initView();
        initData();
    }

    private void initData() {
        model = new SizeChartModel();
        model.setTemplateListener(this);
        //从上一个页面获取需要传递的参数
        if (getIntent() != null) {
            sizeChartType = getIntent().getIntExtra("size_chart_type", -1);
            categoryId = getIntent().getStringExtra("category_id");
            detailBean =  (SizeChartDetailBean) getIntent().getSerializableExtra("size_chart_detail");

        }
        // Add mode needs a category; without one the screen closes. The table is not drawn here
        // and appears only once a template arrives through the listener callbacks.
        if (sizeChartType == TYPE_ADD) {
            if (TextUtils.isEmpty(categoryId)) {
                ToastUtils2.showShortToast(this, getString(R.string.error_view_hint));
                finish();
                return;
            }
            newTitleLayout.setVisibility(View.VISIBLE);
            model.obtainSizeChartTemplateObjByCat(categoryId);
            setupRightAction(R.string.product_listing_add, true);

        } else if (sizeChartType == TYPE_UPDATE) {
            // Update mode cannot work without the chart to edit, so a missing extra closes the
            // screen.
            if (detailBean == null) {
                ToastUtils2.showShortToast(this, getString(R.string.error_view_hint));
                finish();
                return;
            }
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(detailBean.name);
            // The stored header and content are drawn at once, with no network call before the
            // first render.
            renderTable(detailBean.header, detailBean.content);
            setupRightAction(R.string.product_listing_update, false);
        }
    }

    private void initView() {
        titleBar = (GravityCenterTitleBar) findViewById(R.id.title_bar);
        titleView = (TextView) findViewById(R.id.size_chart_title);
        noteView = (TextView) findViewById(R.id.size_chart_note);
        chartTable = (SmartTable) findViewById(R.id.size_chart_chart);
        newTitleLayout = (ViewGroup) findViewById(R.id.size_chart_new_title_layout);
        chooseSizeChartView = findViewById(R.id.size_chart_new_choose_size_chart);
        chooseSizeChartTv = (TextView)findViewById(R.id.size_chart_new_choose_size_chart_tv);
        nameInput = (EditText) findViewById(R.id.size_chart_new_input_name);

        chooseSizeChartView.setOnClickListener(this);
    }

    private void setupRightAction(int actionContent, boolean addType) {
        // addType is captured so that one title bar action can route to either submitCreate or
        // submitUpdate.
        TitleBarAction action = new TitleBarAction(actionContent, v -> onSubmitClick(addType, v));
        titleBar.addRightAction(action);
    }

    private void showSizeChartPicker() {
        // Showing a dialog on a finishing or destroyed activity fails, so the request is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.product_listing_sku_size_chart));
        final CharSequence[] items = buildPickerItems();
        // Null means no template list has been loaded yet, so tapping the row shows nothing.
        if (items == null) {
            return;
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped position in items, and buildPickerItems filled items from
                // chartList in the same order, so it indexes chartList directly.
                SizeChartListBean item = chartList.get(which);
                if (item == null) {
                    return;
                }
                // The label changes at once; after a successful load, obtainSizeChartTemplate
                // replaces it with the template's own name.
                chooseSizeChartTv.setText(item.label);
                model.obtainSizeChartTemplate(item.value);
                showLoading();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void showCellEditDialog(String content, Object cellInfo, int col, int row) {

        if (isFinishing() || isDestroyed()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_view_input, null);
        EditText input = (EditText) view.findViewById(R.id.input_dialog_input);
        TextView cancelButton = (TextView) view.findViewById(R.id.input_dialog_bt);
        input.setText(content);

        ContentDialog dialog = new ContentDialog(this);
        dialog.setContentView(view);
        dialog.show();

        // The button wired here commits the edit; col and row come from the table's click callback
        // and pick the cell to overwrite.
        cancelButton.setOnClickListener(v -> onCellEditConfirm(col, row, input, dialog, v));
    }

    /**
     * Called on the first render in update mode and again on every template load, each time
     * replacing chartData and the item click listener. Content is transposed before it reaches the
     * table, and both submit paths transpose it back, so the submitted layout matches what came
     * in.
     */
    private void renderTable(String[] titles, String[][] table) {

        chartData = a.S("", titles, transposeContent(table), new IDrawFormat<String>() {
            @Override
            public int measureWidth(d.e.a.a.e.f.b_2<String> column, int position, b_2 config) {
                // Every cell gets a fixed 60 dp width and 30 dp height, whatever its text length.
                return d.e.a.a.h.b_2.a(ViewChartDetailActivity.this, 60);
            }

            @Override
            public int measureHeight(d.e.a.a.e.f.b_2<String> column, int position, b_2 config) {
                return d.e.a.a.h.b_2.a(ViewChartDetailActivity.this, 30);
            }

            @Override
            public void draw(Canvas c, Rect rect, c_2<String> cellInfo, b_2 config) {
                Paint mPaint = config.r();
                mPaint.setColor(Color.parseColor("#666666"));
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextSize(DisplayUtils.dpToPx(14));
                // The point is the centre of the cell rect, moved down by half the 14 dp text size
                // so the baseline sits near the middle; for a 120×60 px rect at the origin, x = 60
                // and y = 30 plus half the text size in px.
                float x = rect.right - (rect.width() / 2F);
                float y = rect.bottom - (rect.height() / 2F) + DisplayUtils.dpToPx(14) / 2.0F;
                c.drawText(cellInfo.a_7, x, y, mPaint);
            }
        });
        chartTable.setTableData(chartData);

        // These settings are applied after setTableData, on the config object the table returns.
        b_2 config = chartTable.getConfig();
        config.s0(false);
        config.r0(false);
        config.U(d.e.a.a.h.b_2.a(this, 5));
        d.e.a.a.e.h.a style = new d.e.a.a.e.h.a();
        style.j(d.e.a.a.h.b_2.a(this, 14));
        style.i(Color.parseColor("#222222"));
        config.T(style);
        config.Q(new IBackgroundFormat() {
            @Override
            public void drawBackground(Canvas c, Rect rect, Paint mPaint) {
                // A null paint means nothing can be drawn, so the background is skipped.
                if (mPaint == null) {
                    return;
                }
                mPaint.setColor(Color.parseColor("#D9D9D9"));
                mPaint.setStyle(Paint.Style.FILL);
                c.drawRect(rect, mPaint);
            }
        });

        // The col and row given here are the indexes onCellEditConfirm uses to write the new text
        // back.
        chartData.G(new TableData.OnItemClickListener() {
            @Override
            public void onClick(d.e.a.a.e.f.b_2 column, String value, Object cellInfo, int col, int row) {
                showCellEditDialog(value, cellInfo, col, row);
            }
        });
    }

    private void onSubmitClick(boolean addType, View view) {
        if (addType) {// 新增酒submit方法来提交
            submitCreate();
        } else {
            submitUpdate();
        }
    }

    private void submitCreate() {//提交新建的尺寸表
        if (templateBean == null) {
            return;
        }
        if (chartData == null) {
            return;
        }
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_chart_name_need));
            return;
        }
        // Only the first unit is sent; a null or empty unit list sends an empty string.
        List<String> unit = templateBean.unit;
        String unitString = unit == null || unit.isEmpty() ? "" : templateBean.unit.get(0);
        // Undoes the transpose done in renderTable so the content goes back in its original
        // orientation, together with the template's header and an empty description.
        String[][] content = transposeContent(chartData.U());
        newDetailBean = new SizeChartDetailBean();
        newDetailBean.name = name;
        model.createSizeChart(templateBean.id, name, unitString, templateBean.header, content, "");
        showLoading();
    }

    private void submitUpdate() {//提交更新的内容
        if (detailBean == null) {
            return;
        }
        if (chartData == null) {
            return;
        }
        // Same reverse transpose as in submitCreate; the stored description is passed through
        // unchanged.
        String[][] data = transposeContent(chartData.U());

        model.updateSizeChart(detailBean.id, data, detailBean.description);
        showLoading();
    }

    private void onCellEditConfirm(int col, int row, EditText input, ContentDialog dialog, View v) {
        // The text is stored at [col][row] in the array from U(), which is the same array both
        // submit paths transpose and send.
        chartData.U()[col][row] = input.getText().toString();
        chartTable.o();
        dialog.dismiss();
    }

    private void showLoading() {
        showLazLoading();
    }

    /**
     * Returns null instead of an empty array when no list is loaded, so the caller can skip
     * showing the dialog.
     */
    private CharSequence[] buildPickerItems() {
        if (chartList == null || chartList.isEmpty()) {
            return null;
        }
        CharSequence[] items = new CharSequence[chartList.size()];
        for (int i = 0; i < chartList.size(); i++) {
            items[i] = chartList.get(i).label;
        }
        return items;
    }

    /**
     * Swaps rows and columns: {{a,b,c},{d,e,f}} becomes {{a,d},{b,e},{c,f}}. Null or empty input
     * gives zero rows. The column count is taken from the first row, so every row needs at least
     * that many entries or indexing throws.
     */
    private String[][] transposeContent(String[][] source) {//矩阵的转置
        if (source == null || source.length == 0) {
            return new String[0][];
        }
        // Creates a String[source[0].length][source.length] array, the transposed shape.
        String[][] target = (String[][]) Array.newInstance(String.class, source[0].length, source.length);
        for (int i = 0; i < source.length; i++) {
            for (int j = 0; j < source[0].length; j++) {
                target[j][i] = source[i][j];
            }
        }
        return target;
    }

    @Override
    public void obtainSizeChartTemplate(boolean success, SizeChartTemplateBean templateBean, String error) {
        // The result is handled on the main thread because it hides the loading indicator and
        // changes views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLazLoading();
                //不同情况下的回调
                if (!success || templateBean == null || templateBean.content == null) {
                    ToastUtils2.showShortToast(ViewChartDetailActivity.this, getString(R.string.product_listing_error_obtain_template_detail));
                    AppMonitor.Alarm.commitFail("product_listing", "request_size_chart_template_detail_list", "-1", error);
                } else {
                    ViewChartDetailActivity.this.templateBean = templateBean;
                    chooseSizeChartTv.setText(templateBean.name);
                    renderTable(templateBean.header, templateBean.content);
                    AppMonitor.Alarm.commitSuccess("product_listing", "request_size_chart_template_detail_list");
                }
            }
        });


    }

    @Override
    public void obtainSizeChartTemplateNameList(boolean success, List<SizeChartListBean> sizeChartList, String error) {
        if (!success || sizeChartList == null || sizeChartList.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_obtain_template_list));
            AppMonitor.Alarm.commitFail("product_listing", "request_size_chart_template_list", "-1", error);
        } else {
            // After storing the list, the first entry's template is loaded right away so add mode
            // opens with a table.
            this.chartList = sizeChartList;

            //获取到模版列表直接取第一个终止的尺寸表模版的详情
            SizeChartListBean firstBean = chartList.get(0);

            model.obtainSizeChartTemplate(firstBean.value);
            // The request is already sent; only showing the loading indicator is posted to the
            // main thread.
            handler.post(() -> showLoading());
            AppMonitor.Alarm.commitSuccess("product_listing", "request_size_chart_template_list");
        }
    }

    @Override
    public void submitResult(boolean success, SizeChartDetailBean detailBean, String msg) {//创建尺寸表后的回调
        hideLazLoading();
        // The launch intent is reused as the result, so the extras it came with go back to the
        // caller along with the new ones.
        Intent intent = getIntent();
        if (success) {
            ToastUtils2.showShortToast(this, getString(R.string.daraz_global_success));
            if(detailBean != null) {
                // On success the result is RESULT_OK even when no chart came back; the new chart
                // is attached only when present.
                intent.putExtra("new_size_chart" , detailBean);
            }
            setResult(Activity.RESULT_OK, intent);
            AppMonitor.Alarm.commitSuccess("product_listing", "request_size_chart_create");
            finish();
        } else {
            ToastUtils2.showShortToast(this, msg);
            AppMonitor.Alarm.commitFail("product_listing", "request_size_chart_create", "-1", msg);
        }
    }

    @Override
    public void updateResult(boolean success, String msg) {
        hideLazLoading();
        Intent intent = getIntent();
        if (success) {
            ToastUtils2.showShortToast(this, getString(R.string.daraz_global_success));
            if (detailBean != null) {
                // The edited table is transposed back and replaces the content of the chart passed
                // in, then returned under the same key it arrived with.
                String[][] data = transposeContent(chartData.U());
                detailBean.content = null;
                detailBean.content = data;
                intent.putExtra("size_chart_detail", detailBean);
            }
            setResult(Activity.RESULT_OK, intent);
            AppMonitor.Alarm.commitSuccess("product_listing", "request_size_chart_update");
            finish();
        } else {
            ToastUtils2.showShortToast(this, msg);
            AppMonitor.Alarm.commitFail("product_listing", "request_size_chart_update", "-1", msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the choose row registers this listener, so other views never reach the picker.
        if (v == chooseSizeChartView) {
            showSizeChartPicker();
        }
    }
}
