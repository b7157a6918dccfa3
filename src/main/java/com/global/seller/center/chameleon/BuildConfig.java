package com.global.seller.center.chameleon;

public final class BuildConfig {
}
