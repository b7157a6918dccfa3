/*
 * Records microphone audio to a file as AAC in an ADTS stream through a single MediaRecorder, and
 * while recording polls its peak amplitude on a Handler to report a decibel level. startRecording
 * configures and prepares the recorder, starts it and begins sampling; stopRecording or
 * releaseRecorder free it, and stopSampling removes the queued poll. The recorder field, the
 * recording flag and the sampling task are shared state: sampling reschedules itself only while
 * recorder is non-null, and the end listener fires only when MediaRecorder reports the maximum
 * duration.
 */
package com.taobao.android.miniaudio.audiorecord;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import java.io.File;

/**
 *
 * 语音录音器
 */

public class ChattingRecorder {

    //=================================录音相关===================================
    public MediaRecorder recorder;
    /**
     * Set only after start succeeds and cleared by both stop paths; startRecording refuses to run
     * while it is true.
     */
    public boolean recording = false; // 是否开始
    public File outputFile; // 采样文件
    public OnRecorderEndListener recordEndListener; // 录音结束监听
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds the recorder; sampling and the volume callbacks run on that thread.
     */
    public final Handler handler = new Handler();
    public OnVolumeChangeListener volumeChangeListener; // 音量变化监听
    /**
     * With 1 as divisor, the decibel value is 20 * log10 of the raw peak, e.g. 1000 gives 60 dB
     * and the maximum 32767 gives about 90.3 dB.
     */
    public int referenceAmplitude = 1; // 初始振幅
    public Runnable samplingTask = new Runnable() { // 音量变化任务
        @Override
        public void run() {
            sampleVolume();
        }
    };
    /**
     * Delay in milliseconds between samples.
     */
    public int pollInterval = 100; // 音量变化监听轮询时间

    public ChattingRecorder() {
        initFields();
    }


    // 录音结束回调接口
    public static interface OnRecorderEndListener {
        void onRecordEnd();
    }

    // 音量变化监听接口
    public static interface OnVolumeChangeListener {
        /**
         * 音量变化时回掉
         *
         * @param volume 音量分贝
         */
        void onVolumeChange(double volume);
    }

    /**
     * 取样
     */
    private void sampleVolume() {
        // 得到音量大小, 分贝
        if (recorder != null) {
            try {
                // 当前振幅与参考振幅之比
                double ratio = (double) recorder.getMaxAmplitude() / referenceAmplitude;
                // A peak of 0 or 1 gives a ratio of at most 1, which would map to zero or negative
                // decibels; such samples send nothing but still schedule the next poll.
                if (ratio > 1) { // 比值大于1才触发回调
                    // 计算音量分贝
                    double volume = 20 * Math.log10(ratio);
                    // 触发语音音量变化监听
                    if (volumeChangeListener != null) {
                        volumeChangeListener.onVolumeChange(volume);
                    }
                }
                // 重复任务
                handler.postDelayed(samplingTask, pollInterval);
            } catch (Exception e) {
                // An exception here skips the repost, which ends the polling loop.
                e.printStackTrace();
            }
        }
    }

    public File getOutputFile() {
        return outputFile;
    }

    /**
     * 是否开始了录音
     *
     * @return
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * 释放
     */
    public void releaseRecorder() {
        if (recorder != null) {
            // stop and release run only while recording is true; in every case the reference is
            // dropped and the flag reset.
            if (recording) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                recorder.release();
            }
            recorder = null;
            recording = false;
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (recorder != null) {
            // MediaRecorder.stop throws if recording never started or captured no data; the
            // recorder is still released afterwards.
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Release runs even when stop threw, and recording is reset even when there was no
            // recorder. The queued sampling task stays in place but ends on its next run because
            // recorder is now null.
            recorder.release();
            recorder = null;
        }
        recording = false;
    }

    /**
     * 停止取样任务
     */
    public void stopSampling() {
        handler.removeCallbacks(samplingTask);
    }

    /**
     * 设置输出文件
     *
     * @param outputFile
     */
    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * 设置结束监听
     *
     * @param recordEndListener
     */
    public void setRecordEndListener(OnRecorderEndListener recordEndListener) {
        this.recordEndListener = recordEndListener;
    }

    /**
     * 开始录音
     *
     * @param maxDuration 最大时长
     */
    public void startRecording(int maxDuration) {
        // Both guards return silently, so a caller can tell a skipped start from a successful one
        // only through isRecording.
        if (outputFile == null) {
            return;
        }
        if (recording) {
            return;
        }
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            }

            // MediaRecorder requires this order: source, then output format, then encoder, with
            // the output file set before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // Sampling is 8 kHz at 67 kbit/s; these setters exist from API 8, hence the
                // version check.
                recorder.setAudioSamplingRate(8000);
                recorder.setAudioEncodingBitRate(67000);
            }

            recorder.setOutputFile(outputFile.getAbsolutePath());

            // 设置最大录制时长（秒）
            recorder.setMaxDuration(maxDuration * 1000);
            // The maximum duration set above is in milliseconds, e.g. maxDuration 60 becomes
            // 60000, and 0 sets no limit. This listener calls the end callback only for the
            // max-duration event and ignores all other info codes.
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

                @Override
                public void onInfo(MediaRecorder arg0, int what, int extra) {
                    System.out.println("-------->播放结束了");
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) { // 最长时长到了
                        if (recordEndListener != null) {
                            recordEndListener.onRecordEnd();
                        }
                    }
                }
            });
            recorder.prepare();
        } catch (java.lang.IllegalStateException ise) {
            if (recorder != null) {
                // A failed configure or prepare resets and releases the recorder and returns with
                // recording still false.
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            ise.printStackTrace();
            return;
        } catch (java.io.IOException ioe) {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            ioe.printStackTrace();
            return;
        } catch (RuntimeException re) {
            // reset and release can themselves throw in a bad state, so those errors are swallowed
            // and the field is cleared regardless.
            try {
                if (recorder != null) {
                    recorder.reset();
                    recorder.release();
                }
            } catch (RuntimeException ree) {
                // ignore
            }

            recorder = null;
            re.printStackTrace();
            return;
        }
        try {
            if (recorder != null) {
                recorder.start();
                // Takes the first sample at once; that sample posts the next, so polling repeats
                // every pollInterval until recorder becomes null or stopSampling runs.
                sampleVolume();
            }
        } catch (java.lang.RuntimeException re) {
            try {
                if (recorder != null) {
                    recorder.reset();
                    recorder.release();
                }
            } catch (RuntimeException ree) {
                // ignore
            }
            recorder = null;
            return;
        }

        recording = true;
    }

    public int getAmplitude() {
        if (isRecording() && recorder != null) {
            // Shares getMaxAmplitude with sampleVolume, so calling this resets the peak that the
            // next sample would see.
            return recorder.getMaxAmplitude();
        } else {
            return 0;
        }
    }

    public void setVolumeChangeListener(OnVolumeChangeListener volumeChangeListener) {
        this.volumeChangeListener = volumeChangeListener;
    }

    private void initFields() {


    }
}
