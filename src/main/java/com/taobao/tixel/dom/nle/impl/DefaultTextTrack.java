package com.taobao.tixel.dom.nle.impl;

/**
 * A text track of the document.
 */
public class DefaultTextTrack extends AbstractTrack
{
}
