package com.bririzo.ehp.model.eventbus;

/**
 * 刷新分组事件
 *
 */

public class GroupRefreshEvent {
}
