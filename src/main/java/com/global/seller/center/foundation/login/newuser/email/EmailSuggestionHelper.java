/*
 * Attaches email-domain suggestions to a username field. A horizontal RecyclerView lists domains,
 * filtered by the text after the typed '@'. Tapping a domain completes the address, moves focus to
 * the next field and saves the domain as a recent pick. Suggestions are the country's saved recent
 * picks first, then that country's defaults not already present. setupEmailHelper must run first,
 * because it fills the static navigation-bar fields and the keyboard flag that applyBottomMargin
 * reads. The list's bottom margin follows the space the keyboard covers, and the list is hidden
 * when that space is zero or the field loses focus.
 */
package com.global.seller.center.foundation.login.newuser.email;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import app.locale2.CountryLocale;
import prefs.UserPreferences;
import watcher.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class EmailSuggestionHelper {
    /**
     * Static state shared by every call and set by setupEmailHelper; when several screens call
     * setup, the last call's values apply to all.
     */
    public static boolean hasNavigationBar;
    public static int navigationBarHeight;
    public static boolean adjustOnKeyboard;

    public static List getSuggestions(String input) {
        return buildSuggestions(input);
    }

    public static void refreshKeyboardOffset(RecyclerView recyclerView, EditText editText) {
        applyKeyboardOffset(recyclerView, editText);
    }

    /**
     * The cast requires the RecyclerView to have an Activity context. The offset is the decor view
     * height minus the visible frame's bottom, which is the height covered below the visible area.
     * For example, a 2400 px decor with a visible bottom of 1500 gives 900. When another view has
     * focus, 0 is passed instead, which hides the list.
     */
    public static void applyKeyboardOffset(RecyclerView recyclerView, EditText editText) {
        Activity activity = (Activity) recyclerView.getContext();
        if (activity.getCurrentFocus() == editText) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int offset = activity.getWindow().getDecorView().getHeight() - rect.bottom;
            applyBottomMargin(recyclerView, offset);
        } else {
            applyBottomMargin(recyclerView, 0);
        }
    }

    public static List<String> getDomainSuggestions() {
        String countryCode = CountryLocale.getCountryCode();
        List<String> recentEmails = getRecentEmails();
        List<String> list = new ArrayList<>(recentEmails);
        if ("id".equals(countryCode)) {
            if (!list.contains("@gmail.com")) list.add("@gmail.com");
            if (!list.contains("@yahoo.com")) list.add("@yahoo.com");
            if (!list.contains("@gmail.co.id")) list.add("@gmail.co.id");
            if (!list.contains("@yahoo.co.id")) list.add("@yahoo.co.id");
            if (!list.contains("@ymail.com")) list.add("@ymail.com");
            if (!list.contains("@ymail.co.id")) list.add("@ymail.co.id");
        } else if ("my".equals(countryCode)) {
            if (!list.contains("@gmail.com")) list.add("@gmail.com");
            if (!list.contains("@yahoo.com")) list.add("@yahoo.com");
            if (!list.contains("@hotmail.com")) list.add("@hotmail.com");
            if (!list.contains("@outlook.com")) list.add("@outlook.com");
            if (!list.contains("@icloud.com")) list.add("@icloud.com");
            if (!list.contains("@163.com")) list.add("@163.com");
            if (!list.contains("@qq.com")) list.add("@qq.com");
        } else if ("ph".equals(countryCode)) {
            if (!list.contains("@gmail.com")) list.add("@gmail.com");
            if (!list.contains("@yahoo.com")) list.add("@yahoo.com");
            if (!list.contains("@outlook.com")) list.add("@outlook.com");
        } else if ("sg".equals(countryCode)) {
            if (!list.contains("@gmail.com")) list.add("@gmail.com");
            if (!list.contains("@yahoo.com")) list.add("@yahoo.com");
            if (!list.contains("@hotmail.com")) list.add("@hotmail.com");
            if (!list.contains("@outlook.com")) list.add("@outlook.com");
            if (!list.contains("@live.com")) list.add("@live.com");
        } else if ("th".equals(countryCode)) {
            if (!list.contains("@gmail.com")) list.add("@gmail.com");
            if (!list.contains("@icloud.com")) list.add("@icloud.com");
            if (!list.contains("@hotmail.com")) list.add("@hotmail.com");
            if (!list.contains("@outlook.com")) list.add("@outlook.com");
            if (!list.contains("@163.com")) list.add("@163.com");
            if (!list.contains("@yahoo.com")) list.add("@yahoo.com");
            if (!list.contains("@outlook.co.th")) list.add("@outlook.co.th");
            if (!list.contains("@hotmail.co.th")) list.add("@hotmail.co.th");
        } else if ("vn".equals(countryCode)) {
            if (!list.contains("@gmail.com")) list.add("@gmail.com");
            if (!list.contains("@icloud.com")) list.add("@icloud.com");
            if (!list.contains("@yahoo.com")) list.add("@yahoo.com");
            if (!list.contains("@outlook.com")) list.add("@outlook.com");
            if (!list.contains("@hotmail.com")) list.add("@hotmail.com");
            if (!list.contains("@gmail.com.vn")) list.add("@gmail.com.vn");
            if (!list.contains("@yahoo.com.vn")) list.add("@yahoo.com.vn");
        }
        return list;
    }

    /**
     * The initial items come from the field's current text; a selection rewrites this same field
     * and then focuses requestPasswordFocus.
     */
    public static EmailHelperAdapter createAdapter(EditText usernameEt, EditText requestPasswordFocus) {
        String input = usernameEt.getText().toString();
        EmailHelperAdapter adapter = new EmailHelperAdapter((view, item) -> {
            onEmailSelected(usernameEt, requestPasswordFocus, view, item);
        });
        adapter.setItems(buildSuggestions(input));
        return adapter;
    }

    public static List<String> buildSuggestions(String input) {
        List<String> suggestions;
        // Input with an '@' that is not the last character is filtered on the segment between the
        // first '@' and any next one; otherwise every suggestion is shown. For example, 'ann@gm'
        // filters on 'gm' and keeps '@gmail.com' and '@gmail.co.id'.
        if (input.contains("@") && !input.endsWith("@")) {
            String[] split = input.split("@");
            suggestions = filterDomains(split[1]);
        } else {
            suggestions = getDomainSuggestions();
        }
        return suggestions;
    }

    public static List<String> filterDomains(String value) {
        List<String> allDomains = getDomainSuggestions();
        List<String> result = new ArrayList<>();
        for (int i = 0; i < allDomains.size(); i++) {
            String domain = allDomains.get(i);
            if (domain.contains(value)) {
                result.add(domain);
            }
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // Looks up the platform dimen by name; getIdentifier returns 0 when it is not found, which
        // leaves result at 0.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        // Fallback height when a navigation bar is shown but its dimen is missing
        if (hasNavigationBar && result == 0) {
            result = 124;
        }
        return result;
    }

    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Same by-name lookup as for the navigation bar; the result stays 0 when the dimen is not
        // found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static List<String> getRecentEmails() {
        String countryCode = CountryLocale.getCountryCode();
        // Recent picks are stored as a JSON array string in the current country's preferences,
        // under the same key that saveRecentEmail writes.
        String arrayJson = UserPreferences.getPreferences(countryCode).getString("login_user_click_email", "");
        JSONArray json = JSON.parseArray(arrayJson);
        List<String> result = new ArrayList<>();
        // A null parse result gives an empty list, and empty entries are dropped, so callers never
        // see blank suggestions from storage.
        if (json != null) {
            for (int i = 0; i < json.size(); i++) {
                String item = json.getString(i);
                if (!TextUtils.isEmpty(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Order matters: hasNavigationBar is assigned before getNavigationBarHeight runs, because its
     * fallback reads that field, and both are in place before any listener can call
     * applyBottomMargin.
     */
    public static void setupEmailHelper(boolean adjustOnKeyboard, RecyclerView recyclerView, EditText usernameEt, EditText requestPasswordFocus) {
        hasNavigationBar = hasNavigationBar((Activity) recyclerView.getContext());
        navigationBarHeight = getNavigationBarHeight(recyclerView.getContext());
        EmailSuggestionHelper.adjustOnKeyboard = adjustOnKeyboard;
        // A horizontal, non-reversed layout shows the suggestions as one scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        EmailHelperAdapter adapter = createAdapter(usernameEt, requestPasswordFocus);
        recyclerView.setAdapter(adapter);
        usernameEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Items are replaced on every edit so the shown entries always match the typed text.
                adapter.setItems(EmailSuggestionHelper.getSuggestions(editable.toString()));
                // The offset is reapplied after each edit, so the list reappears while the
                // keyboard still covers space.
                EmailSuggestionHelper.refreshKeyboardOffset(recyclerView, usernameEt);
            }
        });
        // Losing focus hides the list outright; gaining focus recomputes the offset, which decides
        // visibility.
        usernameEt.setOnFocusChangeListener((view, hasFocus) -> {
            onFocusChanged(recyclerView, usernameEt, view, hasFocus);
        });
        // Every layout pass, such as the keyboard opening or closing, reapplies the offset; this
        // listener is never removed.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            onLayoutChanged(recyclerView, usernameEt);
        });
    }

    /**
     * Detects a soft navigation bar by scanning the decor view's direct children for one whose
     * resource entry name is navigationBarBackground. Children without an id are skipped, and the
     * scan stops at the first match.
     */
    public static boolean hasNavigationBar(Activity activity) {
        ViewGroup localDecorView = (ViewGroup) activity.getWindow().getDecorView();
        boolean hasSoftNavigationBar = false;
        for (int i = 0; i < localDecorView.getChildCount(); i++) {
            final String str = localDecorView.getChildAt(i).getContext().getPackageName();
            final int id = localDecorView.getChildAt(i).getId();
            if (id != View.NO_ID) {
                String resourceName = activity.getResources().getResourceEntryName(id);
                if ("navigationBarBackground".equals(resourceName)) {
                    hasSoftNavigationBar = true;
                    break;
                }
            }
        }
        return hasSoftNavigationBar;
    }

    public static boolean isKeyboardVisible(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        int totalHeight = outMetrics.heightPixels;
        int totalWidth = outMetrics.widthPixels;
        DisplayMetrics contentMetrics = new DisplayMetrics();
        display.getMetrics(contentMetrics);
        int contentHeight = contentMetrics.heightPixels;
        int contentWidth = contentMetrics.widthPixels;
        int statusBarHeight = getStatusBarHeight(activity);
        int navigationBarHeight = getNavigationBarHeight(activity);
        // Real height minus app height beyond the status bar and navigation bar counts as keyboard
        // space; any width gap also counts as visible.
        int b = totalHeight - contentHeight;
        int w = totalWidth - contentWidth;
        // Worked example: real height 2400, content 2200, status bar 80 and navigation bar 120
        // give 200 - 80 - 120 = 0, so the height test reports no keyboard.
        boolean isKeyboardVisible = (b - statusBarHeight - navigationBarHeight) > 0;
        boolean isHorizontalKeyboardVisible = w > 0;
        return isKeyboardVisible || isHorizontalKeyboardVisible;
    }

    public static void onEmailSelected(EditText usernameEt, EditText requestPasswordFocus, View view, String item) {
        String usernameText = usernameEt.getText().toString();
        if (!usernameText.equals("@")) {
            // The -1 limit keeps trailing empty parts, but only split[0], the part before the
            // first '@', is used.
            String[] split = usernameText.split("@", -1);
            usernameText = split[0];
            usernameText += item;
            usernameEt.setText(usernameText);
        }
        requestPasswordFocus.requestFocus();
        saveRecentEmail(item);
    }

    public static void onFocusChanged(RecyclerView recyclerView, EditText usernameEt, View v, boolean hasFocus) {
        if (hasFocus) {
            applyKeyboardOffset(recyclerView, usernameEt);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public static void onLayoutChanged(RecyclerView recyclerView, EditText usernameEt) {
        applyKeyboardOffset(recyclerView, usernameEt);
    }

    /**
     * Moves the item to the front of the saved array, so the array holds each domain once with the
     * most recent first. Empty items are ignored.
     */
    public static void saveRecentEmail(String item) {
        if (TextUtils.isEmpty(item)) {
            return;
        }
        String countryCode = CountryLocale.getCountryCode();
        String arrayJson = UserPreferences.getPreferences(countryCode).getString("login_user_click_email", "");
        JSONArray json = JSON.parseArray(arrayJson);
        if (json == null) {
            json = new JSONArray();
        }
        if (json.contains(item)) {
            json.remove(item);
        }
        json.add(0, item);
        // Written back to the same country's preferences, under the same key, that getRecentEmails
        // reads.
        UserPreferences.getPreferences(countryCode).putString("login_user_click_email", json.toJSONString());
    }

    /**
     * With a navigation bar, the measured offset includes the bar, so its height is subtracted; an
     * offset equal to the bar height means no keyboard and becomes 0. For example, with a 120 px
     * bar an offset of 900 gives a margin of 780, and an offset of 120 gives 0.
     */
    public static void applyBottomMargin(RecyclerView recyclerView, int bottomMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        if (bottomMargin != 0) {
            if (hasNavigationBar) {
                if (bottomMargin != navigationBarHeight) {
                    bottomMargin -= navigationBarHeight;
                } else {
                    bottomMargin = 0;
                }
            }
        } else {
            bottomMargin = 0;
        }
        // The margin is written only when adjustOnKeyboard is set and the value changed, so an
        // unchanged margin causes no setLayoutParams call and no relayout request.
        if (adjustOnKeyboard && params.bottomMargin != bottomMargin) {
            params.bottomMargin = bottomMargin;
            recyclerView.setLayoutParams(params);
        }
        // Visibility follows the computed margin even when adjustOnKeyboard is false and the
        // margin itself is left as it was.
        recyclerView.setVisibility(bottomMargin == 0 ? View.GONE : View.VISIBLE);
    }
}
