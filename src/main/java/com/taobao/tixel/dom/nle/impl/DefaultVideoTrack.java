package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.VideoTrack;

/**
 * A video clip of the document: the file it plays.
 */
public class DefaultVideoTrack extends AbstractTrack implements VideoTrack
{
    private String path;

    public String getPath()
    {
        return this.path;
    }

    @Override
    public void setPath(String path)
    {
        this.path = path;
    }
}
