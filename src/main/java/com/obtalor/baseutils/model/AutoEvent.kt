package com.obtalor.baseutils.model

/**
 * Renaming a constant changes its name() and valueOf results.
 */
enum class AutoEvent {
    COLLECT, // 收藏
    OPEN_ESTIMATE_DIALOG, // 去估价
    TRACK, // 跟踪房源
    TRACK_SUCCEED // 跟踪成功
}
