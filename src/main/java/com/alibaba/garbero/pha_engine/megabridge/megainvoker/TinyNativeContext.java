/*
 * Extends the native call context with two strings, an api bridge tag and an ability module name,
 * which MegaInvokerImpl reads to choose an invoker and to form the action name. Instances come
 * from TinyNativeContextBuilder or are rebuilt from a Parcel through CREATOR.
 */
package com.alibaba.garbero.pha_engine.megabridge.megainvoker;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;

public class TinyNativeContext extends NativeCallContext {


  private String apiBridge;
  private String abilityModuleName;


  public static Builder newBuilder(String name) {
    return new Builder<>().name(name);
  }

  public String getAbilityModuleName() {
    return abilityModuleName;
  }

  public String getApiBridge() {
    return apiBridge;
  }

  public void setAbilityModuleName(String abilityModuleName) {
    this.abilityModuleName = abilityModuleName;
  }

  public void setApiBridge(String apiBridge) {
    this.apiBridge = apiBridge;
  }

  private TinyNativeContext(TinyNativeContextBuilder builder) {
    super(builder);
    this.apiBridge = builder.apiBridge;
    this.abilityModuleName = builder.abilityModuleName;
  }

  /**
   * The two strings are written after the parent's fields, apiBridge first. The Parcel constructor
   * must read them in that same order, or the values swap.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.apiBridge);
    dest.writeString(this.abilityModuleName);
  }


  public TinyNativeContext(Parcel in) {
    super(in);
    this.apiBridge = in.readString();
    this.abilityModuleName = in.readString();
  }

  /**
   * Unless setApiBridge is called, the tag is "tiny", which MegaInvokerImpl routes to neither
   * invoker; abilityModuleName stays null unless set.
   */
  public static class TinyNativeContextBuilder extends NativeCallContext.Builder<TinyNativeContextBuilder> {
    public String apiBridge = "tiny";
    public String abilityModuleName;

    @Override
    public TinyNativeContext build() {
        return new TinyNativeContext(this);
    }

    public TinyNativeContextBuilder setApiBridge(String bridge) {
        this.apiBridge = bridge;
        return this;
    }

    public TinyNativeContextBuilder setAbilityModuleName(String abilityModuleName) {
        this.abilityModuleName = abilityModuleName;
        return this;
    }
  }

  public static final Parcelable.Creator<TinyNativeContext> CREATOR = new Parcelable.Creator<TinyNativeContext>() {
    @Override
    public TinyNativeContext createFromParcel(Parcel in) {
        return new TinyNativeContext(in);
    }

    @Override
    public TinyNativeContext[] newArray(int size) {
        return new TinyNativeContext[size];
    }
  };
}
