/*
 * Runs the screen where a user reports a chat message: pick one reason, add a description of at
 * most 256 characters, attach photos, then submit. onCreateView reads the message, user and
 * conversation ids from the arguments. onViewCreated then binds the views in initViews, after
 * which initData builds the reason and photo adapters and asks the server for reason categories.
 * Each input change calls updateSubmitState, which resizes the photo strip, hides the picker once
 * four photos are attached and enables submit only for valid input. submitReport sends the reason,
 * description, uploaded photo URLs and ids to a remote API from a background task.
 */
package com.zalnotra.msg.ui.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.util.DimensionUtil;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageReportFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by readArguments from argument keys of the same names. submitReport sends
     * reportedUserId, reportUserId and conversationId, the last one as sessionViewId.
     */
    public String reportedUserId;
    public String messageId;

    public ImageView backButton;
    public ScrollView rootContainer;

    public TRecyclerView reasonRecyclerView;
    public TextView numTips;
    public TextView numTextTips;
    public EditText descriptionEdit;
    public GridView photoGrid;

    public Button submitButton;

    public View choosePictureView;

    /**
     * Both adapters are created in initData. updateSubmitState reads both, so it can only run
     * after initData.
     */
    public MessageReportAdatper reasonAdapter;
    public MessageReportSelectPhotoAdapter photoAdapter;

    public String reportUserId;
    public String conversationId;

    /**
     * Takes the local file path of a chosen image. The photo adapter starts the upload when it
     * first inflates a row for this photo, and the redraw resizes the grid for the new count.
     */
    public void addPhoto(String photoPath) {
        MessageReportSelectPhotoAdapter.SelectedPhoto photo = new MessageReportSelectPhotoAdapter.SelectedPhoto();
        photo.path = photoPath;
        photoAdapter.addPicture(photo);
        photoAdapter.notifyDataSetChanged();
        updateSubmitState(true);
    }

    /*
     * check if all the input entry valid.
     * If no, disable the submit button
     */
    public boolean updateSubmitState(boolean redraw) {

        // At four or more attached photos the picker tile disappears, so no more can be added
        // through it. Below four it comes back, for example after a delete.
        if (photoAdapter.getAllPicked().size() >= 4) {
            choosePictureView.setVisibility(View.GONE);
        } else {
            choosePictureView.setVisibility(View.VISIBLE);
        }

        if (redraw) {
            // resize the photo grid;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( photoAdapter.getAllPicked().size() * DimensionUtil.dp2px(getContext(), 80), ViewGroup.LayoutParams.MATCH_PARENT);
            // The grid is 80dp wide per photo with one column per photo. For example, three photos
            // give a 240dp-wide single row of three, and zero photos give zero width.
            photoGrid.setLayoutParams(layoutParams);

            photoGrid.setNumColumns(photoAdapter.getAllPicked().size());
        }

        // The input is valid when a reason is selected and the description has at most 256
        // characters. Photos play no part in validity.
        boolean valid = true;
        if (descriptionEdit.getText().toString().length() > 256 || TextUtils.isEmpty(reasonAdapter.getSelectedReason())) {
            valid = false;
        }

        // Clickability changes together with the background, so a greyed-out button also ignores
        // taps.
        if (valid) {
            submitButton.setBackgroundResource(R.drawable.message_report_submit_btn_background);
            submitButton.setClickable(true);
        } else {
            submitButton.setBackgroundResource(R.drawable.message_report_submit_btn_unavailable_background);
            submitButton.setClickable(false);
        }

        return valid;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first, because initData attaches adapters to the views it looks up.
        initViews(view);
        initData();
    }

    public final void pickImage() {
        if (getActivity() == null) {
            return;
        }
        // The picker is launched from the host activity with request code 1, so its result goes to
        // the activity's onActivityResult, not to this fragment.
        Intent i = new Intent(
                Intent.ACTION_PICK);
        i.setType("image/*");
        getActivity().startActivityForResult(i, 1);
    }

    /*
     * read report reasons from the remote api and display
     */
    public final void fetchReportReasons() {

        // The API name is looked up by key in the environment's remote API map, so the endpoint
        // depends on configuration. The request body is an empty JSON object.
        Map<String, Object> params = new HashMap<>();
        params.put("apiName", ConfigManager.getInstance().getEnvParamsProvider()
                .getRemoteApis().get("im_chat_report_category"));
        params.put("apiVersion", "1.0");
        params.put("needSession", false);
        JSONObject param = new JSONObject();
        params.put("requestData", param.toJSONString());

        // The request is sent from a background task, and the answer comes back through
        // IResultListener. The adapter update happens inside that callback.
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
                    @Override
                    public void onResult(int i, Map<String, Object> map) {
                        try {
                            MessageLog.d("MessageReportActivity", "fetchReportReason,  "+i);
                            // Only status 200 is handled. Any other code is just logged, and the
                            // six local reasons from initData remain.
                            if(200 == i){
                                String dataStr = (String)map.get("responseData");
                                JSONObject jsonRet = JSON.parseObject(dataStr);
                                JSONArray array = jsonRet.getJSONArray("result");

                                // Each element of the result array becomes a reason through
                                // toString, and every new entry starts unchecked. The server list
                                // therefore replaces the defaults and drops any selection made in
                                // the meantime.
                                ArrayList<MessageReportAdatper.ReportReason2> reports = new ArrayList<>();
                                for (int index = 0; index < array.size(); ++index) {
                                    reports.add(new MessageReportAdatper.ReportReason2(array.get(index).toString()));
                                }

                                reasonAdapter.updateReasons(reports);
                                reasonAdapter.notifyDataSetChanged();
                            }
                        }catch(Exception e){
                            MessageLog.e("MessageReportActivity", e, new Object[0]);
                        }
                    }
                });
            }
        });
    }

    public final void initViews(View view) {

        reasonRecyclerView = (TRecyclerView) view.findViewById(R.id.recyclerview_report_reasons);
        backButton = (ImageView) view.findViewById(R.id.toolbar_nav_back);
        backButton.setOnClickListener(this);

        rootContainer = (ScrollView) view.findViewById(R.id.report_root_container);

        /*
         * if the input raised the keyboard, move the view upper, otherwise, the submit button will
         * be covered by the keyboard input area
         */
        rootContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // A drop of more than 100dp in the container's bottom edge is treated as the soft
                // keyboard opening. A zero bottom on either side is skipped, since a view's bounds
                // are zero before its first layout.
                int differentOffset = DimensionUtil.dp2px(getContext(), 100);
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > differentOffset) {
                    if (getActivity() == null) {
                        return;
                    }
                    // oldBottom is larger than bottom after softkeyboard show up
                    int offset = getActivity().getWindow().getDecorView().getMeasuredHeight() - rootContainer.getHeight();
                    // Scrolls by the amount the decor view is taller than the container. With a
                    // 2000px decor view and a 1200px container, the view scrolls to y=800.
                    rootContainer.scrollTo(0, offset);
                }
            }
        });

        numTips = (TextView) view.findViewById(R.id.num_tips);
        numTextTips = (TextView) view.findViewById(R.id.num_text_tips);
        descriptionEdit = (EditText) view.findViewById(R.id.edt_additional_description);

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reads like "12/256". At 256 or more characters, the first three
                // characters, which are the count digits for three-digit lengths such as
                // "256/256", get the highlight color and the over-limit note appears.
                String numStr = s.length() + "/256";
                SpannableString content = new SpannableString(numStr);

                if (s.length() >= 256) {
                    numTextTips.setVisibility(View.VISIBLE);
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#FE4960")), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    numTextTips.setVisibility(View.INVISIBLE);
                }

                // Passing false skips resizing the photo grid, because typing does not change the
                // photos.
                updateSubmitState(false);

                numTips.setText(content);
            }
        });
        photoGrid = (GridView) view.findViewById(R.id.selected_photo);

        submitButton = (Button) view.findViewById(R.id.submit_report);
        submitButton.setClickable(false);
        choosePictureView = view.findViewById(R.id.choose_picture);
        choosePictureView.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        // setOnClickListener makes the button clickable again
        submitButton.setClickable(false);
    }

    /**
     * Expects arguments to have been set on the fragment. A missing key leaves the matching field
     * null.
     */
    public final void readArguments() {
        this.messageId = getArguments().getString("messageId");
        this.reportedUserId = getArguments().getString("reportedUserId");
        this.reportUserId = getArguments().getString("reportUserId");
        this.conversationId = getArguments().getString("conversationId");
    }

    /*
     * submit the report to the remote api
     */

    public final void submitReport() {

        Map<String, Object> params = new HashMap<>();
        params.put("apiName", ConfigManager.getInstance().getEnvParamsProvider()
                .getRemoteApis().get("im_chat_report_message"));
        params.put("apiVersion", "1.0");
        // Unlike the reason fetch, this request asks for a session and for encoding.
        params.put("needEcode", true);
        params.put("needSession", true);


        JSONObject param = new JSONObject();
        // reasonCategory is the text of the checked reason. supportImage is a comma-joined string
        // made only from photos whose upload has already returned a URL.
        param.put("reasonCategory",  reasonAdapter.getSelectedReason());
        param.put("reason",  descriptionEdit.getText().toString());
        param.put("supportImage",  photoAdapter.getUploadedImageList());
        param.put("reportUserId",  reportUserId);
        param.put("reportedUserId",  reportedUserId);
        param.put("sessionViewId",  conversationId);

        params.put("requestData", param.toJSONString());

        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
                    @Override
                    public void onResult(int i, Map<String, Object> map) {
                        try {
                            MessageLog.d("MessageReportActivity", "loadDispatchUserList,  "+i);
                            // On 200, a success toast shows and the host activity finishes. Any
                            // other status shows an error toast and keeps the form open.
                            if(200 == i){

                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.im_biz_report_submit_succ), Toast.LENGTH_SHORT).show();

                                getActivity().finish();
                            }else{
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.lazada_im_message_bizexception), Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            // Exceptions raised while showing the result are logged, not
                            // propagated.
                            MessageLog.e("MessageReportActivity", e, new Object[0]);
                        }
                    }
                });
            }
        });
    }

    public final void initData() {
        // Six built-in reasons from string resources fill the list until fetchReportReasons brings
        // a server list.
        ArrayList<MessageReportAdatper.ReportReason2> reasons = new ArrayList<>();
        reasons.add(new MessageReportAdatper.ReportReason2(getString(R.string.im_biz_report_reason_abusive_language)));
        reasons.add(new MessageReportAdatper.ReportReason2(getString(R.string.im_biz_report_reason_incorrect_info)));
        reasons.add(new MessageReportAdatper.ReportReason2(getString(R.string.im_biz_report_reason_personal)));
        reasons.add(new MessageReportAdatper.ReportReason2(getString(R.string.im_biz_report_reason_prohibited_content)));
        reasons.add(new MessageReportAdatper.ReportReason2(getString(R.string.im_biz_report_reason_external_link)));
        reasons.add(new MessageReportAdatper.ReportReason2(getString(R.string.im_biz_report_reason_spam)));
        reasonAdapter = new MessageReportAdatper(reasons);
        reasonAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason tap only needs re-validation, because the photo grid has not changed.
                updateSubmitState(false);
            }
        });
        reasonRecyclerView.setAdapter(reasonAdapter);
        reasonRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        reasonAdapter.notifyDataSetChanged();

        ArrayList<MessageReportSelectPhotoAdapter.SelectedPhoto> photos = new ArrayList<>();
        // The photo adapter holds this fragment so that its delete buttons can call
        // updateSubmitState and its upload callbacks can show toasts.
        photoAdapter = new MessageReportSelectPhotoAdapter(this, photos);
        photoGrid.setAdapter(photoAdapter);

        fetchReportReasons();
    }

    @Override
    public void onClick(View view) {

        // Clicks from the submit button, the picture tile and the back arrow all arrive here and
        // are told apart by view id.
        if (view.getId() == R.id.submit_report) {
            submitReport();
        } else if (view.getId() == R.id.choose_picture) {
            pickImage();
        } else if (view.getId() == R.id.toolbar_nav_back) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Arguments are read before inflating, so the ids are already set when any view code runs.
        readArguments();
        return inflater.inflate(R.layout.layout_activity_im_message_report, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item closes the host activity, like the back arrow. Returning false
            // leaves other items to other handlers.
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return false;
        }
    }
}
