/*
 * Shows a bottom dialog where the user picks values level by level from a property cascade that is
 * fetched from a remote API, and returns the chosen leaf paths as a JSON "path" array. Two maps
 * are shared by every step: cascades holds the loaded data for each level, keyed by its prop, and
 * selections holds the chosen values, keyed by a parent Property. Submitting while any non-leaf
 * value is selected at currentLevel loads the next level; otherwise the dialog finishes. Back
 * removes the current level's cascades instead. onCreate restores a previously saved path before
 * the first load, so that loaded data can replace those restored selections.
 */
package com.sc.lazada.addproduct.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.scheduler.UiSchedulers;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.statelayout.LazStateLoadingView;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;
import com.sc.lazada.addproduct.AbsBottomDialog;
import com.sc.lazada.addproduct.KeyboardAwareBottomDialog;
import com.sc.lazada.addproduct.bean.PropertyCascade;
import com.sc.lazada.addproduct.bean.PropertyCascade.Property;
import com.shop.sellercenter.R;

import app.threading.SchedulerProvider;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;

import io.reactivex.Observable;

/**
 * Implements the adapter's selector interface, so the list reads and changes the selections map
 * only through isSelected, isSelectAll and toggle.
 */
public class UIPropertyCascadeDialog extends KeyboardAwareBottomDialog<JSONObject> implements UIPropertyCascadeListAdapter.IPropertySelector {

    /**
     * Process-wide guard that allows at most one dialog of this type at a time. It is set in
     * show() and cleared by the dismiss listener or when the window is detached.
     */
    private static boolean showing;
    /**
     * Sent as categoryId in every cascade request.
     */
    private final String categoryId; //关联品类ID
    /**
     * Source of cascadeId, read from its "async" object; a null value ends up as a null cascadeId,
     * because the exception is caught in parseCascadeId.
     */
    private final JSONObject asyncParam;
    /**
     * Optional earlier result, in the same {"path": [[...], ...]} shape that getData produces,
     * used to pre-select values.
     */
    private final JSONObject pathParam;
    /**
     * Keyed by each cascade's prop, so lookups depend on how Property defines equality; it also
     * holds the synthetic leaf entries added by loadNextLevel.
     */
    private final Map<PropertyCascade.Property, PropertyCascade> cascades = new HashMap<>();
    /**
     * Keys are matched against cascades elsewhere, so a selection only counts toward a level once
     * its key equals some loaded cascade's prop.
     */
    private final Map<PropertyCascade.Property, List<PropertyCascade.Property>> selections = new HashMap<>();
    /**
     * Collects every request subscription so that detaching the window cancels requests still in
     * flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Compared with each cascade's getCascadeLevel(); it rises only after all next-level loads
     * succeed and falls in goBack.
     */
    private int currentLevel = 0;
    private UIPropertyCascadeListAdapter listAdapter;
    /**
     * When this is empty, onCreate dismisses the dialog before any request is made.
     */
    private String cascadeId;
    private LazStateLoadingView loadingView;

    public UIPropertyCascadeDialog(@NonNull Context context, String categoryId, JSONObject asyncParam, JSONObject pathParam) {
        super(context);
        this.categoryId = categoryId;
        this.asyncParam = asyncParam;
        this.pathParam = pathParam;
        // Must follow the asyncParam assignment, since parseCascadeId reads that field.
        this.cascadeId = parseCascadeId();
    }

