package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.TrackGroup;

/**
 * A group of tracks: its tracks are its child nodes.
 */
public class DefaultTrackGroup extends AbstractTrack implements TrackGroup
{
}
