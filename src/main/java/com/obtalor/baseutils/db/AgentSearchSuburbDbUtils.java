/*
 * Keeps a capped history of suburb searches in the AgentSearchSuburbDb table. addSearchArea loads
 * all rows through getSearchAreaDbs and returns early when the same id is already stored. Once the
 * cap is reached it trims the table, then saves the new row.
 */
package com.obtalor.baseutils.db;

import android.text.TextUtils;

import com.obtalor.baseutils.bean.AgentSearchSuburbBean;

import java.util.List;

import org.litepal.LitePal;

public class AgentSearchSuburbDbUtils {

    /**
     * Row count at which addSearchArea starts deleting before each insert.
     */
    private static final int SearchAreaHistoryMaxNum = 20;

    public static void addSearchArea(AgentSearchSuburbBean agentSearchSuburbBean) {
        // Null beans and beans without an id are ignored.
        if (agentSearchSuburbBean == null || TextUtils.isEmpty(agentSearchSuburbBean.getId())) {
            return;
        }
        List<AgentSearchSuburbDb> list = getSearchAreaDbs();
        if (list != null && !list.isEmpty()) {
            for (AgentSearchSuburbDb item : list) {
                // A match on serverId ends the call, so a repeated search neither moves nor
                // refreshes the stored row.
                if (!TextUtils.isEmpty(item.getServerId()) && item.getServerId().equals(agentSearchSuburbBean.getId())) {
                    return;
                }
            }
        }
        // At 20 or more rows, every row sharing the serverId of the row LitePal.findFirst returns
        // is deleted before saving.
        if (list.size() >= SearchAreaHistoryMaxNum) {
            AgentSearchSuburbDb agentSearchSuburbDb = LitePal.findFirst(AgentSearchSuburbDb.class);
            LitePal.deleteAll(AgentSearchSuburbDb.class, "serverId = ?", agentSearchSuburbDb.getServerId());
        }

        AgentSearchSuburbDb searchAreaHistoryDb = new AgentSearchSuburbDb();
        searchAreaHistoryDb.setServerId(agentSearchSuburbBean.getId());
        searchAreaHistoryDb.setLng(agentSearchSuburbBean.getLng());
        searchAreaHistoryDb.setLat(agentSearchSuburbBean.getLat());
        searchAreaHistoryDb.setLabel(agentSearchSuburbBean.getPureLabel());
        searchAreaHistoryDb.setLevel(agentSearchSuburbBean.getLevel());
        searchAreaHistoryDb.save();
    }

    public static List<AgentSearchSuburbDb> getSearchAreaDbs() {
        return LitePal.findAll(AgentSearchSuburbDb.class);
    }

}
