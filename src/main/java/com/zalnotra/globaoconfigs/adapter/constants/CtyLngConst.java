/*
 * Empty constant holder with two empty nested interfaces, Country and LngCty.
 */
package com.zalnotra.globaoconfigs.adapter.constants;

public interface CtyLngConst{


     interface Country {

    }

     interface LngCty{

    }
}
