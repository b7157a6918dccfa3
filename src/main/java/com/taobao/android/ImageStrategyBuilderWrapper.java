/*
 * Adapts a wrapped ImageStrategyConfig.b_2 to AliImageStrategyConfigBuilderInterface. Each setter
 * forwards its argument to one method of that object and returns this wrapper, so options chain
 * onto a single shared instance. build hands back the result of its a() method typed only as
 * Object, so callers must cast it before they can use it as a concrete type.
 */
package com.taobao.android;

import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

public class ImageStrategyBuilderWrapper implements AliImageStrategyConfigBuilderInterface {
    public final ImageStrategyConfig.b_2 builder;

    public ImageStrategyBuilderWrapper(ImageStrategyConfig.b_2 builder) {
        this.builder = builder;
    }

    public ImageStrategyBuilderWrapper setImageQuality(TaobaoImageUrlStrategy.ImageQuality quality) {
        builder.j(quality);
        return this;
    }

    public ImageStrategyBuilderWrapper setCutType(TaobaoImageUrlStrategy.CutType type) {
        builder.h(type);
        return this;
    }

    @Override
    public ImageStrategyBuilderWrapper setSizeLimitType(AliImageStrategyConfigBuilderInterface.AliSizeLimitType type) {
        // Maps enums by name: the string from type.toString() must match an
        // ImageStrategyConfig.SizeLimitType constant, or valueOf throws IllegalArgumentException,
        // and a null type throws NullPointerException.
        builder.l(ImageStrategyConfig.SizeLimitType.valueOf(type.toString()));
        return this;
    }

    public ImageStrategyBuilderWrapper setQuality(int quality) {
        builder.i(quality);
        return this;
    }

    public ImageStrategyBuilderWrapper enableLowQuality(boolean enable) {
        builder.e(enable);
        return this;
    }

    public ImageStrategyBuilderWrapper enableCdnBypass(boolean bypass) {
        builder.f(bypass);
        return this;
    }

    public ImageStrategyBuilderWrapper enableWebp(boolean enable) {
        builder.d(enable);
        return this;
    }

    public ImageStrategyBuilderWrapper enableProgressive(boolean enable) {
        builder.c(enable);
        return this;
    }

    public ImageStrategyBuilderWrapper setSharpness(int sharpness) {
        builder.k(sharpness);
        return this;
    }

    public ImageStrategyBuilderWrapper enableSharpen(boolean enable) {
        builder.b(enable);
        return this;
    }

    public ImageStrategyBuilderWrapper enableAlpha(boolean enable) {
        builder.g(enable);
        return this;
    }

    public ImageStrategyBuilderWrapper enableAutoRotate(boolean enable) {
        builder.m(enable);
        return this;
    }

    @Override
    public Object build() {
        // Nothing here copies or resets the wrapped object, so calling build twice calls a() twice
        // on the same instance.
        return builder.a();
    }
}
