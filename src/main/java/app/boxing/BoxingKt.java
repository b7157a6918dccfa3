/*
 * Static helpers that each take one primitive and return it as its wrapper object, one method per
 * primitive type. boolean and byte are returned through autoboxing, while the other six types
 * build a new wrapper explicitly.
 */
package app.boxing;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class BoxingKt {
   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Boolean boxBoolean(boolean value) {
      return value;
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Byte boxByte(byte value) {
      return value;
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Character boxChar(char value) {
      // Building with new gives a distinct object on every call. The autoboxed returns in
      // boxBoolean and boxByte go through valueOf instead, which reuses cached instances for every
      // Boolean and Byte value.
      return new Character(value);
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Double boxDouble(double value) {
      return new Double(value);
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Float boxFloat(float value) {
      return new Float(value);
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Integer boxInt(int value) {
      return new Integer(value);
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Long boxLong(long value) {
      return new Long(value);
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Short boxShort(short value) {
      return new Short(value);
   }
}
