/*
 * Drives the form for creating a live session, creating a scheduled session or editing one, on top
 * of three presenters that do the work for the session, cover images and products. onCreate reads
 * the launching Intent to choose the page mode and feature switches, builds the presenters and
 * restores their state. onViewCreated wires the widgets, marks the required sections invalid, then
 * fills the form from the presenter's current item or asks for the last session. Cover, product,
 * room-type and time callbacks set or clear bits in a shared FormValidityTracker, and each change
 * enables or disables the submit button. Submit reads every widget and hands the values to the
 * create presenter, whose success or failure callback closes the activity or shows a message.
 */
package com.zalnotra.live.anchor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.NavUtils;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.live.anchor.base.view.MVPBaseFragment;
import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.live.anchor.model.ProductItem;
import com.zalnotra.live.anchor.presenter.create.ICreatePresenter;
import com.zalnotra.live.anchor.presenter.imageselector.IImageSelectorPresenter;
import com.zalnotra.live.anchor.presenter.product.IProductSelectorPresenter;
import com.zalnotra.live.anchor.view.create.ICreateView;
import com.zalnotra.live.anchor.view.imageselector.IImageSelectorResultView;
import com.zalnotra.live.anchor.view.product.IProductSelectorResultView;
import com.zalnotra.live.anchor.view.widget.CommonDialogFragment;
import com.zalnotra.live.anchor.view.widget.LiveCreateQuestion1Pop;
import com.zalnotra.live.anchor.view.widget.LiveCreateQuestion2Pop;
import com.zalnotra.live.anchor.view.widget.LiveCreateQuestion3Pop;
import com.zalnotra.live.anchor.view.widget.StreamFromPCDialog;
import com.zalnotra.live.anchor.view.widget.TimeSelectorView;
import com.zalnotra.live.anchor.view.widget.ValidateInputBox;
import com.zalnotra.live.slimadapter.SlimAdapter;
import com.zalnotra.live.slimadapter.SlimInjector;
import com.zalnotra.live.slimadapter.viewinjector.IViewInjector;

import module.live.anchor.R;
import module.live.anchor.core.presenter.create.LiveCreatePresenterImpl;
import module.live.anchor.core.presenter.imageselector.ImageSelectorPresenterImpl;
import module.live.anchor.core.presenter.product.ProductSelectorPresenterImpl;
import module.live.anchor.ui.DialogUtils;
import module.widget.view.common.message.MessageUtils;

import java.io.UnsupportedEncodingException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for three presenters at once, so their result callbacks (onReqLastLive,
 * onImageSelected, imageSelectedResult, onShowProduct, onSubmitSuccess, onSubmitFailure) all
 * arrive here and update the shared widgets and validity state.
 */
