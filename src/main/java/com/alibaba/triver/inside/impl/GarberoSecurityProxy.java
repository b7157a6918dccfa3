/*
 * Encrypts and decrypts strings through the security guard's static data encryption component,
 * which is obtained using the application context from the environment service. Both methods
 * follow the same path: they reject empty input, look up the manager and then the component, and
 * call the component with the same fixed mode number and key name. A missing manager, a missing
 * component or any exception gives null, and exceptions are also logged, so callers see null for
 * every kind of failure.
 */
package com.alibaba.triver.inside.impl;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ISecurityProxy;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

public class GarberoSecurityProxy implements ISecurityProxy {
    @Override
    public String decryptString(String encryptString) {
        // Null and empty input return null before the security component is touched, so a caller
        // cannot tell empty input from a failed decryption.
        if (TextUtils.isEmpty(encryptString)) {
            return null;
        }
        try {
            String result = null;
            SecurityGuardManager smgr = SecurityGuardManager.getInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            if (smgr == null) {
                return null;
            }
            IStaticDataEncryptComponent comp = smgr.getStaticDataEncryptComp();
            if (comp == null) {
                return null;
            }
            // The mode and key name match those in encryptString; keep both calls in step when
            // changing either one.
            result = comp.staticSafeDecrypt(16, "rap_code_key",
                    encryptString, null);
            return result;
        } catch (Exception e) {
            // Failures in the context lookup or in the component are logged here and turned into
            // null.
            RVLogger.e("Garbero:SecurityProxy", "decryptString error", e);
            return null;
        }
    }

    @Override
    public String encryptString(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return null;
        }
        try {
            String result = null;
            SecurityGuardManager smgr = SecurityGuardManager.getInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            if (smgr == null) {
                return null;
            }
            IStaticDataEncryptComponent comp = smgr.getStaticDataEncryptComp();
            if (comp == null) {
                return null;
            }
            result = comp.staticSafeEncrypt(16, "rap_code_key",
                    plainText, null);
            return result;
        } catch (Exception e) {
            RVLogger.e("Garbero:SecurityProxy", "encryptString error", e);
            return null;
        }
    }
}
