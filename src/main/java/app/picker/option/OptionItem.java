package app.picker.option;

/**
 * 多列选择列表的单项对象
 */
public class OptionItem {
    /**
     * Public fields with no constructor, so value starts at 0 and label at null until set.
     */
    public int value;// 选中的值
    public String label;// 选中的名
}
