package com.zalnotra.android.provider.uploader;

/**
 * Hears how one file upload goes: start, progress in percent, cancel, failure with its code and
 * message, and success with the file's url.
 */
public interface ILazAusListener {
    void onStart();

    void onCancel();

    void onFailure(String code, String info);

    void onProgress(int percentage);

    void onSuccess(String fileUrl);
}
