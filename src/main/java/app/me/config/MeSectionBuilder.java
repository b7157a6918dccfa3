/*
 * Turns raw page JSON into an ordered list of section objects. The constructor reads the "layout"
 * and "components" objects and passes them to buildSections. That method walks the id list under
 * the layout's "sections" array, looks each id up in the component map, and hands each component
 * it finds to addSection. addSection asks createSection for an object chosen by the component's
 * "type". Results collect in the shared sections field, which buildSections clears first, so a
 * repeat call replaces the list rather than adding to it.
 */
package app.me.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.model.MeBasicSection;
import me.model.MeInfoSection;
import me.model.MeItemListSection;
import me.model.MeSectionData;
import me.model.MeSingleItemSection;

/**
 * Me原始数据转化为段落数据
 */
public class MeSectionBuilder {

    public final List<MeInfoSection> sections = new ArrayList<>();

    public MeSectionBuilder(JSONObject element) {
        JSONObject layouts = element.getJSONObject("layout");
        JSONObject componentMap = element.getJSONObject("components");

        buildSections(layouts, componentMap);
    }

    public List<MeInfoSection> getSections() {
        return sections;
    }

    /**
     * 生成分区数据
     */
    public final List<MeSectionData> buildSections(JSONObject layouts, JSONObject componentMap) {
        // Clearing first makes each call rebuild from scratch; the returned list is filled from
        // the field only at the end.
        this.sections.clear();
        List<MeSectionData> sections = new ArrayList<>();
        // A missing layout or component map yields an empty list and also leaves the field empty.
        if (layouts == null || componentMap == null) {
            return sections;
        }

        String[] sectionFields = {"sections"};
        for (String sectionField : sectionFields) {
            JSONArray orderArray = layouts.getJSONArray(sectionField);
            if (orderArray != null) {
                for (Object order : orderArray) {
                    // Non-string entries and ids with no matching component are skipped; an id
                    // listed twice produces two sections.
                    if (order instanceof String) {
                        JSONObject componentElement = componentMap.getJSONObject((String) order);
                        if (componentElement != null) {
                            addSection(sectionField, componentElement);
                        }
                    }
                }
            }
        }
        sections.addAll(this.sections);
        return sections;
    }

    public final void addSection(String sectionKey, JSONObject element) {
        // Only the "sections" key adds anything; any other key is ignored.
        if (TextUtils.equals(sectionKey, "sections")) {
            MeInfoSection section = createSection(sectionKey, element);
            if (section != null) {
                this.sections.add(section);
            }
        }
    }


    /**
     * 创建段落对象
     */
    public final MeInfoSection createSection(String sectionKey, JSONObject element) {
        // Example: type "me_group_v241030" gives a MeItemListSection, while an unknown or missing
        // type falls through to MeBasicSection, so this never returns null.
        String type = element.getString("type");
        if (TextUtils.equals(type, "me_userInfo_v241030")) {
            return new MeInfoSection(sectionKey, element);
        } else if (TextUtils.equals(type, "me_level_v241030")) {
            return new MeInfoSection(sectionKey, element);
        } else if (TextUtils.equals(type, "me_onboarding_v241030")) {
            return new MeInfoSection(sectionKey, element);
        } else if (TextUtils.equals(type, "me_days_v241030")) {
            return new MeInfoSection(sectionKey, element);
        } else if (TextUtils.equals(type, "me_group_v241030")) {
            return new MeItemListSection(sectionKey, element);
        } else if (TextUtils.equals(type, "me_multiAccount_v241030")) {
            return new MeSingleItemSection(sectionKey, element);
        } else if (TextUtils.equals(type, "me_logout_v241030")) {
            return new MeSingleItemSection(sectionKey, element);
        } else {
            return new MeBasicSection(sectionKey, element);
        }
    }
}
