/*
 * Sends two fixed tracking GET requests, each gated on isShow and stamped with
 * DateUtils.getNowDate as the ord value. Because isShow returns false, both methods return before
 * any request is made.
 */
package com.obtalor.baseutils.analyze;

import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.utils.DateUtils;

public class BNZUtils {

    public static boolean isShow() {
        return false;
    }

    public static void calculator() {
        if(!isShow()) {
            return;
        }
        // Request code 0 and a null listener mean no response is handed back to a caller.
        HouGardenHttpUtils.get("https://bs.serving-sys.com/serving/adServer.bs?cn=display&c=19&mc=imp&pli=26579866&PluID=0&rtu=-1&ord="+ DateUtils.getNowDate(),0, null);
    }

    public static void openHouseCalculator() {
        if(!isShow()) {
            return;
        }
        HouGardenHttpUtils.get("https://bs.serving-sys.com/serving/adServer.bs?cn=trd&mc=click&pli=26579866&PluID=0&ord="+ DateUtils.getNowDate(),0, null);
    }
}
