/*
 * Checks the location picker's listener callbacks. Confirming with a choice reports a result and
 * dismisses the dialog, while a null choice does nothing. Closing the view or cancelling each
 * report a user cancel. The listener writes every callback into a shared list that the assertions
 * read.
 */
package com.alibaba.triver.basic.picker.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseLocationPickerTest {

    private final List<String> heard = new ArrayList<>();

    private ChooseLocationPicker picker() {
        ChooseLocationPicker picker = new ChooseLocationPicker(RuntimeEnvironment.getApplication());
        picker.setListener(new ChooseLocationPicker.OnChooseLocationResultListener() {
            @Override
            public void onResult(JSONObject chosenLocation) {
                // Records only the number of keys in the result, so the test checks the result's
                // size without depending on its values.
                heard.add("result:" + chosenLocation.keySet().size());
            }

            @Override
            public void onUserCancel() {
                heard.add("cancel");
            }
        });
        return picker;
    }

    @Test
    public void confirmReportsTheResultAndClosesTheDialogButANullChoiceIsIgnored() {
        ChooseLocationPicker picker = picker();
        // A plain dialog is assigned directly, so showing and dismissing can be observed without
        // the picker's own layout.
        picker.dialog = new Dialog(RuntimeEnvironment.getApplication());
        picker.showDialog();
        // A null choice is ignored: no callback runs and the dialog stays open.
        picker.onConfirmButtonClick(null);
        assertTrue(heard.isEmpty());
        assertTrue(picker.dialog.isShowing());

        // Any non-null object counts as a choice. The reported result is expected to have 9 keys,
        // and the dialog closes.
        picker.onConfirmButtonClick(new Object());
        assertEquals("result:9", heard.get(0));
        assertFalse(picker.dialog.isShowing());
    }

    @Test
    public void closingTheViewOrCancellingTheDialogCountsAsUserCancel() {
        ChooseLocationPicker picker = picker();
        // Each of these two paths adds one "cancel" entry, giving two in total.
        picker.onViewClose();
        picker.onCancel(null);
        assertEquals(2, heard.size());
        assertEquals("cancel", heard.get(1));
    }
}
