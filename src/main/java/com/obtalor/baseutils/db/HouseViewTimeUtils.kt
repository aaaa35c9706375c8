/*
 * Adds up viewing time per house and date in LitePal, and reports a house to AnalyzeApi once its
 * stored total reaches 90. historyCheck deletes every row not dated today.
 */
package com.obtalor.baseutils.db

import com.obtalor.baseutils.api.AnalyzeApi
import com.obtalor.baseutils.utils.DateUtils
import org.litepal.LitePal

object HouseViewTimeUtils {

    fun view(houseId: String, viewDate: String, viewTime: Int) {
        LitePal.where("houseId = ? and viewDate = ?", houseId, viewDate).findFirst(HouseViewTimeDb::class.java)?.run {
            // A row already at 90 or more is left unchanged and is not reported again.
            if (this.viewTime >= 90) {
                return
            }
            this.viewTime += viewTime
            this.save()
            fire(this)
        } ?: HouseViewTimeDb(houseId, viewDate, viewTime).run {
            this.save()
            fire(this)
        }
    }

    /**
     * Example: a stored 60 plus 40 gives 100, which is reported; 60 plus 20 gives 80, which
     * returns here.
     */
    fun fire(it: HouseViewTimeDb) {
        if (it.viewTime < 90) {
            return
        }
        AnalyzeApi.houseViewFire(it.houseId, it.viewTime)
    }

    fun historyCheck() {
        LitePal.deleteAll(HouseViewTimeDb::class.java, "viewDate != ?", DateUtils.getRuleTime(System.currentTimeMillis().toString(), "yyyy-MM-dd"))
    }
}
