/*
 * Contract that turns a non-null input string into a parsed string, or null when there is no
 * result.
 */
package com.global.seller.center.foundation.login.newuser.utils.parse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Desc: Parser
 */
public interface IParser {
    @Nullable
    String parse(@NonNull String input);
}
