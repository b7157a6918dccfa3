// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): an audio track.
package com.taobao.tixel.dom.v1;

public interface AudioTrack extends Track {
    String getPath();

    void setPath(String path);

    float getStartTime();

    void setStartTime(float startTime);

    TimeEdit getTimeEdit();

    void setTimeEdit(TimeEdit timeEdit);

    float getVolume();

    void setVolume(float volume);

    boolean isMute();

    void setMute(boolean mute);
}
