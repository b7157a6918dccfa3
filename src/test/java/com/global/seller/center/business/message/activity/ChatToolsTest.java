/*
 * Checks the chat's photo, camera and quick-reply tools on a chat that a signed-in seller opens
 * from its link. openChat writes the session and empty message-list answers into the temporary
 * folder the "gateway.responses.dir" property names. It signs in once the message kit's login
 * adapter exists, waits for the user's message data, then builds the chat and keeps its controller
 * in a field. tapTool opens the plus menu and taps a tool by its label, returning the intent it
 * started for a result. The test then plays the other app by writing files and feeding a result
 * back. imageRowsOnScreen and collect count only laid-out, shown views, waitFor polls until they
 * match, and tearDown ends the chat before clearing the login adapter and the property.
 */
package com.global.seller.center.business.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.platform.MessageInitializer;
import com.zalnotra.msg.ui.component.bottomquickreply.BottomQuickReplyPanel;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import service.ServiceLocator;

/**
 * The chat's tools, signed in, in a chat opened by its link: picked photos and a camera picture are sent as image
 * rows on the screen, and the quick-reply icon shows the seller's replies, a tapped one going to the input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatToolsTest {

    /**
     * Holds the gateway answers and the test pictures, and is deleted after each test.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Set by openChat; it stays null in a test that never opens a chat, which tearDown checks for.
     */
    private ActivityController<MessageListActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the chat through the end of its lifecycle so it stops its work before the next
            // test.
            controller.pause().stop().destroy();
        }
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void twoPickedPhotosBecomeTwoImageRows() throws Exception {
        MessageListActivity chat = openChat();
        ShadowActivity.IntentForResult picker = tapTool(chat, R.string.lazada_im_function_photos);
        // The photo tool starts its picker with request code 1, and the result fed back below is
        // matched to it through picker.intent.
        assertEquals(1, picker.requestCode);
        ArrayList<String> photos = new ArrayList<>();
        // One wide and one tall picture, 300 by 200 and 200 by 300, written as real PNG files so
        // the chat can read them.
        photos.add(picture("a.png", 300, 200).getAbsolutePath());
        photos.add(picture("b.png", 200, 300).getAbsolutePath());
        // The picker's answer: the chosen files' absolute paths under "k_photo_list".
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("k_photo_list", photos));
        // Each photo must come out as its own image row, so two rows have to show.
        waitFor(() -> imageRowsOnScreen(chat) == 2);
    }

    @Test
    public void aCameraPictureBecomesAnImageRow() throws Exception {
        MessageListActivity chat = openChat();
        // The seller has let the app use the camera, as the permission prompt asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult camera = tapTool(chat, R.string.lazada_im_function_camera);
        // The camera tool hands the capture to another app with the standard capture action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // As the camera app does: the picture goes to the file it is given, and the answer is OK.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri is read as a file path, and the picture is written to it as JPEG at
        // quality 90.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty because the picture is already in the output file.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> imageRowsOnScreen(chat) == 1);
    }

    @Test
    public void theQuickReplyIconShowsTheSellersRepliesAndATappedOneGoesToTheInput() throws Exception {
        // Two replies, given when the panel asks for the seller's quick replies.
        answer("mtop.global.im.app.seller.quickreply.get_1.0.json", "{\"data\":{\"result\":[{\"id\":\"1\",\"value\":\"Thanks for your order!\"},"
                + "{\"id\":\"2\",\"value\":\"It ships today.\"}]}}");
        MessageListActivity chat = openChat();
        // The chat is a fragment in the activity's container, and its message panel holds the
        // input.
        MessageListFragment fragment = (MessageListFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container);
        View icon = chat.findViewById(R.id.msgcenter_panel_quick_reply_icon);
        assertTrue(icon.isShown());
        icon.performClick();
        View panel = chat.findViewById(R.id.msgcenter_panel_quick_reply_layout);
        List<TextView> replies = new ArrayList<>();
        // The list is cleared on each poll so that replies found in an earlier round are not
        // counted twice.
        waitFor(() -> {
            replies.clear();
            collect(panel, R.id.tv_content, TextView.class, replies);
            return replies.size() == 2;
        });
        assertEquals("Thanks for your order!", replies.get(0).getText().toString());
        assertEquals("It ships today.", replies.get(1).getText().toString());
        // Tapping the second reply must put its text in the input.
        replies.get(1).performClick();
        assertEquals("It ships today.", fragment.getMessagePanel().getInputText().toString());
    }

    @Test
    public void quickRepliesThatAreGoneLeaveTheEmptyTipAndTheButton() {
        // A bare activity, used only to give the panel a context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomQuickReplyPanel panel = new BottomQuickReplyPanel(activity);
        // Filled first and then emptied, so the checks show that an empty list removes the earlier
        // rows and brings back the empty tip.
        panel.setQuickReplyList(Arrays.asList("Thanks for your order!", "It ships today."));
        panel.setQuickReplyList(new ArrayList<>());
        assertEquals(0, ((ViewGroup) panel.findViewById(R.id.quick_reply_main)).getChildCount());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.quick_reply_empty).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.quick_reply_btn_more).getVisibility());
    }

    /** Signed in, the chat with Ana opened from its link, its messages shown. */
    private MessageListActivity openChat() throws Exception {
        // Session 1001#2002 with buyer 2002, which matches the link below.
        answer("mtop.im.use.app.seller.messagebox.querySessionList_1.0.json", "{\"data\":{\"hasMore\":false,\"syncId\":10,"
                + "\"sessionViewDTOList\":[{\"sessionId\":\"1001#2002\",\"tag\":\"1\",\"type\":103,\"target\":{\"targetId\":\"2002\","
                + "\"userAccountType\":\"1\"},\"sessionData\":{\"title\":\"Ana Buyer\",\"viewModifyTime\":\"1700000500000\"}}]}}");
        // An empty message list, so any image row on screen is one that the test sent.
        answer("mtop.im.use.seller.messagebox.queryMessageListBySessionId_1.0.json", "{\"data\":{\"result\":[]}}");
        // Set only after the answers are in the folder.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Sign-in is dispatched only once the login adapter exists, and the chat opens only after
        // the user's message data is set up.
        waitFor(() -> ConfigManager.getInstance().getLoginAdapter() != null);
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        ServiceLocator.getInstance().getService(ILoginService.class).dispatchLoginSuccess("1001", account);
        waitFor(() -> MessageInitializer.checkMessageDataInit("1001"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.app.example/chat_page?targetid=2002&targettype=1&type=103"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Kept in the field so that tearDown can end the chat.
        controller = Robolectric.buildActivity(MessageListActivity.class, link).setup();
        MessageListActivity chat = controller.get();
        // The recycler view is there once the chat's message list has been built.
        waitFor(() -> chat.findViewById(R.id.msgflow_recycler) != null);
        return chat;
    }

    /** Opens the plus icon's tools and taps the one of that name; gives what it started for a result. */
    private static ShadowActivity.IntentForResult tapTool(MessageListActivity chat, int name) throws Exception {
        // The plus icon opens the tools menu, and idling lets the menu lay out before it is
        // searched.
        chat.findViewById(R.id.msgcenter_panel_more_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<GridView> grids = new ArrayList<>();
        // collect keeps only shown views with a height, so the first grid found is the menu's
        // visible one.
        collect(chat.findViewById(R.id.msgcenter_panel_menu_layout), View.NO_ID, GridView.class, grids);
        GridView tools = grids.get(0);
        // Only the grid's created children are checked. Each child whose label equals the named
        // string is clicked, with its index as both position and id.
        for (int i = 0; i < tools.getChildCount(); i++) {
            TextView title = tools.getChildAt(i).findViewById(R.id.title_textview);
            if (chat.getString(name).contentEquals(title.getText())) {
                tools.performItemClick(tools.getChildAt(i), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the tap started no activity for a result.
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    private File picture(String name, int width, int height) throws Exception {
        // newFile fails when the name already exists in the folder, so each name can be used once
        // per test.
        File file = gateway.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect, but the call still needs one.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The chat's image rows that show on the screen as laid out, within the visible part of the message list. */
    private static int imageRowsOnScreen(MessageListActivity chat) {
        Rect list = new Rect();
        // A message list with no visible part has no rows on screen.
        if (!chat.findViewById(R.id.msgflow_recycler).getGlobalVisibleRect(list)) {
            return 0;
        }
        List<MessageUrlImageView> images = new ArrayList<>();
        collect(chat.findViewById(R.id.msgflow_recycler), View.NO_ID, MessageUrlImageView.class, images);
        int shown = 0;
        for (View image : images) {
            int[] at = new int[2];
            image.getLocationOnScreen(at);
            // A row counts only when its whole box lies inside the list's visible rectangle,
            // measured from its screen position by its width and height. A row partly scrolled off
            // does not count.
            if (image.isShown() && image.getHeight() > 0 && list.contains(at[0], at[1], at[0] + image.getWidth(), at[1] + image.getHeight())) {
                shown++;
            }
        }
        return shown;
    }

    /** The views of that type (and id, unless NO_ID) under view, that show and have a height. */
    private static <T extends View> void collect(View view, int id, Class<T> type, List<T> found) {
        // A matching view is added and not searched further. A view that fails the test, for
        // example one with a height of 0, is still searched through if it is a view group.
        if (type.isInstance(view) && (id == View.NO_ID || view.getId() == id) && view.isShown() && view.getHeight() > 0) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, type, found);
            }
        }
    }

    private void answer(String file, String body) throws Exception {
        // Replaces any earlier answer with the same file name.
        Files.write(new File(gateway.getRoot(), file).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of one second of main-looper time plus a 50 ms sleep, so about 10 s of
        // real time. The condition is then asserted once more, so a timeout fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