public class CreateFragment extends MVPBaseFragment implements ICreateView,
                                                               IImageSelectorResultView,
                                                               IProductSelectorResultView{

   /**
    * When the launching Intent carries this action, the mode and approval flag come from query
    * parameters of its data URI instead of from the action itself.
    */
   private static final String ACTION_INTERNAL_NAVIGATION = "com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION";
   private static final String LIVE_CREATE_LIVE = "com.zalnotra.live.create_live";
   private static final String LIVE_CREATE_FORESHOW = "com.zalnotra.live.create_foreshow";
   private static final String LIVE_EDIT = "com.zalnotra.live.edit";
   /**
    * Intent extra key for the parcelable LiveItem; in edit mode a missing item finishes the
    * activity at once.
    */
   private static final String ARG_KEY_LIVE_ITEM = "ARG_KEY_LIVE_ITEM";

   private TUrlImageView squareCoverImage;
   private View squareCoverDeleteButton;
   private TUrlImageView secondCoverImage;
   private View secondCoverDeleteButton;
   private TUrlImageView jfyCoverImage;
   private View jfyCoverDeleteButton;
   private ImageView firstQuestionIcon;
   private ImageView secondQuestionIcon;
   private ImageView thirdQuestionIcon;
   /**
    * Last accepted IP cover; onImageSelected and bindLiveItem set it, and submit sends it only
    * when lucky price is enabled and the room type data is 1.
    */
   private ImageSelectInfo ipCoverInfo;
   private String squareCoverUrl;
   private String secondCoverUrl;
   private String jfyCoverUrl;
   private ValidateInputBox equipmentInputBox;
   private ValidateInputBox roomTypeInputBox;
   /**
    * One-shot flag: showStreamFromPcDialog clears it and returns without a dialog, so one
    * PC-streaming selection goes by without the prompt. It is set true in edit mode, and
    * bindLiveItem clears it when the item does not stream from a PC.
    */
   private boolean suppressStreamDialog;
   private ValidateInputBox ipCoverInputBox;
   private ValidateInputBox screenModeInputBox;
   private ValidateInputBox titleInputBox;
   private ValidateInputBox descriptionInputBox;
   private ValidateInputBox startTimeInputBox;
   private ValidateInputBox locationInputBox;
   private RecyclerView productRecyclerView;
   private FontTextView productTitle;
   private View productTitleContainer;
   private TextView submitButton;
   private SlimAdapter productAdapter;

   private ICreatePresenter createPresenter;
   private IImageSelectorPresenter imageSelectorPresenter;
   private IProductSelectorPresenter productSelectorPresenter;
   /**
    * Created with the fragment, so its flag bits persist across view re-creation;
    * refreshSubmitButton reads it from every addFlags and removeFlags call.
    */
   private FormValidityTracker validityTracker = new FormValidityTracker();
   /**
    * Defaults to the create-live mode; onCreate may replace it with the scheduled-create mode or
    * with any other non-empty Intent action, and every other value is handled as the edit layout
    * in onViewCreated.
    */
   private String pageAction = LIVE_CREATE_LIVE;
    private boolean canUsePcStreaming;
    private boolean canUseLuckyPrice;
    private boolean needApprove;
    private String appointedTime;

    /**
     * Marker type for the trailing add cell in the product grid; the private constructor means
     * only this class can make one.
     */
    public static class AddItemPlaceholder {
        private AddItemPlaceholder() {
        }
    }

    /**
     * Single shared instance appended to the product list whenever more products can still be
     * added.
     */
    private Object addItemPlaceholder = new AddItemPlaceholder();

    @Override
    @UiThread
    public void imageSelectedResult(int state) {
        // Only the NOT_FIT state, compared by ordinal, reacts; it shows a one-button dialog whose
        // listener does nothing, so the dialog only informs and any other state is ignored.
        if (state == ImageSelectState.NOT_FIT.ordinal()) {
            DialogUtils.createDialog(getView().getContext(), R.string.live_create_ip_select_from_album_not_fit_title,
                R.string.live_create_ip_select_from_album_not_fit_summary, 0, R.string.live_action_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
        }
    }

    /**
     * Keeps a bit per form section that is currently invalid; submitting is allowed only when no bit is set.
     */
    public class FormValidityTracker implements ValidateInputBox.OnValidStateChangeListener {
        /**
         * Each section owns one distinct bit (2, 8, 32, 64, 128 and 256), so OR-ing several into
         * addFlags marks them all invalid and clearing one never touches another.
         */
        private static final int FLAG_TITLE = 0x1 << 1;
        private static final int FLAG_START_TIME = 0x1 << 3;
        private static final int FLAG_SQUARE_COVER = 0x1 << 5;
        private static final int FLAG_SECOND_COVER = 0x1 << 6;
        private static final int FLAG_IP_COVER = 0x1 << 7;
        private static final int FLAG_PRODUCTS = 0x1 << 8;
        /**
         * Zero means every tracked section is valid; the jfy cover has no bit and never blocks
         * submitting.
         */
        private int invalidFlags = 0;

        private FormValidityTracker() {
        }

        /**
         * Both mutators refresh the submit button at once, so they must not run before
         * onViewCreated has assigned submitButton.
         */
        private void addFlags(int flags) {
            invalidFlags |= flags;
            refreshSubmitButton();
        }

        private void removeFlags(int flags) {
            invalidFlags &= ~flags;
            refreshSubmitButton();
        }

        /**
         * True only when no bit is set, e.g. after removing FLAG_TITLE from 2 the value is 0 and
         * submit is allowed.
         */
        private boolean isAllValid() {
            return invalidFlags == 0;
        }

        /**
         * Input boxes report the flag they were registered with, so a single listener serves the
         * title and the start-time box.
         */
        @Override
        public void onValidStateChanged(int flags, boolean valid) {
            if (valid) {
                removeFlags(flags);
            } else {
                addFlags(flags);
            }
        }
    }

    /**
     * Called on every flag change and once at the end of onViewCreated, so the button state always
     * mirrors the tracker.
     */
    @UiThread
    private void refreshSubmitButton() {
        if (validityTracker.isAllValid()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode and the approval flag must be known before initPresenters runs, because the
        // create presenter is built with needApprove.
        if (getActivity() != null) {
            Intent launcherIntent = getActivity().getIntent();
            // For internal navigation the real page URI may be wrapped, UTF-8 encoded, in the
            // __original_url__ query parameter; if decoding fails, the outer URI is still used.
            if (ACTION_INTERNAL_NAVIGATION.equals(launcherIntent.getAction())) {
                Uri url = launcherIntent.getData();
                if (url != null) {
                    String rawUrl = url.getQueryParameter("__original_url__");
                    if (!TextUtils.isEmpty(rawUrl)) {
                        try {
                            url = Uri.parse(NavUtils.utf8Decode(rawUrl));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    String needApproveStr = url.getQueryParameter("needApprove");
                    // Boolean.parseBoolean returns false for a missing value, so only an explicit
                    // "true" (any case) turns approval mode on.
                    needApprove = Boolean.parseBoolean(needApproveStr);

                    String typeStr = url.getQueryParameter("type");
                    if(!TextUtils.isEmpty(typeStr)){
                        try {
                            int type = Integer.parseInt(typeStr);
                            // Only type 0 switches to the scheduled-create mode; any other number,
                            // or a value that is not a number, leaves the default create-live
                            // mode.
                            if(type == 0){
                                pageAction = LIVE_CREATE_FORESHOW;
                            }
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                    }
                }
           }else if(!TextUtils.isEmpty(launcherIntent.getAction())){
               // Any other non-empty action becomes the page mode as-is, which is how the edit
               // action reaches pageAction.
               pageAction = launcherIntent.getAction();
           }
        }

        // Presenters are created before the edit item or saved state is handed to them, so this
        // must stay ahead of the lines below.
        initPresenters();
        String action = getActivity().getIntent().getAction();
        if (LIVE_EDIT.equals(action)) {
            LiveItem item = getActivity().getIntent().getParcelableExtra(ARG_KEY_LIVE_ITEM);
            if (item == null) {
                getActivity().finish();
                return;
            }
            // Seeding the presenter here makes getCurrentLiveItem non-null in onViewCreated, so
            // the form is bound from this item instead of requesting the last session.
            createPresenter.setupItem(item);
            suppressStreamDialog = true;
        }
        // These switches decide whether the equipment and room-type boxes are shown, and whether
        // the IP cover is ever submitted.
        canUsePcStreaming = getActivity().getIntent().getBooleanExtra("CAN_USE_PC_STREAMING", false);
        canUseLuckyPrice = getActivity().getIntent().getBooleanExtra("CAN_USE_LUCKY_PRICE", false);
        appointedTime = getActivity().getIntent().getStringExtra("APPOINT_Time");

        // State restore runs after setupItem, so saved presenter state is applied on top of the
        // edit item.
        createPresenter.onRestoreInstanceState(savedInstanceState);
        imageSelectorPresenter.onRestoreInstanceState(savedInstanceState);
        productSelectorPresenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Products are loaded once the activity exists; results come back through onShowProduct,
        // which ignores them if no adapter was set up.
        productSelectorPresenter.initProducts();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the product presenter, which handles whatever the product
        // picker returns.
        productSelectorPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Each presenter writes its own state into the same bundle before the superclass saves,
        // mirroring the restore order in onCreate.
        createPresenter.onSaveInstanceState(outState);
        imageSelectorPresenter.onSaveInstanceState(outState);
        productSelectorPresenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        squareCoverImage = (TUrlImageView) view.findViewById(R.id.squareCoverImageView);
        squareCoverDeleteButton = view.findViewById(R.id.deleteSquareCoverButton);
        secondCoverImage = (TUrlImageView) view.findViewById(R.id.secondCoverImageView);
        secondCoverDeleteButton = view.findViewById(R.id.deleteSecondCoverButton);
        jfyCoverImage = (TUrlImageView) view.findViewById(R.id.jfyCoverImageView);
        jfyCoverDeleteButton = view.findViewById(R.id.deleteJfyCoverButton);
        firstQuestionIcon = (ImageView) view.findViewById(R.id.questionIcon1);
        secondQuestionIcon = (ImageView) view.findViewById(R.id.questionIcon2);
        thirdQuestionIcon = (ImageView) view.findViewById(R.id.questionIcon3);

        screenModeInputBox = (ValidateInputBox) view.findViewById(R.id.screenModeInputBox);
        titleInputBox = (ValidateInputBox) view.findViewById(R.id.titleInputBox);
        descriptionInputBox = (ValidateInputBox) view.findViewById(R.id.descriptionInputBox);
        startTimeInputBox = (ValidateInputBox) view.findViewById(R.id.startTimeInputBox);
        locationInputBox = (ValidateInputBox) view.findViewById(R.id.locationInputBox);
        equipmentInputBox = (ValidateInputBox) view.findViewById(R.id.equipment);
        // Visibility depends on flags read in onCreate, which always runs before onViewCreated.
        equipmentInputBox.setVisibility(canUsePcStreaming ? View.VISIBLE : View.GONE);
        roomTypeInputBox = (ValidateInputBox) view.findViewById(R.id.roomTypeInputBox);
        roomTypeInputBox.setVisibility(canUseLuckyPrice ? View.VISIBLE : View.GONE);
        ipCoverInputBox = (ValidateInputBox) view.findViewById(R.id.ipCoverInputBox);
        submitButton = (TextView) view.findViewById(R.id.submitButton);
        productRecyclerView = (RecyclerView) view.findViewById(R.id.productRecyclerView);
        productTitle = (FontTextView) view.findViewById(R.id.productTitle);
        productTitleContainer = view.findViewById(R.id.productTitleContent);
        final View btn = view.findViewById(R.id.clearBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all products asks first; only the positive button reaches the
                // presenter, and the refreshed list then arrives through onShowProduct.
                DialogUtils.createDialog(getView().getContext(), R.string.live_delete_all_itemns_title,
                    R.string.live_delete_all_itemns_summary, R.string.live_action_cancel, R.string.live_action_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                if(productSelectorPresenter != null){
                                    productSelectorPresenter.clearAllItems();
                                }
                            }
                        }
                    }).show();
            }
        });

        // Both create modes show a three-column product grid; create-live also hides the start
        // time because submit sends -1 for it.
        if (LIVE_CREATE_LIVE.equals(pageAction)) {
            startTimeInputBox.setVisibility(View.GONE);
            submitButton.setText(R.string.live_create_submit_button_start_live_video);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            productRecyclerView.setLayoutManager(layoutManager);
            setupProductAdapter(productRecyclerView);
        }else if(LIVE_CREATE_FORESHOW.equals(pageAction)){
            submitButton.setText(R.string.live_create_submit_button_create_foreshow);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            productRecyclerView.setLayoutManager(layoutManager);
            setupProductAdapter(productRecyclerView);
        }else{
            // Any other mode, including edit, hides the product section, and setupProductAdapter
            // is never called, so onShowProduct returns early.
            productTitle.setVisibility(View.INVISIBLE);
            productTitleContainer.setVisibility(View.INVISIBLE);
            productRecyclerView.setVisibility(View.GONE);
            submitButton.setText(getString(R.string.lazlive_anchor_submit));
        }

        // Approval mode hides the product section on top of whatever the mode chose, since
        // products are not required then.
        if(needApprove){
            productTitle.setVisibility(View.INVISIBLE);
            productTitleContainer.setVisibility(View.INVISIBLE);
            productRecyclerView.setVisibility(View.GONE);
        }

        // Sets the initial invalid bits, so it must run before bindLiveItem, which clears bits for
        // the values it fills in; the reverse order would leave filled fields marked invalid.
        bindClickListeners();

        // An item is present after edit setup or a restore; otherwise the last session is fetched
        // and bound later in onReqLastLive.
        LiveItem item = createPresenter.getCurrentLiveItem();
        if (item != null) {
            bindLiveItem(item);
        } else {
            createPresenter.reqLastLive();
        }

        // Syncs the button once more after binding, since bindLiveItem may not change every bit.
        refreshSubmitButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the image selector presenter gets a destroy call here.
        if (imageSelectorPresenter != null) {
            imageSelectorPresenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void bindClickListeners() {
        squareCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed as the tag that onImageSelected later matches by
                // identity, so each selection lands on the right cover; the two numbers differ per
                // cover (1:1, 16:9, 518:810).
                imageSelectorPresenter.select(squareCoverImage, 1, 1);
            }
        });
        squareCoverDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null clears the URL, hides the delete button and marks the square cover
                // invalid again.
                applySquareCover(null);
            }
        });
        secondCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSelectorPresenter.select(secondCoverImage, 16, 9);
            }
        });
        secondCoverDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySecondCover(null);
            }
        });
        jfyCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jfy cover has no validity bit, so adding or removing it never changes
                // whether submit is enabled.
                imageSelectorPresenter.select(jfyCoverImage, 518, 810);
            }
        });
        jfyCoverDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyJfyCover(null);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded again because the click can arrive while the button is still shown
                // enabled from an earlier state.
                if(validityTracker.isAllValid()){
                      // Argument rules: the IP cover goes only when lucky price is on and room
                      // type data is 1; landscape is screen mode data 1; equipment is the spinner
                      // index plus 1 (0 gives 1, 1 gives 2); start time is -1 in create-live mode,
                      // otherwise the stored millis; products are null when room type data is 1.
                      createPresenter.submit(
                          squareCoverUrl,
                          secondCoverUrl,
                          jfyCoverUrl,
                          canUseLuckyPrice ? ((Integer) roomTypeInputBox.getData()).intValue() == 1 ? ipCoverInfo : null : null,
                          ((Integer) screenModeInputBox.getData()).intValue() == 1 ? true: false,
                          equipmentInputBox.getSpinnerSelection() + 1,
                          titleInputBox.getValue(),
                          descriptionInputBox.getValue(),
                          LIVE_CREATE_LIVE.equals(pageAction) ? -1L : ((Long) startTimeInputBox.getData()).longValue(),
                          locationInputBox.getValue(), ((Integer) roomTypeInputBox.getData()).intValue() == 1 ? null : productSelectorPresenter.getProductItems());
                }

            }
        });
        startTimeInputBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked time is shown formatted as month-day hour:minute, while the raw epoch
                // millis are stored as data for submit.
                TimeSelectorView.LiveTimePicker.pick(getActivity(), new TimeSelectorView.LiveTimePicker.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(long time) {
                        Format df = new SimpleDateFormat("MM-dd HH:mm");
                        startTimeInputBox.setValue(df.format(new Date(time)));
                        startTimeInputBox.setData(time);
                    }
                });
            }
        });

        // A fresh form starts with title, both required covers and products invalid: 2 | 32 | 64 |
        // 256 = 354, so the button starts disabled.
        validityTracker.addFlags(FormValidityTracker.FLAG_TITLE | FormValidityTracker.FLAG_SQUARE_COVER | FormValidityTracker.FLAG_SECOND_COVER | FormValidityTracker.FLAG_PRODUCTS);
        // In approval mode products never block submitting, so their bit is dropped at once.
        if(needApprove){
            validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
        }
        equipmentInputBox.setOnSpinnerItemSelectedListener(new ValidateInputBox.OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // Only index 1 gets special handling, showing the PC streaming dialog unless
                // suppressStreamDialog is set; index 0 does nothing here.
                if(position == 1) {
                    // 电脑开播
                    equipmentInputBox.setValue(item);
                    showStreamFromPcDialog();
                }
            }
        });
        roomTypeInputBox.setOnSpinnerItemSelectedListener(new ValidateInputBox.OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // Index 1 switches to the IP room: the IP cover becomes required and products stop
                // being required and are hidden. Any other index reverses this.
                if(position == 1) {
                    // IP主题直播间
                    roomTypeInputBox.setValue(item);
                    ipCoverInputBox.setVisibility(View.VISIBLE);
                    // 隐藏商品列表
                    productTitle.setVisibility(View.INVISIBLE);
                    productTitleContainer.setVisibility(View.INVISIBLE);
                    productRecyclerView.setVisibility(View.GONE);

                    // Reusing an earlier IP cover counts, so switching away and back keeps the
                    // form valid if an image was already chosen.
                    if (ipCoverInfo == null || TextUtils.isEmpty(ipCoverInfo.imagePath)) {
                        validityTracker.addFlags(FormValidityTracker.FLAG_IP_COVER);
                    } else {
                        validityTracker.removeFlags(FormValidityTracker.FLAG_IP_COVER);
                    }
                    validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
                }else{
                    // 普通直播间
                    validityTracker.removeFlags(FormValidityTracker.FLAG_IP_COVER);
                    ipCoverInputBox.setVisibility(View.GONE);
                    // Products are required only in the two create modes and only while the list
                    // is empty; in other modes the bit is simply cleared.
                    if(LIVE_CREATE_LIVE.equals(pageAction) || LIVE_CREATE_FORESHOW.equals(pageAction)){
                        // 显示商品列表
                        productTitle.setVisibility(View.VISIBLE);
                        productTitleContainer.setVisibility(View.VISIBLE);
                        productRecyclerView.setVisibility(View.VISIBLE);
                        if(productSelectorPresenter.getProductItems().size() > 0){
                            validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
                        }else{
                            validityTracker.addFlags(FormValidityTracker.FLAG_PRODUCTS);
                        }
                    }else{
                        validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
                    }
                }
                // Approval mode is applied last so it overrides whatever room-type branch ran
                // above.
                if(needApprove){
                    // 不需要选商品
                    validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
                    productTitle.setVisibility(View.INVISIBLE);
                    productTitleContainer.setVisibility(View.INVISIBLE);
                    productRecyclerView.setVisibility(View.GONE);
                }
            }
        });
        ipCoverInputBox.setCoverImageEditListener(new ValidateInputBox.OnCoverImageSelectListener() {
            @Override
            public void onCoverImageSelect() {
                // The IP cover box is its own tag, so onImageSelected routes the result to the IP
                // cover branch.
                imageSelectorPresenter.select(ipCoverInputBox, -1, -1);
            }
        });
        // The title box reports its own validity with FLAG_TITLE, which the initial flags already
        // mark invalid until the box says otherwise.
        titleInputBox.setOnValidStateChangeListener(FormValidityTracker.FLAG_TITLE, validityTracker);
        // Start time is required only when creating a scheduled session; in other modes its bit is
        // never set.
        if(LIVE_CREATE_FORESHOW.equals(pageAction)){
            validityTracker.addFlags(FormValidityTracker.FLAG_START_TIME);
            startTimeInputBox.setOnValidStateChangeListener(FormValidityTracker.FLAG_START_TIME, validityTracker);
        }

        // Each question icon opens its own help pop-up anchored on the tapped icon.
        firstQuestionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCreateQuestion1Pop pop = new LiveCreateQuestion1Pop(getActivity());
                pop.show(v);
            }
        });
        secondQuestionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCreateQuestion2Pop pop = new LiveCreateQuestion2Pop(getActivity());
                pop.show(v);
            }
        });
        thirdQuestionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCreateQuestion3Pop pop = new LiveCreateQuestion3Pop(getActivity());
                pop.show(v);
            }
        });
    }

    private void setupProductAdapter(RecyclerView target){
        // Two injectors share one item layout: product cells show a delete button and the product
        // image, while the placeholder cell hides the delete button and opens the product picker
        // when tapped.
        productAdapter = SlimAdapter.c().
            l(
                R.layout.item_live_create_live_related_product,
                new SlimInjector<ProductItem>() {
                    @Override
                    public void onInject(final ProductItem item, IViewInjector injector, int index) {
                        // Captures the bound item, so delete removes exactly that product; the
                        // updated list comes back through onShowProduct.
                        injector.visibility(R.id.deleteButton, View.VISIBLE)
                            .clicked(R.id.deleteButton, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    productSelectorPresenter.deleteItem(item);
                                }
                            }).with(R.id.iconImageView, new IViewInjector.Action<TUrlImageView>() {
                            @Override
                            public void action(TUrlImageView view) {
                                view.setImageUrl(item.getImageUrl());
                            }
                        });
                    }
                })
            .l(
                R.layout.item_live_create_live_related_product,
                new SlimInjector<AddItemPlaceholder>() {
                    @Override
                    public void onInject(final AddItemPlaceholder placeholder, IViewInjector injector, int index) {
                        // The placeholder has no data to show; it only changes the layout's look
                        // and starts adding more items.
                        injector.visibility(R.id.deleteButton, View.GONE)
                            .visibility(R.id.iconImageView, View.VISIBLE)
                            .background(R.id.item, R.drawable.lazlive_live_create_image_background)
                            .clicked(R.id.item, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    productSelectorPresenter.addItems();
                                }
                            });
                    }
                })
            .e()
            .b(target);
    }

    @Override
    public void onShowProduct(List<ProductItem> items, boolean atEnd) {
        // Returns early in modes where no grid was built, which also skips the validity update
        // below.
        if(productAdapter == null){
            return;
        }
        // Copies the products into a list of Object so the placeholder can sit after them; e.g.
        // two products with atEnd false give three cells, the last being the add cell.
        List<Object> objectList = new ArrayList<>(items);
        if(!atEnd){
            objectList.add(addItemPlaceholder);
        }
        productAdapter.n(objectList);

        // Any product makes the section valid; an empty or null list marks it invalid again.
        if(items != null && items.size() > 0){
            validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
        }else{
            validityTracker.addFlags(FormValidityTracker.FLAG_PRODUCTS);
        }
        // Runs after the product check so approval mode always wins.
        if(needApprove){
            // 不需要选商品
            validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
        }
    }

    private void initPresenters() {
        // Relies on needApprove already being parsed in onCreate; each presenter receives this
        // fragment as its view.
        createPresenter = new LiveCreatePresenterImpl(this, needApprove);
        imageSelectorPresenter = new ImageSelectorPresenterImpl(this);
        productSelectorPresenter = new ProductSelectorPresenterImpl(this);
    }

    @UiThread
    private void applySquareCover(String imageUrl) {
        // Stores the URL used by submit and shows it; null or empty clears the cover, marks it
        // invalid and hides its delete button.
        squareCoverUrl = imageUrl;
        squareCoverImage.setImageUrl(imageUrl);
        if (!TextUtils.isEmpty(squareCoverUrl)) {
            validityTracker.removeFlags(FormValidityTracker.FLAG_SQUARE_COVER);
            squareCoverDeleteButton.setVisibility(View.VISIBLE);
        } else {
            validityTracker.addFlags(FormValidityTracker.FLAG_SQUARE_COVER);
            squareCoverDeleteButton.setVisibility(View.GONE);
        }
    }
      @UiThread
      private void applyJfyCover(String imageUrl) {
          // Same pattern as the other covers, without touching the validity tracker.
          jfyCoverUrl = imageUrl;
          jfyCoverImage.setImageUrl(imageUrl);
          if (!TextUtils.isEmpty(jfyCoverUrl)) {
              jfyCoverDeleteButton.setVisibility(View.VISIBLE);
          } else {
              jfyCoverDeleteButton.setVisibility(View.GONE);
          }
      }

    @UiThread
    private void applySecondCover(String imageUrl) {
        // Mirrors applySquareCover for the 16:9 cover and its own bit.
        secondCoverUrl = imageUrl;
        secondCoverImage.setImageUrl(imageUrl);
        if (!TextUtils.isEmpty(secondCoverUrl)) {
            validityTracker.removeFlags(FormValidityTracker.FLAG_SECOND_COVER);
            secondCoverDeleteButton.setVisibility(View.VISIBLE);
        } else {
            validityTracker.addFlags(FormValidityTracker.FLAG_SECOND_COVER);
            secondCoverDeleteButton.setVisibility(View.GONE);
        }
    }

    private void bindLiveItem(LiveItem item) {
        // Each apply call updates its validity bit, so a loaded item with both required covers
        // clears those bits.
        applySquareCover(item.ratio_1_1);
        applySecondCover(item.ratio_16_9);
        applyJfyCover(item.coverImg58);

        // Screen mode uses index and data 1 for landscape and 0 otherwise, matching the check
        // submit makes on this box's data.
        this.screenModeInputBox.setSpinnerSelection(item.isLandscape() ? 1 : 0);
        this.screenModeInputBox.setData(item.isLandscape() ? 1 : 0);

        titleInputBox.setValue(item.title);
        descriptionInputBox.setValue(item.intro);
        Format df = new SimpleDateFormat("MM-dd HH:mm");
        // Start time is filled in every mode; it is hidden in create-live mode, and submit sends
        // -1 there anyway.
        startTimeInputBox.setValue(df.format(item.getStartTime()));
        startTimeInputBox.setData(item.getStartTime().getTime());
        locationInputBox.setValue(item.location);
        // A non-PC item clears suppressStreamDialog, so a later manual choice of PC streaming
        // shows the dialog.
        if(item.isStreamingFromPC()){
            equipmentInputBox.setSpinnerSelection(1);
        }else{
            suppressStreamDialog = false;
            equipmentInputBox.setSpinnerSelection(0);
        }
        // Room type is bound only when lucky price is enabled; otherwise only the product rule is
        // applied.
        if (canUseLuckyPrice) {
            if (item.isLuckyPriceRoomType()) {
                if (item.features != null && !TextUtils.isEmpty(item.features.ipBannerInfo)) {
                    try {
                        // The IP banner info is a JSON string with url, width and height; a parse
                        // failure, or no banner info, leaves the IP cover marked invalid.
                        JSONObject ipBannerInfo = new JSONObject(item.features.ipBannerInfo);

                        ImageSelectInfo info = new ImageSelectInfo();
                        // Width and height are kept in the position and errorCode fields, the same
                        // order setIpCoverImage receives from onImageSelected.
                        info.imagePath = ipBannerInfo.getString("url");
                        info.position = ipBannerInfo.getInt("width");
                        info.errorCode = ipBannerInfo.getInt("height");
                        ipCoverInfo = info;
                        ipCoverInputBox.setIpCoverImage(ipCoverInfo.imagePath, ipCoverInfo.position, ipCoverInfo.errorCode);
                        ipCoverInputBox.setVisibility(View.VISIBLE);
                        validityTracker.removeFlags(FormValidityTracker.FLAG_IP_COVER);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        validityTracker.addFlags(FormValidityTracker.FLAG_IP_COVER);
                    }
                } else {
                    validityTracker.addFlags(FormValidityTracker.FLAG_IP_COVER);
                }
                // An IP room never needs products, whatever the outcome of the IP cover parse.
                validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
            } else {
                // A normal room applies the same product rule as the room-type listener and hides
                // the IP cover box.
                if(LIVE_CREATE_LIVE.equals(pageAction) || LIVE_CREATE_FORESHOW.equals(pageAction)){
                    if(productSelectorPresenter.getProductItems().size() > 0){
                        validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
                    }else{
                        validityTracker.addFlags(FormValidityTracker.FLAG_PRODUCTS);
                    }
                }else{
                    validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
                }
                validityTracker.removeFlags(FormValidityTracker.FLAG_IP_COVER);
                ipCoverInputBox.setVisibility(View.GONE);
            }
            // Spinner selection and data are both set so submit's getData casts find a value that
            // matches the shown choice.
            roomTypeInputBox.setSpinnerSelection(item.isLuckyPriceRoomType() ? 1 : 0);
            roomTypeInputBox.setData(item.isLuckyPriceRoomType() ? 1 : 0);
        }else{
            // Without lucky price, only the product rule from the create modes applies.
            if(LIVE_CREATE_LIVE.equals(pageAction) || LIVE_CREATE_FORESHOW.equals(pageAction)){
                if(productSelectorPresenter.getProductItems().size() > 0){
                    validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
                }else{
                    validityTracker.addFlags(FormValidityTracker.FLAG_PRODUCTS);
                }
            }else{
                validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
            }
        }
        // Approval mode is applied last so products are never required.
        if(needApprove){
            // 不需要选商品
            validityTracker.removeFlags(FormValidityTracker.FLAG_PRODUCTS);
        }
    }

    @Override
    public void onReqLastLive(LiveItem lastLiveItem, List<ProductItem> items) {
        // Products are pushed to their presenter before binding, so the product checks in
        // bindLiveItem see the loaded list.
        if (productSelectorPresenter!=null) {
            productSelectorPresenter.setItems(items);
        }

        if (createPresenter != null) {
            // An appointed time from the Intent replaces the start time of the returned item
            // before it is bound.
            if(!TextUtils.isEmpty(appointedTime)){
                lastLiveItem.startTime = appointedTime;
            }
            // Stored in the presenter as the current item, then bound to the form and the button
            // refreshed.
            createPresenter.setupItem(lastLiveItem);
            bindLiveItem(lastLiveItem);
            refreshSubmitButton();
        }
    }

    @Override
    public void onImageSelected(Object tag, String imagePath, ImageSelectInfo info) {
        // Routes by identity against the tag passed to select, so only the four known views are
        // handled and any other tag is ignored.
        if (tag == squareCoverImage) {
            applySquareCover(imagePath);
        } else if (tag == secondCoverImage) {
            applySecondCover(imagePath);
        } else if (tag == ipCoverInputBox) {
            // An empty IP cover result marks the IP cover invalid but keeps the previously stored
            // ipCoverInfo.
            if (info == null || TextUtils.isEmpty(info.imagePath)) {
                validityTracker.addFlags(FormValidityTracker.FLAG_IP_COVER);
            } else {
                ipCoverInfo = info;
                ipCoverInputBox.setIpCoverImage(info.imagePath, info.position, info.errorCode);
                validityTracker.removeFlags(FormValidityTracker.FLAG_IP_COVER);
            }
        }else if (tag == jfyCoverImage) {
            applyJfyCover(imagePath);
        }

    }

    private void showStreamFromPcDialog(){
        // Consumes the suppression flag, so only one call is skipped.
        if(suppressStreamDialog){
            suppressStreamDialog = false;
            return;
        }

        // Shown through the child fragment manager with a callback that takes no action.
        StreamFromPCDialog.newInstance(new CommonDialogFragment.NoOpCallback()).show(getChildFragmentManager(), null);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, so it is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onSubmitSuccess(LiveItem item) {
        // Reports RESULT_OK to the caller and closes the page, only while an activity is still
        // attached.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onSubmitFailure(String msg) {
        // Shows the presenter's failure message as given and leaves the form open for another try.
        MessageUtils.show(getActivity(), msg);
    }
}
