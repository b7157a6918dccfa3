/*
 * Orders plugins by the sign of sortIndex minus the other's. A null sort index on either side
 * throws on unboxing, and the catch returns 0.
 */
package com.global.seller.center.foundation.plugin.offline;

import androidx.annotation.NonNull;

public class PluginLazada extends PluginEntity implements Comparable<PluginLazada> {

    @Override
    public int compareTo(@NonNull PluginLazada plugin) {
        try{
            long otherSortIndex = plugin.getSortindex();
            long sortIndex = getSortindex();
            return (int) (sortIndex - otherSortIndex);
        }catch (Exception e){
            return 0;
        }
    }
}
