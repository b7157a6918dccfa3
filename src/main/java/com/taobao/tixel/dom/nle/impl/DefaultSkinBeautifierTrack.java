package com.taobao.tixel.dom.nle.impl;

/**
 * A skin-beautifier track of the document.
 */
public class DefaultSkinBeautifierTrack extends AbstractTrack
{
}
