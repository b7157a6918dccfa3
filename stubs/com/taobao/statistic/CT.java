// Stand-in for the old user-tracking SDK (no registry serves it): kinds of controls.
package com.taobao.statistic;

public enum CT {
    Button, Image, ListItem, Text, Other
}
