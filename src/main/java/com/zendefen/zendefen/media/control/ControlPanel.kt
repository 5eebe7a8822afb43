package com.zendefen.zendefen.media.control

/**
 * 播放控制面板；WelfareFragment 只把它当字段类型，播放条由 WelfareFragment 自己控制
 */
class ControlPanel
