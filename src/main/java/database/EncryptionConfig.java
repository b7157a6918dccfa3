/*
 * Holds one process-wide flag saying whether key encryption is on, read from remote config once,
 * when Holder first builds the shared instance.
 */
package database;

import com.taobao.orange.OrangeConfig;

public class EncryptionConfig {
	public static class Holder {
		public static EncryptionConfig instance = new EncryptionConfig();

		public static EncryptionConfig getInstance() {
			return instance;
		}
	}

	public static EncryptionConfig getInstance() {
		return Holder.getInstance();
	}

	public boolean useKeyEncryption;

	public EncryptionConfig() {
		// Anything but the exact string "true" turns encryption off, while a missing key falls
		// back to "true" and so leaves it on.
		useKeyEncryption = "true".equals(OrangeConfig.getInstance().getConfig("ali_database_es", "use_key_encryption", "true"));
	}

	public boolean isKeyEncryptionEnabled() {
		return useKeyEncryption;
	}
}
