/*
 * Builds the voucher screens' custom views on a plain activity and drives each through its
 * listener or getter. The search view trims its text before passing it on. The spinner opens its
 * options in a bottom sheet and selects the tapped row. The title view appends a star carrying one
 * colour span when marked required. findList walks the sheet's view tree depth first, because the
 * test finds the list by type rather than by id.
 */
package com.global.seller.center.globalui.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The voucher screens' search bar, spinners and field titles.
 */
@RunWith(RobolectricTestRunner.class)
public class DarazViewsTest {

    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is set because the spinner opens a BottomSheetDialog, which needs an
        // AppCompat-based theme.
        activity.setTheme(R.style.Theme_AppCompat_Light);
        return activity;
    }

    @Test
    public void searchButtonHandsTheTrimmedKeywordToTheListener() {
        Activity activity = activity();
        // Null attributes: the view is built in code, not inflated.
        DarazSearchView searchView = new DarazSearchView(activity, null);
        List<String> keywords = new ArrayList<>();
        searchView.setOnSearchListener(new DarazSearchView.OnSearchListener() {
            @Override
            public boolean onSearch(String keyword) {
                keywords.add(keyword);
                return true;
            }

            @Override
            public void onTypeChanged(int position) {
            }
        });
        ((EditText) searchView.findViewById(R.id.search_et)).setText("  summer sale ");
        // The search starts from the button tap, and the spaces around the text must be gone from
        // what arrives.
        searchView.findViewById(R.id.search_btn).performClick();
        // A single entry shows one tap produced exactly one search.
        assertEquals(List.of("summer sale"), keywords);
    }

    @Test
    public void spinnerOpensItsOptionsInABottomSheetAndPickingOneSelectsIt() {
        Activity activity = activity();
        // Inflating the real edit layout gives the spinner as the screen declares it.
        View screen = LayoutInflater.from(activity).inflate(R.layout.content_voucher_edit, null);
        DarazSpinner spinner = screen.findViewById(R.id.type_spinner);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                new String[]{"Regular voucher", "Flexi combo", "Shipping"}));
        List<Integer> picked = new ArrayList<>();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                picked.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // performClick returns true when the click was handled, here by opening the sheet.
        assertTrue(spinner.performClick());
        // getLatestDialog returns the most recently shown dialog, which the cast assumes is the
        // spinner's sheet.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView options = findList(sheet.getWindow().getDecorView());
        assertEquals(3, options.getAdapter().getCount());
        // Position 2 with id 2 picks the third option, Shipping; the view argument is null because
        // the click is simulated.
        options.performItemClick(null, 2, 2);
        // Idling runs any work the selection and the sheet's dismissal posted to the main thread
        // before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(2, spinner.getSelectedItemPosition());
        // contains is used because the listener can also hear other selections, such as an initial
        // one.
        assertTrue(picked.contains(2));
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void requiredTitleGetsARedStar() {
        Activity activity = activity();
        DarazTitleTextView title = new DarazTitleTextView(activity);
        title.setRequested(true);
        title.setText("Voucher name");
        CharSequence text = title.getText();
        assertEquals("Voucher name *", text.toString());
        // Exactly one ForegroundColorSpan over the whole text means the colour is applied once.
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void requiredTitleClearedWithNullKeepsOnlyItsStar() {
        DarazTitleTextView title = new DarazTitleTextView(activity());
        title.setRequested(true);
        // A null text is treated as empty, so only the space and the star remain: " *".
        title.setText(null);
        assertEquals(" *", title.getText().toString());
    }

    /**
     * Returns the view itself if it is a ListView, otherwise the first ListView found among its
     * children in order, searching depth first, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
