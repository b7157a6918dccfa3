/*
 * Builds every combination of property options, taking one option per property, in the map's
 * iteration order. cartesianProduct first stamps each option with its property's label and name.
 * combineInto then recurses level by level and copies the partial list before each append, so no
 * two branches share a list.
 */
package com.sc.lazada.addproduct;

import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PropertyCombinations {

    public static List<List<PropertyOptions>> cartesianProduct(Map<PropertyMember, List<PropertyOptions>> properties) {
        List<List<PropertyOptions>> input = new ArrayList<>();
        List<List<PropertyOptions>> output = new ArrayList<>();
        for (Map.Entry<PropertyMember, List<PropertyOptions>> e : properties.entrySet()) {
            List<PropertyOptions> options = e.getValue();
            // Null option lists are skipped entirely. Empty lists are kept and passed through
            // without adding an option.
            if (options != null) {
                for (PropertyOptions option : options) {
                    option.label = e.getKey().label;
                    option.name = e.getKey().name;
                }
                input.add(options);
            }
        }
        combineInto(input, output, 0, new ArrayList<PropertyOptions>());
        return output;
    }

    public static <T> void combineInto(final List<List<T>> input, final List<List<T>> output, int level, final List<T> current) {
        // For input [[a,b],[x,y]], level 0 branches into [a] and [b], and the last level appends x
        // or y to each, giving [a,x], [a,y], [b,x], [b,y]. With no input lists neither branch
        // matches, and the output stays empty.
        if (level < input.size() - 1) {
            if (input.get(level).size() == 0) {
                combineInto(input, output, level + 1, current);
            } else {
                for (int i = 0; i < input.get(level).size(); i++) {
                    List<T> newCurrent = new ArrayList<>(current);
                    newCurrent.add(input.get(level).get(i));
                    combineInto(input, output, level + 1, newCurrent);
                }
            }
        } else if (level == input.size() - 1) {
            if (input.get(level).size() == 0) {
                // An empty last level adds current itself, not a copy.
                output.add(current);
            } else {
                for (int i = 0; i < input.get(level).size(); i++) {
                    List<T> newCurrent = new ArrayList<>(current);
                    newCurrent.add(input.get(level).get(i));
                    output.add(newCurrent);
                }
            }
        }
    }
}
