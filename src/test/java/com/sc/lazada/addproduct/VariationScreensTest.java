/*
 * Drives the variation editor VariationSelfCustomizeActivity and FixVariantsActivity, plus the
 * option and size pickers reached from a card's add tile. Each screen is opened the way the app
 * starts it: a static starter is called on a launcher Activity. open() then takes the Intent
 * Robolectric recorded, whether it was started plainly or for a result, and builds the target
 * activity from it. PropertyMember value and dataSource strings are JSON arrays of text/value
 * options. A size dataSource instead maps a size group name to its options.
 */
package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.helper.ProductSource;
import com.sc.lazada.addproduct.view.variation.SizeVariationCard;
import com.sc.lazada.addproduct.view.variation.VariationCard;
import com.sc.lazada.addproduct.view.variation.dialog.VariationOptionSelectDialog;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The variation layout's two screens: the variation editor and the fix screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VariationScreensTest {

    @Before
    public void setUp() {
        // Only the context and login are set here; this class needs no scheme, host or main
        // handler.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    /**
     * Builds a minimal colour member with only a name and label. Each test adds a value,
     * dataSource or required flag as it needs.
     */
    private static PropertyMember colour() {
        PropertyMember member = new PropertyMember();
        member.name = "color_family";
        member.label = "Colour";
        return member;
    }

    /**
     * Looks in the plain started-activity queue first, then in the for-result queue, because a
     * starter may use either one. If both queues are empty, reading .intent throws and the test
     * fails at that point.
     */
    private static <T extends Activity> T open(Activity launcher, Class<T> type) {
        Intent started = shadowOf(launcher).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        }
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, started);
        // The AppCompat theme goes on before setup(), and the looper is idled afterwards so that
        // posted work has run before the test reads views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        T activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theVariationEditorGetsTheCategorysVariationProperties() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        List<PropertyMember> members = Collections.singletonList(colour());
        // ProductSource.ADD_PRODUCT, true, 2, 10 and the colour member are passed with an empty
        // chosen list. The 2 is the value checked later as maxNum.
        VariationSelfCustomizeActivity.newInstance(launcher, ProductSource.ADD_PRODUCT, true, 2, 10,
                members, new ArrayList<>(), false);

        VariationSelfCustomizeActivity activity = open(launcher, VariationSelfCustomizeActivity.class);

        assertFalse(activity.isFinishing());
        // propertyMembers holds the single colour member it was started with.
        assertEquals(1, activity.propertyMembers.size());
        assertEquals("color_family", activity.propertyMembers.get(0).name);
        assertEquals(2, activity.maxNum);
    }

    /**
     * Two chosen variations come back as two cards in their order, above the add button; the add button counts both
     * (2 of 2 reached, so it hides), and the order switch shows and swaps the cards.
     */
    @Test
    public void twoChosenVariationsShowAsTwoCardsInOrderAndTheSwitchSwapsThem() {
        PropertyMember colour = colour();
        // Giving each member a one-option value marks it as chosen. Both members are then passed
        // as the category's members and as the chosen list.
        colour.value = "[{\"text\":\"Red\",\"value\":\"1\"}]";
        PropertyMember pattern = new PropertyMember();
        pattern.name = "pattern";
        pattern.label = "Pattern";
        pattern.value = "[{\"text\":\"Dots\",\"value\":\"2\"}]";
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VariationSelfCustomizeActivity.newInstance(launcher, ProductSource.ADD_PRODUCT, true, 2, 10,
                Arrays.asList(colour, pattern), Arrays.asList(colour, pattern), false);
        VariationSelfCustomizeActivity activity = open(launcher, VariationSelfCustomizeActivity.class);
        Touch.layOut(activity.variantContainer);

        // The cards follow the chosen list's order, colour then pattern, and the add button sits
        // after them at index 2.
        assertEquals("color_family", ((VariationCard) activity.variantContainer.getChildAt(0)).getData().name);
        assertEquals("pattern", ((VariationCard) activity.variantContainer.getChildAt(1)).getData().name);
        assertEquals(activity.addButton, activity.variantContainer.getChildAt(2));
        // The add button reports itself disabled because 2 of the maxNum 2 variations are used.
        assertFalse(activity.addButton.enable());
        assertEquals(View.VISIBLE, activity.switchOrderView.getVisibility());

        // After the tap on the switch, the same two cards appear in swapped order.
        Touch.tap(activity.switchOrderView);

        assertEquals("pattern", ((VariationCard) activity.variantContainer.getChildAt(0)).getData().name);
        assertEquals("color_family", ((VariationCard) activity.variantContainer.getChildAt(1)).getData().name);
    }

    /** Deleting a variation asks first; the button labelled Cancel keeps the card. */
    @Test
    public void cancelInTheDeleteDialogKeepsTheVariationCard() {
        PropertyMember colour = colour();
        // One chosen colour is what puts a card at index 0 to delete from.
        colour.value = "[{\"text\":\"Red\",\"value\":\"1\"}]";
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VariationSelfCustomizeActivity.newInstance(launcher, ProductSource.ADD_PRODUCT, true, 2, 10,
                Collections.singletonList(colour), Collections.singletonList(colour), false);
        VariationSelfCustomizeActivity activity = open(launcher, VariationSelfCustomizeActivity.class);
        VariationCard card = (VariationCard) activity.variantContainer.getChildAt(0);

        card.findViewById(R.id.card_variation_added_delete).performClick();
        // Idling lets the confirmation dialog show, so getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button is chosen by its text rather than its id. The test clicks whichever of
        // dialog_cancel and dialog_confirm shows the Cancel string.
        String cancel = activity.getString(R.string.lazada_global_cancel);
        TextView cancelButton = dialog.findViewById(R.id.dialog_cancel);
        TextView confirmButton = dialog.findViewById(R.id.dialog_confirm);
        (cancel.contentEquals(cancelButton.getText()) ? cancelButton : confirmButton).performClick();

        assertFalse(dialog.isShowing());
        // The check compares the very same card instance, so the card must be kept, not rebuilt.
        assertEquals(card, activity.variantContainer.getChildAt(0));
    }

    @Test
    public void theFixScreenOpensWithTheVariantsToFix() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // A single SKU with id 5 and price 10 is passed with one colour member and a limit of 2,
        // which reaches the activity as maxVariants.
        SkuData sku = new SkuData();
        sku.skuId = 5;
        sku.price = "10";
        FixVariantsActivity.start(launcher, Collections.singletonList(colour()), Collections.singletonList(sku), 2, false);

        FixVariantsActivity activity = open(launcher, FixVariantsActivity.class);

        assertFalse(activity.isFinishing());
        assertEquals(2, activity.maxVariants);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // One SKU gives one row once the list has been laid out by hand.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void aVariationCardsAddTileOpensTheOptionPicker() {
        PropertyMember member = colour();
        // The member is required, has two options and has no value, so the editor still shows its
        // card with nothing chosen.
        member.required = true;
        member.dataSource = "[{\"text\":\"Red\",\"value\":\"1\"},{\"text\":\"Blue\",\"value\":\"2\"}]";
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VariationSelfCustomizeActivity.newInstance(launcher, ProductSource.ADD_PRODUCT, true, 2, 10,
                Collections.singletonList(member), new ArrayList<>(), false);
        VariationSelfCustomizeActivity activity = open(launcher, VariationSelfCustomizeActivity.class);

        VariationCard card = (VariationCard) activity.variantContainer.getChildAt(0);
        RecyclerView tiles = card.findViewById(R.id.rv_card_variation);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        // The add tile is the last child of the card's tile list, and the click goes to its
        // variant_item view.
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.variant_item).performClick();

        VariationOptionSelectDialog dialog = (VariationOptionSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView options = dialog.findViewById(R.id.dialog_options_select_recycler_view);
        // The picker lists both dataSource options, Red and Blue.
        assertEquals(2, options.getAdapter().getItemCount());
    }

    /** At the limit, swapping the chosen option and closing without Save gives back the earlier choice. */
    @Test
    public void closingTheOptionPickerWithoutSavingKeepsTheEarlierChoice() {
        PropertyMember member = colour();
        member.dataSource = "[{\"text\":\"Red\",\"value\":\"1\"},{\"text\":\"Blue\",\"value\":\"2\"}]";
        PropertyOptions red = JSON.parseObject("{\"text\":\"Red\",\"value\":\"1\"}", PropertyOptions.class);
        // The chosen list is a mutable ArrayList because the dialog edits the caller's list in
        // place, as the Blue check below shows.
        List<PropertyOptions> chosen = new ArrayList<>(Collections.singletonList(red));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VariationOptionSelectDialog dialog = new VariationOptionSelectDialog(activity);
        // Red is already chosen and the limit is 1, so the picker starts at its limit.
        dialog.setData(member, chosen, 1);
        dialog.show();
        RecyclerView options = dialog.findViewById(R.id.dialog_options_select_recycler_view);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1920);

        options.getChildAt(0).performClick();
        // Tapping Red and then Blue leaves Blue as the live choice in the caller's list before the
        // dialog closes.
        options.getChildAt(1).performClick();
        assertEquals("Blue", chosen.get(0).text);
        // Dismissing without Save must restore the list to its single earlier entry, Red.
        dialog.dismiss();

        assertEquals(1, chosen.size());
        assertEquals("Red", chosen.get(0).text);
    }

    /** Opens the variations on a size variation of S and M (EU) and taps its card's add tile. */
    private static SizeGroupDialog tapTheSizeCardsAddTile() {
        PropertyMember member = new PropertyMember();
        member.name = "size";
        member.label = "Size";
        // The SizeSaleProp uiType is what makes the editor build a SizeVariationCard instead of a
        // plain VariationCard.
        member.uiType = "SizeSaleProp";
        member.required = true;
        // The size dataSource holds one group, EU, with the sizes S and M.
        member.dataSource = "{\"EU\":[{\"text\":\"S\",\"value\":\"1\"},{\"text\":\"M\",\"value\":\"2\"}]}";
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VariationSelfCustomizeActivity.newInstance(launcher, ProductSource.ADD_PRODUCT, true, 2, 10,
                Collections.singletonList(member), new ArrayList<>(), false);
        VariationSelfCustomizeActivity activity = open(launcher, VariationSelfCustomizeActivity.class);
        SizeVariationCard card = (SizeVariationCard) activity.variantContainer.getChildAt(0);
        RecyclerView tiles = card.findViewById(R.id.rv_card_variation);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.variant_item).performClick();
        // The add tile of a size card opens a SizeGroupDialog instead of the option picker.
        return (SizeGroupDialog) ShadowDialog.getLatestDialog();
    }

    /** A size variation gets the size card, and its add tile opens the size picker on the size groups. */
    @Test
    public void aSizeVariationsAddTileOpensTheSizePicker() {
        SizeGroupDialog dialog = tapTheSizeCardsAddTile();
        assertTrue(dialog.isShowing());
        // The label list first shows the groups, and there is one group here: EU.
        assertEquals(1, ((ListView) dialog.findViewById(R.id.label_list)).getAdapter().getCount());
    }

    /** In a size group, the size tapped in the search result is the one chosen. */
    @Test
    public void theSizeTappedInASearchIsTheOneChosen() {
        SizeGroupDialog dialog = tapTheSizeCardsAddTile();
        ListView list = dialog.findViewById(R.id.label_list);
        // Tapping row 0 enters the EU group.
        list.performItemClick(null, 0, 0);

        ((EditText) dialog.findViewById(R.id.category_search_edt)).setText("M");
        // Typing M and then advancing the main looper by 300 ms lets any delayed search work run
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PropertyOptions shown = (PropertyOptions) list.getAdapter().getItem(0);
        // Row 0 of the filtered list is M, whereas row 0 of the unfiltered EU list is S. The tap
        // must therefore select the object the search shows.
        list.performItemClick(null, 0, 0);

        assertEquals("M", shown.text);
        assertTrue(shown.selected);
    }

    /**
     * With a size chart property beside the size, the size card shows the chart's manual input,
     * a row per chosen size with a field per chart dimension.
     */
    @Test
    public void aSizeCardWithASizeChartShowsItsManualInputFields() {
        PropertyMember size = new PropertyMember();
        size.name = "size";
        size.label = "Size";
        size.uiType = "SizeSaleProp";
        size.required = true;
        size.dataSource = "{\"EU\":[{\"text\":\"S\",\"value\":\"1\"}]}";
        // The size member already has S from EU chosen, with its origin group recorded.
        size.value = "[{\"text\":\"S\",\"value\":\"1\",\"origin\":\"EU\"}]";
        PropertyMember chart = new PropertyMember();
        chart.name = "standardSizeChart";
        chart.label = "Size chart";
        // A chart member named standardSizeChart has a manual option and one dimension, Chest in
        // cm.
        chart.dataSource = "[{\"label\":\"Manual\",\"value\":\"manual\"}]";
        chart.supportSizeDimension = JSON.parseArray("[{\"dimensionId\":\"10\",\"dimensionName\":\"Chest\",\"unit\":\"cm\"}]");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        VariationSelfCustomizeActivity.newInstance(launcher, ProductSource.ADD_PRODUCT, true, 2, 10,
                Arrays.asList(size, chart), new ArrayList<>(), false);
        VariationSelfCustomizeActivity activity = open(launcher, VariationSelfCustomizeActivity.class);

        SizeVariationCard card = (SizeVariationCard) activity.variantContainer.getChildAt(0);
        RecyclerView fields = card.findViewById(R.id.rv_manual_input_props);
        fields.measure(0, 0);
        fields.layout(0, 0, 1080, 1920);
        // The row at index 1 labels the Chest dimension by joining its name and its unit in
        // brackets.
        assertEquals("Chest (cm)", ((TextView) fields.getChildAt(1).findViewById(R.id.tv_manual_input_prop_name)).getText().toString());
    }
}
