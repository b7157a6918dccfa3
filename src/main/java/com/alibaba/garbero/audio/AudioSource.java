package com.alibaba.garbero.audio;

/** The audio the global player plays: its address. */
public class AudioSource {
    public String url;
}
