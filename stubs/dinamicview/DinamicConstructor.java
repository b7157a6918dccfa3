// Stand-in for the Dinamic template SDK (outside code that no registry serves): the view constructor base, with only what the app calls.
package dinamicview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DinamicConstructor {
    public View initializeView(String viewType, Context context, AttributeSet attributeSet) {
        return new View(context, attributeSet);
    }
}
