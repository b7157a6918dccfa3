/*
 * Declares modules that each supply a business code, plus a registry that builds each module class
 * once by reflection and hands back that same instance on later lookups.
 */
package com.global.seller.center.filebroker;

import java.util.HashMap;
import java.util.Map;

public interface ITelviLixModule {
	String getBizCode();

	class ModuleRegistry {
		public static final Map<Class<? extends ITelviLixModule>, ITelviLixModule> modules = new HashMap<>();

		public static ITelviLixModule getModule(Class<? extends ITelviLixModule> clazz) {
			ITelviLixModule module = modules.get(clazz);
			if (module == null) {
				try {
					// The class needs an accessible no-argument constructor; if construction
					// fails, the trace is printed, nothing is cached, null is returned, and the
					// next lookup for that class tries again.
					module = clazz.newInstance();
					modules.put(clazz, module);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
			return module;
		}
	}
}
