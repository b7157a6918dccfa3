package com.alibaba.triver.container;

import java.io.Serializable;

/**
 * The window animations of a container screen, passed in its start intent as "containerAnim": the
 * enter pair when it opens and the exit pair when it closes, each for the screen in front and the
 * one behind it.
 */
public class ContainerAnimModel implements Serializable {

    public int frontEnterAnim;
    public int backgroundEnterAnim;
    public int frontExitAnim;
    public int backgroundExitAnim;
}
