/*
 * Holds the variant (SKU) list being repaired and its sales property members, checks that list,
 * and publishes the list and a status code through LiveData. loadData copies the inputs into the
 * shared members and skus lists, and refresh then fills in required properties and runs
 * validateSkus. Each later edit (removeSku, removeMember, replaceOption) changes those same lists
 * or their SkuData objects, revalidates and reposts the list. Duplicate detection and row marking
 * both use one order-independent hash of a variant's options, so validateSkus sorts by it and
 * getDuplicateState compares neighbours. publishCombinations builds every combination of the
 * options in use and sends it out on the EventBus rather than into skus.
 */
package com.sc.lazada.addproduct.mvvm;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import events.PropertyEvent;

import com.sc.lazada.addproduct.PropertyCombinations;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.SkuData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class FixVariantsViewModel extends ViewModel {
    /**
     * Every post carries the skus list object itself, so observers also see later in-place edits
     * to it.
     */
    public final MutableLiveData<List<SkuData>> skuListLive = new MutableLiveData<>();
    /**
     * Status from validateSkus: 0 passes, -1 means a variant has no properties or an option fails
     * isValidate, -2 means a variant has more than 4 properties, -3 means two variants share a
     * hash, and -4 means the list is empty.
     */
    public final MutableLiveData<Integer> statusLive = new MutableLiveData<>();
    /**
     * Per property name, this counts how many options currently take their value from each origin;
     * replaceOption keeps it and getActiveOrigin reads it.
     */
    public final Map<String, Map<String, Integer>> originCounts = new HashMap<>();
    public final List<PropertyMember> members = new ArrayList<>();
    public final List<SkuData> skus = new ArrayList<>();
    public boolean forceCheck;

    /**
     * Refills both lists instead of replacing them, so skuListLive keeps posting the same list
     * object. The SkuData objects are shared with the caller, and refresh may append properties to
     * them. Null or empty variants leave skus empty, which validateSkus reports as -4.
     */
    public void loadData(List<PropertyMember> _members, List<SkuData> variants, boolean forceCheck) {
        this.forceCheck = forceCheck;

        skus.clear();
        if(variants != null && !variants.isEmpty()) {
            skus.addAll(variants);
        }
        members.clear();
        if(_members != null && !_members.isEmpty()) {
            members.addAll(_members);
        }
        refresh();
    }

    /**
     * Uses the same skip rules as addMissingProperties but changes nothing. Only required members
     * whose uiType is not SalesSizeChartTool are checked, and it returns true as soon as one
     * variant has no properties or no option with that member's name. Example: a required member
     * "color" and a variant whose only option is named "size" gives true.
     */
    public static boolean hasMissingProperty(List<PropertyMember> members, List<SkuData> variants) {
        if(members == null || members.isEmpty()) {
            return false;
        }
        if(variants == null || variants.isEmpty()) {
            return false;
        }
        for (PropertyMember member : members) {
            if(TextUtils.equals(member.uiType, "SalesSizeChartTool")) {
                continue;
            }
            if(!member.required) {
                continue;
            }
            for (SkuData sku : variants) {
                List<PropertyOptions> props = sku.props;
                if(props == null || props.isEmpty()) {
                    return true;
                }

                boolean matched = false;
                for (PropertyOptions option : props) {
                    if(TextUtils.equals(option.name, member.name)) {
                        matched = true;
                        break;
                    }
                }
                if(!matched) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For each required member except SalesSizeChartTool ones, this appends a new option to every
     * variant that lacks one of that name; the option carries only the name and has isAdd set. A
     * null props list is created first. Matching is by name only, so a second run adds nothing.
     */
    public static void addMissingProperties(List<PropertyMember> members, List<SkuData> variants) {
        if(members == null || members.isEmpty()) {
            return;
        }
        if(variants == null || variants.isEmpty()) {
            return;
        }
        for (PropertyMember member : members) {
            if(TextUtils.equals(member.uiType, "SalesSizeChartTool")) {
                continue;
            }
            if(!member.required) {
                continue;
            }
            for (SkuData sku : variants) {
                List<PropertyOptions> props = sku.props;
                if(props == null) {
                    props = new ArrayList<>();
                    sku.props = props;
                }
                boolean matched = false;
                if(!props.isEmpty()) {
                    for (PropertyOptions option : props) {
                        if(TextUtils.equals(option.name, member.name)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if(!matched) {
                    PropertyOptions option = new PropertyOptions();
                    option.name = member.name;
                    option.isAdd = true;
                    props.add(option);
                }
            }
        }
    }

    /**
     * Required properties are filled in before validateSkus, so the status already counts the
     * appended options.
     */
    public final void refresh() {
        // 补齐必填的sales属性
        addMissingProperties(members, skus);
        validateSkus();
        skuListLive.postValue(skus);
    }

    /**
     * A null variant hashes to 0, as do a variant with no props and one with any option failing
     * isValidate, so 0 means there is no usable hash.
     */
    public static long skuHash(SkuData sku) {
        if (sku == null) {
            return 0;
        }
        return propsHash(sku.props);
    }

    /**
     * 校验是否可以发布，校验逻辑如下
     * 1:是否填写了名称和名称下属性
     * 2:属性是否超过4个，超过校验不通过
     * 3:属性是否有重复，重复校验不通过
     */
    public void validateSkus() {
        // An empty list is reported before any other check.
        if(skus.isEmpty()) {
            statusLive.postValue(-4);
            return;
        }

        boolean pass = true;
        boolean oversize = false;
        boolean blank = false;

        // Counts variants per property hash; a count above 1 marks a duplicate combination.
        Map<Long, Integer> map = new HashMap<>();
        for (SkuData variant : skus) {
            List<PropertyOptions> props = variant.props;
            // The first variant without properties stops the loop, so -1 wins over any oversize or
            // duplicate flags gathered so far.
            if(props == null || props.isEmpty()) {
                pass = false;
                break;
            }

            if (variant.props.size() > 4) {
                oversize = true;
            }

            // Same formula as propsHash: each option adds its name hash times (text hash + value
            // hash), with empty strings counting as 0, so option order does not matter. Example:
            // name 3, text 5 and value 7 add 3 * (5 + 7) = 36.
            long hash = 0;
            for (PropertyOptions option : variant.props) {
                if (option.isValidate()) {
                    hash += (long) (TextUtils.isEmpty(option.name) ? 0 : option.name.hashCode()) * ((TextUtils.isEmpty(option.text) ? 0 : option.text.hashCode()) + (TextUtils.isEmpty(option.value) ? 0 : option.value.hashCode()));
                } else {
                    pass = false;
                    break;
                }
            }
            if (!pass) {
                break;
            }

            int count = (map.containsKey(hash) ? map.get(hash) : 0) + 1;
            map.put(hash, count);

            if (count > 1) {
                blank = true;
            }
        }

        // Results are checked in priority order: invalid properties, then more than 4 properties,
        // then duplicates.
        if (!pass) {
            statusLive.postValue(-1);
            return;
        }
        if (oversize) {
            statusLive.postValue(-2);
            return;
        }
        if (blank) {
            // Sorting by hash puts duplicates next to each other, which getDuplicateState needs to
            // mark them row by row. The sort is in place, so the list posted afterwards is
            // reordered too.
            Collections.sort(skus, (o1, o2) -> compareSku(o1, o2));
            statusLive.postValue(-3);
            return;
        }
        statusLive.postValue(0);
    }

    public static int compareSku(SkuData o1, SkuData o2) {
        return Long.compare(skuHash(o1), skuHash(o2));
    }

    /**
     * Addition is order-independent, so the same options in any order give the same hash. Any
     * option failing isValidate makes the whole result 0.
     */
    public static long propsHash(List<PropertyOptions> props) {
        long hash = 0;
        if (props == null || props.isEmpty()) {
            return hash;
        }
        for (PropertyOptions option : props) {
            if (option.isValidate()) {
                hash += (long) (TextUtils.isEmpty(option.name) ? 0 : option.name.hashCode()) * ((TextUtils.isEmpty(option.text) ? 0 : option.text.hashCode()) + (TextUtils.isEmpty(option.value) ? 0 : option.value.hashCode()));
            } else {
                return 0;
            }
        }
        return hash;
    }

    /**
     * Matches by skuId and removes only the first match, then revalidates and reposts the same
     * list object.
     */
    public void removeSku(SkuData sku) {
        Iterator<SkuData> iterator = skus.iterator();
        while (iterator.hasNext()) {
            SkuData next = iterator.next();
            if (next.skuId == sku.skuId) {
                iterator.remove();
                break;
            }
        }
        validateSkus();
        skuListLive.postValue(skus);
    }

    /**
     * Removes the member equal to the argument, then strips every option with its name from all
     * variants, which can leave a variant empty and yield status -1. refresh is not called here,
     * so the removed options are not added back.
     */
    public void removeMember(PropertyMember member) {
        Iterator<PropertyMember> memberIterator = members.iterator();
        while (memberIterator.hasNext()) {
            PropertyMember existMember = memberIterator.next();
            if (Objects.equals(existMember, member)) {
                memberIterator.remove();
                break;
            }
        }
        for (SkuData variant : skus) {
            List<PropertyOptions> props = variant.props;
            if (props != null) {
                Iterator<PropertyOptions> propsIterator = props.iterator();
                while (propsIterator.hasNext()) {
                    PropertyOptions options = propsIterator.next();
                    if (TextUtils.equals(options.name, member.name)) {
                        propsIterator.remove();
                    }
                }
            }
        }
        validateSkus();
        skuListLive.postValue(skus);
    }

    // 0: 无重复, 1: 与后一项重复, 2: 与前后都重复, 3: 与前一项重复
    public int getDuplicateState(int sales) {
        if (sales < 0 || sales >= skus.size()) {
            return 0;
        }
        long current = skuHash(skus.get(sales));
        if(current == 0) {
            return 0;
        }

        long previous = 0;
        if (sales > 0) {
            previous = skuHash(skus.get(sales - 1));
        }
        long next = 0;
        if (sales < skus.size() - 1) {
            next = skuHash(skus.get(sales + 1));
        }
        if (previous == current && current == next) {
            return 2;
        }

        if (previous == current || current == next) {
            if(previous == current) {
                return 3;
            }
            return 1;
        }

        return 0;
    }

    @Nullable
    public PropertyMember findMemberByName(String name) {
        if (members.isEmpty()) {
            return null;
        }
        for (PropertyMember member1 : members) {
            if (member1 == null) {
                continue;
            }
            if (TextUtils.equals(name, member1.name)) {
                return member1;
            }
        }
        return null;
    }

    /**
     * 返回该属性名下仍在使用的来源, 计数见 {@link #replaceOption(PropertyOptions, PropertyOptions)}
     */
    public String getActiveOrigin(String member) {
        Map<String, Integer> origins = originCounts.get(member);
        if (origins != null && !origins.keySet().isEmpty()) {
            Set<String> strings = origins.keySet();
            for (String origin : strings) {
                Integer count = origins.get(origin);
                if (count != null && count > 0) {
                    return origin;
                }
            }
        }
        return null;
    }

    /**
     * 重新组装sales组合，之后发出事件
     */
    public boolean publishCombinations() {
        if (skus.isEmpty()) {
            return false;
        }

        Map<PropertyMember, List<PropertyOptions>> map = new HashMap<>();
        Map<Long, SkuData> skuHash = new HashMap<>();
        for (SkuData sku : skus) {
            List<PropertyOptions> props = sku.props;
            // Variants without properties add neither options nor a hash entry.
            if(props == null || props.isEmpty()) {
                continue;
            }

            long hash = 0;
            for (PropertyOptions property : props) {
                // An option whose name matches no member is grouped under a null key in the
                // HashMap.
                PropertyMember member = findMemberByName(property.name);
                List<PropertyOptions> options = map.get(member);
                if (options == null) {
                    options = new ArrayList<>();
                    map.put(member, options);
                }
                if (!options.contains(property)) {
                    options.add(property);
                }

                hash += (long) (TextUtils.isEmpty(property.name) ? 0 : property.name.hashCode()) * ((TextUtils.isEmpty(property.text) ? 0 : property.text.hashCode()) + (TextUtils.isEmpty(property.value) ? 0 : property.value.hashCode()));
            }

            skuHash.put(hash, sku);
        }

        List<List<PropertyOptions>> result = PropertyCombinations.cartesianProduct(map);

        // This local list shadows the field, so the skus field stays unchanged and the result
        // leaves only through the event.
        List<SkuData> skus = new ArrayList<>();
        for (int i = 0, size = result.size(); i < size; i++) {
            List<PropertyOptions> propertyOptions = result.get(i);
            long hash = propsHash(propertyOptions);
            //已经创建的sku 直接复用
            SkuData variant = skuHash.get(hash);
            if (variant == null) {
                variant = new SkuData();
                variant.props = propertyOptions;
                variant.invalid = true;
                variant.active = false;
            }
            skus.add(variant);
        }

        PropertyEvent event = new PropertyEvent(3);
        event.payload = new Pair<>(map, skus);
        EventBus.getDefault().post(event);
        return true;
    }

    // 替换属性选项选择结果, 并更新SKU列表
    public void replaceOption(PropertyOptions option, PropertyOptions replace) {
        // Decrements the old origin's count (only if it was counted, and never below 0), then
        // increments the new one. Example: with origin A at 2, replacing an A option with a B one
        // leaves A at 1 and B at 1.
        Map<String, Integer> origins = originCounts.get(option.name);
        if (origins == null) {
            origins = new HashMap<>();
            originCounts.put(option.name, origins);
        }
        if (!TextUtils.isEmpty(option.origin)) {
            Integer count = origins.get(option.origin);
            if (count != null) {
                count--;
                if (count <= 0) {
                    count = 0;
                }
                origins.put(option.origin, count);
            }
        }
        if (replace != null && !TextUtils.isEmpty(replace.origin)) {
            Integer count = origins.get(replace.origin);
            if (count == null) {
                count = 1;
            } else {
                count++;
            }
            origins.put(replace.origin, count);
        }
        // The option object is changed in place, so any variant holding it sees the new values at
        // once. A null replace clears text, value and origin.
        if (replace != null) {
            option.text = replace.text;
            option.value = replace.value;
            option.origin = replace.origin;
        } else {
            option.text = null;
            option.value = null;
            option.origin = null;
        }
        validateSkus();

        // 更新列表视图
        skuListLive.postValue(skus);
    }

    /**
     * Exposes the list as read-only LiveData without the post methods.
     */
    public LiveData<List<SkuData>> getSkuLiveData() {
        return skuListLive;
    }

    public LiveData<Integer> getStatusLiveData() {
        return statusLive;
    }

    public boolean isForceCheck() {
        return forceCheck;
    }
}
