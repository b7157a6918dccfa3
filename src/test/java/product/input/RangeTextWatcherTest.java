package product.input;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A package size field keeps what the seller types within the member's range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RangeTextWatcherTest {

    private static EditText typed(RangeTextWatcher watcher, String... keys) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(watcher);
        for (String key : keys) {
            field.append(key);
        }
        return field;
    }

    @Test
    public void aValueAboveTheMinimumCanBeTypedDigitByDigit() {
        assertEquals("15", typed(new RangeTextWatcher(10, 300), "1", "5").getText().toString());
    }

    @Test
    public void aMaximumOfZeroLeavesTheValueUnbounded() {
        assertEquals("250", typed(new RangeTextWatcher(0, 0), "2", "5", "0").getText().toString());
    }
}
