/*
 * Reads the signed-in customer's id and email, preferring the values in the security component and
 * falling back to the "login_prefs" shared preferences, with "" when neither has one. Both sources
 * are fetched lazily on first use and kept in fields.
 */
package login;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazSecurityComponent;

public class UserSession {

  public LazSecurityComponent securityComponent;
  public SharedPreferences loginPrefs;

  public static UserSession getInstance() {
    return UserSession.InstanceHolder.getInstance();
  }

  /**
   * The instance is created when this holder class is first initialized, which the first
   * getInstance call triggers.
   */
  public static class InstanceHolder {
    public static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
      return UserSession.InstanceHolder.instance;
    }
  }

  public String getCustomerId() {
    String customerId = this.getSecurityComponent().getString("customer_id");
    return TextUtils.isEmpty(customerId) ? this.getLoginPrefs().getString("customer_id", "") : customerId;
  }

  public String getCustomerEmail() {
    String customerEmail = this.getSecurityComponent().getString("customer_email");
    return TextUtils.isEmpty(customerEmail) ? this.getLoginPrefs().getString("customer_email", "") : customerEmail;
  }

  public final LazSecurityComponent getSecurityComponent() {
    if (this.securityComponent == null) {
      this.securityComponent = LazSecurityComponent.getInstance();
    }

    return this.securityComponent;
  }

  public final SharedPreferences getLoginPrefs() {
    if (this.loginPrefs == null) {
      // Mode 0 is Context.MODE_PRIVATE, so the preferences file is private to the app.
      this.loginPrefs = LazGlobal.sApplication.getSharedPreferences("login_prefs", 0);
    }

    return this.loginPrefs;
  }
}
