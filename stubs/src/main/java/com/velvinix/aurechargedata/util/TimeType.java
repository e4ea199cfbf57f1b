// Stand-in of AuRechargeData's TimeType: the period a recharge total covers.
package com.velvinix.aurechargedata.util;

public enum TimeType {
    ANNUAL
}
