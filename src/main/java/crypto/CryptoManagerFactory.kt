/*
 * Returns a new KeyStoreCryptoManager on each call, as the CryptographyManager for API 23 and up.
 */
package crypto

import android.os.Build
import androidx.annotation.RequiresApi
import com.global.seller.center.foundation.login.newuser.bio.android.CryptographyManager

object CryptoManagerFactory {

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.M)
    fun createCryptoManager(): CryptographyManager {
        return KeyStoreCryptoManager()
    }

}
