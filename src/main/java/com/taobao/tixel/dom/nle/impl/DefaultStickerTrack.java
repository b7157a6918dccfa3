package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;

/**
 * A sticker of the document: the folder it was downloaded to.
 */
public class DefaultStickerTrack extends AbstractTrack implements StickerTrack
{
    private File path;

    public File getPath()
    {
        return this.path;
    }

    @Override
    public void setPath(File path)
    {
        this.path = path;
    }
}