    /**
     * 显示对话框，为了避免重复弹出多个对话框，做了约束，当前对话框显示期间，不再允许弹出多个同类型的对话框
     */
    public static void show(Context context, String categoryId, JSONObject async, JSONObject path, AbsBottomDialog.Callback<JSONObject> callback) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // A second call while one dialog is open is ignored without any feedback to the caller.
        if (showing) {
            return;
        }
        UIPropertyCascadeDialog uiPropertyCascadeDialog = new UIPropertyCascadeDialog(context, categoryId, async, path);
        uiPropertyCascadeDialog.setOnDismissListener(UIPropertyCascadeDialog::onDialogDismissed);
        uiPropertyCascadeDialog.setCallback(callback);
        uiPropertyCascadeDialog.show();
        // Cleared again by onDialogDismissed or onDetachedFromWindow, whichever runs.
        showing = true;
    }

    private static void onDialogDismissed(DialogInterface dialogInterface) {
        showing = false;
    }

    /**
     * For every selected leaf, each step of its cascade's path must still be selected; only then
     * is the path copied and the leaf appended. Example: a path [(p1,v1),(p2,v2)] needs v1
     * selected under a parent built from p1, and v2 selected under a parent built from p2 with pid
     * p1 and vid v1.
     */
    @Override
    public JSONObject getData() {
        JSONObject data = new JSONObject();
        JSONArray result = new JSONArray();
        // With nothing selected the result is still {"path": []}, never a missing key.
        if (selections.isEmpty()) {
            data.put("path", result);
            return data;
        }

        PropertyCascade cascade;
        Property parent;
        PropertyCascade.Property actualProperty;
        // This local shadows the field; the field is reached through this.selections.
        List<PropertyCascade.Property> selections;
        List<PropertyCascade.Property> actualPath;
        for (PropertyCascade.Property property : this.selections.keySet()) {
            cascade = cascades.get(property);
            if (cascade == null) {
                continue;
            }

            selections = this.selections.get(property);
            if (selections == null || selections.isEmpty()) {
                continue;
            }

            // A null path counts as empty, so the check loop does not run and a top-level leaf
            // matches at once.
            actualPath = cascade.path != null ? cascade.path : new ArrayList<>();
            for (PropertyCascade.Property selected : selections) {
                // Only leaf selections produce output; non-leaf values are represented by the
                // steps of deeper paths.
                if (!selected.leaf) {
                    continue;
                }
                boolean matched = true;
                for (int i = 0; i < actualPath.size(); i++) {
                    actualProperty = actualPath.get(i);
                    parent = new PropertyCascade.Property(actualProperty.pid);
                    if (i > 0) {
                        parent.pid = actualPath.get(i - 1).pid;
                        parent.vid = actualPath.get(i - 1).vid;
                    }
                    matched = isSelected(parent, new PropertyCascade.Property(actualProperty.vid));
                    if (!matched) {
                        break;
                    }
                }
                if (matched) {
                    List<PropertyCascade.Property> path = new ArrayList<>();
                    for (PropertyCascade.Property prop : actualPath) {
                        parent = new Property(prop.pid, prop.vid);
                        parent.name = prop.name;
                        path.add(parent);
                    }

                    // The final element takes the owning property's id as pid and the selected
                    // value's id as vid, mirroring how loadNextLevel extends paths.
                    parent = new Property(property.id, selected.id);
                    parent.name = selected.name;
                    path.add(parent);
                    result.add(path);
                }
            }
        }
        data.put("path", result);
        return data;
    }

    /**
     * Sends the request with optType "propertyCascade". On success it attaches the path to the
     * parsed cascade, registers it in cascades, merges it into the selections, and reports through
     * the callback; a parsing failure is reported through onFailed.
     */
    private void loadCascade(List<PropertyCascade.Property> path, Callback callback) {
        JSONObject data = new JSONObject();
        data.put("optType", "propertyCascade");
        data.put("categoryId", categoryId);
        JSONObject bizParam = new JSONObject();
        bizParam.put("cascadeId", cascadeId);
        if (path != null && !path.isEmpty()) {
            // The path is serialized and stored as JSON text inside bizParam, and bizParam is
            // itself stored as text inside data.
            bizParam.put("path", JSON.parseArray(JSON.toJSONString(path)).toJSONString());
        }
        data.put("bizParam", bizParam.toJSONString());
        Observable.create(new RequestBuilder<JSONObject>()
                .setParser(new IParser<JSONObject>() {
                    @Override
                    public JSONObject parse(org.json.JSONObject jsonObject) throws JSONException {
                        try {
                            JSONObject json = JSON.parseObject(jsonObject.toString());
                            JSONObject result = json.getJSONObject("data");
                            if (result != null) {
                                return result;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return new JSONObject();
                    }
                })
                .setApi("mtop.lazada.merchant.product.publish.async")
                .setAllowCache(false)
                .setData(data.toJSONString())
                .setRemote(true)
                .build())
                .subscribeOn(SchedulerProvider.io()).observeOn(UiSchedulers.mainThread()).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(@NonNull JSONObject jsonObject) {
                try {
                    PropertyCascade cascade = JSON.parseObject(jsonObject.toJSONString(), PropertyCascade.class);
                    // Stamping the prop with the last step's pid and vid makes its key in cascades
                    // name the value that led to this level.
                    cascade.path = path;
                    if (path != null && !path.isEmpty()) {
                        PropertyCascade.Property lastProperty = path.get(path.size() - 1);
                        cascade.prop.pid = lastProperty.pid;
                        cascade.prop.vid = lastProperty.vid;
                    }
                    cascades.put(cascade.prop, cascade);
                    // Runs after the cascade is registered, so restored placeholder selections are
                    // swapped for the server's Property objects.
                    mergeSelectedValues(cascade);

                    if (callback != null) {
                        callback.onSuccess(cascade);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Routes parsing exceptions to the caller's onFailed, so the loading view is
                    // hidden either way.
                    onError(e);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (callback != null) {
                    callback.onFailed(throwable);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns null when "async" or "cascadeId" is absent, or when reading throws, for example on a
     * null asyncParam.
     */
    private String parseCascadeId() {
        try {
            if (asyncParam.containsKey("async")) {
                JSONObject async = asyncParam.getJSONObject("async");
                if (async.containsKey("cascadeId")) {
                    return async.getString("cascadeId");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds up the sizes of the selection lists whose key maps to a cascade at the given level;
     * keys with no loaded cascade are skipped.
     */
    private int countSelectedAtLevel(int level) {
        int total = 0;
        if (!selections.isEmpty()) {
            PropertyCascade cascade;
            for (PropertyCascade.Property property : selections.keySet()) {
                cascade = cascades.get(property);
                if (cascade == null || cascade.getCascadeLevel() != level) {
                    continue;
                }

                List<PropertyCascade.Property> selected = selections.get(property);
                if (selected != null) {
                    total += selected.size();
                }
            }
        }
        return total;
    }

    /**
     * Extends each selected value at currentLevel into a path. A leaf gets a synthetic cascade
     * locally; a non-leaf gets a deferred request. Example: selections {X: [a (non-leaf), b
     * (leaf)]} produce one request with the path [(X.id, a.id)] and one synthetic entry for
     * [(X.id, b.id)].
     */
    private void loadNextLevel() {
        List<Observable<PropertyCascade>> observables = new ArrayList<>();
        PropertyCascade cascade;
        Property last;
        List<PropertyCascade.Property> selections;
        for (PropertyCascade.Property property : this.selections.keySet()) {
            cascade = cascades.get(property);
            if (cascade == null || cascade.getCascadeLevel() != currentLevel) {
                continue;
            }

            selections = this.selections.get(property);
            if (selections == null || selections.isEmpty()) {
                continue;
            }

            List<PropertyCascade.Property> path = cascade.path;
            for (PropertyCascade.Property selected : selections) {
                List<PropertyCascade.Property> realPath;
                if (path == null) {
                    realPath = new ArrayList<>();
                } else {
                    realPath = new ArrayList<>(path);
                }
                last = new PropertyCascade.Property(property.id, selected.id);
                last.name = selected.name;

                realPath.add(last);
                if (selected.leaf) {
                    PropertyCascade valueCascade = new PropertyCascade();
                    PropertyCascade.Property value = new Property();
                    // The synthetic key is derived from the hash of the whole path, so different
                    // leaf paths get different keys unless their hashes are equal.
                    value.id = String.valueOf(Objects.hash(realPath));
                    value.leaf = true;
                    valueCascade.path = realPath;
                    valueCascade.prop = value;
                    // Leaf entries stay in cascades and are shown by applyFilter at every level,
                    // so chosen leaves remain visible while going deeper.
                    cascades.put(value, valueCascade);
                    continue;
                }

                final List<PropertyCascade.Property> loadPath = realPath;
                // Deferred: loadCascade runs only when zip subscribes, so no request starts before
                // all observables are collected.
                observables.add(Observable.create(new ObservableOnSubscribe<PropertyCascade>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<PropertyCascade> emitter) throws Exception {
                        loadCascade(loadPath, new Callback() {
                            @Override
                            public void onSuccess(PropertyCascade cascade) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(cascade);
                                }
                            }

                            @Override
                            public void onFailed(Throwable throwable) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(throwable);
                                }
                            }
                        });
                    }
                }));
            }
        }

        // When every selection is a leaf, nothing is fetched and the level and list stay as they
        // are.
        if (observables.isEmpty()) {
            return;
        }

        // Captured so the level advance is relative to the level at which loading began.
        final int loadLevel = currentLevel;
        loadingView.setVisibility(View.VISIBLE);
        // zip emits only after every request has emitted once, and any single failure sends it to
        // onError, leaving currentLevel unchanged. The title comes from the first result's prop
        // name.
        Observable.zip(observables, new Function<Object[], String>() {
            @Override
            public String apply(@NonNull Object[] objects) throws Exception {
                PropertyCascade c = (PropertyCascade) objects[0];
                return c.prop.name;
            }
        }).observeOn(UiSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(@NonNull String s) {
                currentLevel = loadLevel + 1;
                setTitleText(s);
                resetFilter();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                loadingView.setVisibility(View.GONE);
                ToastUtils2.showShortResToast(getContext(), R.string.lazada_mtop_serviceerror);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Returns false at level 0 or with no cascades, so onBackPressed falls through to the default
     * behavior. Selections are kept, so moving forward again reuses them.
     */
    private boolean goBack() {
        int level = currentLevel - 1;
        if (cascades.isEmpty() || level < 0) {
            return false;
        }

        // Keys are collected first and removed afterwards, because removing from a HashMap while
        // iterating its keySet would throw ConcurrentModificationException.
        List<PropertyCascade.Property> properties = new ArrayList<>();
        PropertyCascade cascade;
        for (PropertyCascade.Property property : cascades.keySet()) {
            cascade = cascades.get(property);
            if (cascade == null || cascade.getCascadeLevel() != currentLevel) {
                continue;
            }
            //当前列表
            properties.add(property);
        }

        for (PropertyCascade.Property property : properties) {
            cascades.remove(property);
        }
        currentLevel = level;
        resetFilter();
        return true;
    }

    /**
     * Calls the base save behavior directly, bypassing the overridden onSaveClicked and its level
     * logic.
     */
    private void finishDialog() {
        super.onSaveClicked();
    }

    /**
     * True as soon as one non-leaf value is selected under any cascade at the level; submitting
     * then loads another level instead of finishing.
     */
    private boolean hasNonLeafAtLevel(int level) {
        if (selections.isEmpty()) {
            return false;
        }
        PropertyCascade cascade;
        for (PropertyCascade.Property property : selections.keySet()) {
            cascade = cascades.get(property);
            if (cascade == null || cascade.getCascadeLevel() != level) {
                continue;
            }
            List<PropertyCascade.Property> selected = selections.get(property);
            if (selected == null || selected.isEmpty()) {
                continue;
            }
            for (PropertyCascade.Property select : selected) {
                if (!select.leaf) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasSelectionAtLevel(int level) {
        return countSelectedAtLevel(level) > 0;
    }

    /**
     * The reverse of getData: each saved step is selected under a parent built the same way, and
     * only the last step is marked as a leaf. Example: [(p1,v1),(p2,v2)] selects v1 under p1, then
     * the leaf v2 under the parent (pid p1, vid v1).
     */
    private void restoreInitialPath() {
        if (pathParam == null) {
            return;
        }
        if (!pathParam.containsKey("path")) {
            return;
        }
        JSONArray array = pathParam.getJSONArray("path");
        if (array == null || array.isEmpty()) {
            return;
        }

        for (int i = 0; i < array.size(); i++) {
            JSONArray path = array.getJSONArray(i);
            List<Property> initials = JSON.parseArray(JSON.toJSONString(path), Property.class);
            Property property, parent;
            for (int j = 0; j < initials.size(); j++) {
                property = initials.get(j);
                parent = new Property(property.pid);
                if (j > 0) {
                    parent.pid = initials.get(j - 1).pid;
                    parent.vid = initials.get(j - 1).vid;
                }
                property = new Property(property.vid);
                property.name = initials.get(j).name;
                property.leaf = j + 1 == initials.size();
                selectProperty(parent, property);
            }
        }
    }

    private void resetFilter() {
        applyFilter(null);
    }

    /**
     * Leaf cascades are always listed, and other cascades only at currentLevel. A filter produces
     * filtered copies, so the stored propValue lists are never shortened. With no cascades the
     * list is cleared and the button is left as it is.
     */
    private void applyFilter(CharSequence filter) {
        Collection<PropertyCascade> values = cascades.values();
        if (values.isEmpty()) {
            listAdapter.setData(null);
            return;
        }

        String text;
        List<PropertyCascade> items = new ArrayList<>();
        for (PropertyCascade cascade : values) {
            if (cascade.prop != null && cascade.prop.leaf) {
                items.add(cascade);
                continue;
            }

            if (cascade.getCascadeLevel() != currentLevel) {
                continue;
            }

            if (TextUtils.isEmpty(filter)) {
                items.add(cascade);
                continue;
            }
            List<PropertyCascade.Property> properties = cascade.propValue;
            if (properties == null || properties.isEmpty()) {
                items.add(cascade);
                continue;
            }

            PropertyCascade c = new PropertyCascade();
            c.path = cascade.path;
            c.prop = cascade.prop;
            c.propValue = new ArrayList<>();
            // Pattern.quote makes regex characters in the query match literally, and the
            // surrounding .* turns matches() into a contains test. Example: "re" keeps "Red" and
            // "Pure".
            text = ".*" + Pattern.quote(filter.toString().toLowerCase()) + ".*";
            for (PropertyCascade.Property property : cascade.propValue) {
                if (TextUtils.isEmpty(property.name)) {
                    continue;
                }
                // Both sides are lowercased, so matching ignores case; values with no name are
                // dropped while a filter is active.
                if (property.name.toLowerCase().matches(text)) {
                    c.propValue.add(property);
                }
            }
            items.add(c);
        }
        listAdapter.setData(items);
        updateSubmitButton();
    }

    /**
     * Like toggle, but it only adds and never refreshes the button; it is used while restoring the
     * saved path. Duplicates are ignored, and an "ALL" value replaces the earlier choices.
     */
    private void selectProperty(PropertyCascade.Property parent, PropertyCascade.Property property) {
        List<PropertyCascade.Property> selected = selections.get(parent);
        if (selected == null) {
            selected = new ArrayList<>();
            selections.put(parent, selected);
        }
        if (isSelected(parent, property)) {
            return;
        }
        if (TextUtils.equals("ALL", property.type)) {
            selected.clear();
        }
        selected.add(property);
    }

    /**
     * The top level is always submittable; deeper levels need at least one selection at that
     * level.
     */
    private void updateSubmitButton() {
        boolean enabled;
        if (currentLevel == 0) {
            enabled = true;
        } else {
            enabled = hasSelectionAtLevel(currentLevel);
        }
        saveView.setEnabled(enabled);
        saveView.setText(R.string.lazada_global_submit);
    }

    /**
     * Replaces each selected entry with the equal element from the server's propValue, so later
     * checks such as leaf read the server's values and not the restored guesses.
     */
    private void mergeSelectedValues(PropertyCascade cascade) {
        if (selections.isEmpty()
                || cascade == null
                || cascade.prop == null
                || cascade.propValue == null
                || !selections.containsKey(cascade.prop)) {
            return;
        }
        List<PropertyCascade.Property> selected = selections.get(cascade.prop);
        if (selected == null || selected.isEmpty()) {
            return;
        }

        if (cascade.propValue.isEmpty()) {
            return;
        }

        int index;
        for (int i = 0; i < selected.size(); i++) {
            index = cascade.propValue.indexOf(selected.get(i));
            if (index >= 0) {
                selected.set(i, cascade.propValue.get(index));
            }
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_ui_property_cascade;
    }

    @Override
    public int getContentHeight() {
        // The content takes three quarters of the screen height.
        return (int) (DisplayUtils.getScreenHeight() * 0.75);
    }

    /**
     * The adapter is created before the cascadeId check, and the saved path is restored before the
     * first request, so the merge in loadCascade can find the restored selections.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = findViewById(R.id.loading_view);
        EditText searchView = findViewById(R.id.et_search);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        listAdapter = new UIPropertyCascadeListAdapter();
        listAdapter.setPropertySelector(this);
        recyclerView.setAdapter(listAdapter);
        if (TextUtils.isEmpty(cascadeId)) {
            // Dismissing here triggers the dismiss listener, which resets showing.
            dismiss();
            return;
        }
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is refiltered on every text change, using the text as it stands at that
                // moment.
                applyFilter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadingView.setVisibility(View.VISIBLE);
        restoreInitialPath();
        loadCascade(null, new Callback() {
            @Override
            public void onSuccess(PropertyCascade cascade) {
                setTitleText(cascade.prop.name);
                resetFilter();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(Throwable throwable) {
                loadingView.setVisibility(View.GONE);
                ToastUtils2.showShortResToast(getContext(), R.string.lazada_mtop_serviceerror);
            }
        });
    }

    /**
     * Resets showing here as well, and clear() cancels pending requests while leaving the
     * composite usable.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showing = false;
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    @Override
    public boolean canSave() {
        return true;
    }

    /**
     * Does nothing without selections; otherwise it either loads the next level or completes the
     * dialog.
     */
    @Override
    public void onSaveClicked() {
        if (selections.isEmpty()) {
            return;
        }
        if (hasNonLeafAtLevel(currentLevel)) {
            loadNextLevel();
        } else {
            finishDialog();
        }
    }

    @Override
    public boolean shouldHandleKeyboard() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!goBack()) {
            super.onBackPressed();
        }

    }

    /**
     * Membership uses Property.equals, through contains.
     */
    @Override
    public boolean isSelected(PropertyCascade.Property parent, PropertyCascade.Property property) {
        List<PropertyCascade.Property> selected = selections.get(parent);
        if (selected == null || selected.isEmpty()) {
            return false;
        }
        return selected.contains(property);
    }

    /**
     * True only when the single selection under the parent has type "ALL".
     */
    @Override
    public boolean isSelectAll(PropertyCascade.Property parent) {
        List<PropertyCascade.Property> selected = selections.get(parent);
        return selected != null
                && !selected.isEmpty()
                && selected.size() == 1
                && TextUtils.equals(selected.get(0).type, "ALL");
    }

    /**
     * Returns the new state: true when the value was added, false when it was removed. Choosing an
     * "ALL" value first clears the other choices.
     */
    @Override
    public boolean toggle(PropertyCascade.Property parent, PropertyCascade.Property property) {
        List<PropertyCascade.Property> selected = selections.get(parent);
        if (selected == null) {
            selected = new ArrayList<>();
            selections.put(parent, selected);
        }
        if (isSelected(parent, property)) {
            selected.remove(property);
            updateSubmitButton();
            return false;
        }

        if (TextUtils.equals("ALL", property.type)) {
            selected.clear();
        }
        selected.add(property);
        updateSubmitButton();
        return true;
    }

    /**
     * Both methods are called on the main thread, because loadCascade observes its results there.
     */
    public interface Callback {
        /**
         * 请求分级PATH数据成功
         */
        void onSuccess(PropertyCascade cascade);

        /**
         * 请求分级PATH数据失败
         */
        void onFailed(Throwable throwable);

    }

}
