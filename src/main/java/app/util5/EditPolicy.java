/*
 * Each method fetches a Config through h30.b_2.d().a() and ORs some of its i(), j() and k()
 * results: isEnabled uses i, isPartialEnabled uses j or k, and isAnyEnabled uses all three.
 */
package app.util5;

import com.taobao.android.pissarro.external.Config;

public class EditPolicy {
    public static boolean isEnabled() {
        Config config = h30.b_2.d().a();
        return config.i();
    }
    public static boolean isAnyEnabled() {
        Config config = h30.b_2.d().a();
        return config.i() || config.j() || config.k();
    }
    public static boolean isPartialEnabled() {
        Config config = h30.b_2.d().a();
        return config.j() || config.k();
    }
}
