/*
 * Declares a final class that adds nothing to Md5Utils and only inherits it.
 */
package app.pelrito.ext;

import app.util5.Md5Utils;

public final class DefaultPelriToExtension extends Md5Utils {
}
