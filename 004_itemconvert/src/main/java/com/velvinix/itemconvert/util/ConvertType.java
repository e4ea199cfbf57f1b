/*
 * Names the two conversion modes as constants: DRAGONCORE and COMMON.
 */
package com.velvinix.itemconvert.util;

public enum ConvertType {
    DRAGONCORE,COMMON
}
