/*
 * Plain holder of Dinamic template lists grouped by where they appear, with a flag marking whether
 * the set was updated.
 */
package template;

import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.util.ArrayList;

public class TemplateSet {
    public ArrayList<DinamicTemplate> headerTemplates;
    public ArrayList<DinamicTemplate> footerTemplates;
    public ArrayList<DinamicTemplate> listTemplates;
    public ArrayList<DinamicTemplate> cardTemplates;
    public ArrayList<DinamicTemplate> otherTemplates;

    public boolean updated;
}
