/*
 * Captures microphone PCM and hands each buffer to native code together with the context pointer
 * given at construction. The constructor tries to route input over Bluetooth SCO when the platform
 * supports SCO outside calls. open registers a receiver for headset and SCO broadcasts and builds
 * an AudioRecord with a direct buffer of the minimum size. start launches a thread that reads and
 * forwards buffers until stop clears the started flag, and close stops SCO, releases the recorder
 * and unregisters the receiver. The calls are meant to run in the order open, start, stop, close,
 * and each serializes on the class-level lock.
 */
package com.taobao.taolive;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.taobao.living.utils.TBLSLog;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class AudioRecord2C implements Serializable {
  private static final String TAG = "AudioRecord2C";
  /**
   * Opaque native context, passed unchanged to every onAudioFrame call.
   */
  private long pointer_ = 0;


  private AudioRecord record_ = null;
  private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
  private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
  private ByteBuffer record_buffer_ = null;
  private Thread record_thd_ = null;
  /**
   * Volatile because the record thread polls it without holding the class lock that start and stop
   * use.
   */
  private volatile boolean started_ = false;

  private Context mContext_ = null;
  private AudioManager audioManager_ = null;
  private ScoBroadcastReceiver scoBroadcastReceiver = null;

  /**
   * True only when an adapter exists, is enabled and reports the headset profile as connected. The
   * constructor only logs the result.
   */
  private boolean checkIsBluetoothConnected()    {
    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    if( btAdapter == null || !btAdapter.isEnabled() )
      return false;

    int a2dp = btAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
    if( a2dp != BluetoothHeadset.STATE_CONNECTED )
      return false;

    return true;
  }

  public class ScoBroadcastReceiver extends BroadcastReceiver {

    private ScoBroadcastReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      TBLSLog.h(TAG, "Audio SCO action: " + action);
      // Only two cases act: a headset disconnect and an SCO update reporting disconnected both
      // stop SCO. Every other action is just logged.
      if(action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)){
      }else if(action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)){
        int bt_state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                -1);
        switch (bt_state) {
          case BluetoothHeadset.STATE_CONNECTED:
            TBLSLog.h(TAG, "bluetooth connected!");
            break;

          case BluetoothHeadset.STATE_DISCONNECTED:
            TBLSLog.h(TAG, "bluetooth disconnected!");
            try {
              audioManager_.stopBluetoothSco();
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
        }
      }else if(action.equals(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)){

      }else if(action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED)){

      }else if(action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)){
        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE,
                -1);
        int pre_state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE,
                -1);
        if(state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED){
          TBLSLog.h(TAG, "bluetooth disconnecteddd!");
          try {
            audioManager_.stopBluetoothSco();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // A connection is logged only when the previous state was connecting.
        if(state == AudioManager.SCO_AUDIO_STATE_CONNECTED &&
                pre_state == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
          TBLSLog.h(TAG, "bluetooth connecteddd!");
        }
      }
    }

  }

  public AudioRecord2C(long ctx) {
    pointer_ = ctx;

    boolean bb = checkIsBluetoothConnected();
    TBLSLog.h(TAG, "checkIsBluetoothConnected: " + bb);
    mContext_ = TaoLive.getGlobalContext();
    // Without a global context no SCO setup happens, and open will not register the receiver.
    if (mContext_ == null) return;

    try {
      scoBroadcastReceiver = new ScoBroadcastReceiver();
      audioManager_ = (AudioManager) mContext_
              .getSystemService(Context.AUDIO_SERVICE);
      // When SCO is unavailable outside calls, both the receiver and the audio manager are
      // cleared, so stop and close skip SCO teardown.
      if (!audioManager_.isBluetoothScoAvailableOffCall()) {
        TBLSLog.e(TAG, "isBluetoothScoAvailableOffCall: not support");
        scoBroadcastReceiver = null;
        audioManager_ = null;
        return;
      }
      audioManager_.setMode(AudioManager.MODE_NORMAL);
      audioManager_.startBluetoothSco();
      audioManager_.setBluetoothScoOn(true);
    }catch (Exception e) {
      e.printStackTrace();
    }

  }

  public int open(int freq, int channel, int bit_length) {
    TBLSLog.h(TAG, "open audio, freq: " + freq + ", channels: " + channel);

    synchronized (AudioRecord2C.class) {
      if (mContext_ != null) {
        IntentFilter bluetoothFilter = new IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        bluetoothFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        bluetoothFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        bluetoothFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        mContext_.registerReceiver(scoBroadcastReceiver, bluetoothFilter);
      }

      // A channel count other than 1 or 2 keeps the previous config, which starts as mono.
      // Likewise a bit_length other than 1 or 2 keeps the previous encoding, which starts as
      // 16-bit.
      if (channel == 1) {
        channelConfig = AudioFormat.CHANNEL_IN_MONO;
      } else if (channel == 2) {
        channelConfig = AudioFormat.CHANNEL_IN_STEREO;
      }

      if (bit_length == 2) {
        audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
      } else if (bit_length == 1) {
        audioEncoding = AudioFormat.ENCODING_PCM_8BIT;
      }

      // The platform minimum for this rate, layout and encoding sizes both the recorder and the
      // direct ByteBuffer, so each read fills at most one minimum buffer.
      int mAudioRecordBufSize = AudioRecord.getMinBufferSize(freq,
              channelConfig, audioEncoding);
      TBLSLog.h(TAG, "record_buf_size: " + mAudioRecordBufSize);
      // Reopening releases the earlier recorder before replacing it.
      if (record_ != null) {
        record_.release();
      }
      record_ = new AudioRecord(MediaRecorder.AudioSource.MIC, freq, channelConfig, audioEncoding, mAudioRecordBufSize);
      record_buffer_ = ByteBuffer.allocateDirect(mAudioRecordBufSize);
    }

    return 0;
  }


  public class RecordThread extends Thread implements Serializable {
    @Override
    public void run() {
      int readLen = 0;
      // started_ is set by start() before this thread is started.
      while (started_) {
        // Locks the thread object itself, not the class lock, so stop can hold the class lock
        // while joining without blocking this loop.
        synchronized (this) {
          // The read blocks until data arrives. Any negative error code AudioRecord returns is
          // passed to native code unchanged as the length.
          readLen = record_.read(record_buffer_, record_buffer_.capacity());
          onAudioFrame(record_buffer_, readLen, pointer_);
        }
      }
    }
  }

  public int start() {
    synchronized (AudioRecord2C.class) {
      if (!started_ && record_ != null) {
        TBLSLog.h(TAG, "start audio");
        try {
          record_.startRecording();
          // The flag is set only after startRecording succeeds and before the thread starts, so
          // the loop sees true on entry. If startRecording throws, started_ stays false and no
          // thread is created.
          started_ = true;
          record_thd_ = new RecordThread();
          record_thd_.start();
        } catch (IllegalStateException e) {
          e.printStackTrace();
        }
      }

    }
    return 0;
  }

  public int stop() {
    synchronized (AudioRecord2C.class) {
      if (started_ && record_ != null) {
        TBLSLog.h(TAG, "stop audio");
        // Clearing the flag first lets the loop exit after its current read. Stopping the recorder
        // ends a pending read, and join then waits for the thread before stop returns.
        started_ = false;
        try {
          if (audioManager_ != null && audioManager_.isBluetoothScoOn()) {
            audioManager_.setBluetoothScoOn(false);
            audioManager_.stopBluetoothSco();
          }
          record_.stop();
          record_thd_.join();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return 0;
  }

  public int close() {
    TBLSLog.h(TAG, "close audio");
    synchronized (AudioRecord2C.class) {
      // Stops SCO, releases the recorder and drops references. Recording must already be stopped,
      // because the record thread reads record_ and record_buffer_ on every loop.
      try {
        if (audioManager_ != null && audioManager_.isBluetoothScoOn()) {
          audioManager_.setBluetoothScoOn(false);
          audioManager_.stopBluetoothSco();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (record_ != null) {
        record_.release();
      }
      record_ = null;
      record_buffer_ = null;
      if (mContext_ != null) {
        if (scoBroadcastReceiver != null) {
          try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, for example when close runs without a prior open.
            mContext_.unregisterReceiver(scoBroadcastReceiver);
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          }
        }
        // Clearing the context makes a second close skip unregistering.
        mContext_ = null;
        scoBroadcastReceiver = null;
      }
    }
    return 0;
  }

  private native void onAudioFrame(ByteBuffer bb, int len, long ctx);
}
