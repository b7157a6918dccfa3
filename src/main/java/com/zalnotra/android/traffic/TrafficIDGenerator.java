/*
 * Builds a traffic id of the form device_sequence_timestamp for TrafficTracker.generateTag. The
 * device part comes from the UT device id, and the sequence comes from one process-wide counter
 * seeded from the clock.
 */
package com.zalnotra.android.traffic;

import android.content.Context;

import com.alibaba.analytics.utils.Base64;
import com.zalnotra.android.share.utils.LLog;
import com.ut.device.UTDevice;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class TrafficIDGenerator {

  /**
   * Seeded with the clock's milliseconds mod 10000, so it starts in 0..9999; at 1234567 ms, for
   * example, it starts at 4567.
   */
  private static final AtomicInteger seq = new AtomicInteger((int) (System.currentTimeMillis() % 10000L));

  public static String get(Context context) {
    try {
      // The counter wraps only at the start of a call, so a value of 10000 left by the previous
      // call becomes 0 here.
      if (seq.get() > 9999) {
        seq.set(0);
      }

      String utdid = UTDevice.getUtdid(context);
      // When the utdid equals the fixed string of f characters, it is replaced by a random number
      // below 100000000 seeded from the counter; otherwise its bytes are Base64-encoded.
      utdid =
              "ffffffffffffffffffffffff".equals(utdid)
                      ? Integer.toString(new Random(seq.getAndIncrement()).nextInt(100000000))
                      : Base64.encodeToString(utdid.getBytes(), 10);
      return String.format(
              "%s_%d_%d",
              utdid, seq.getAndIncrement(), System.currentTimeMillis());
    } catch (Exception e) {
      LLog.e("traffic", "id error:", e);
      // The fallback reads the counter without incrementing it.
      return String.format(
              "%s_%d_%d", "ffffffffffffffffffffffff", seq.get(), System.currentTimeMillis());
    }
  }

}
