package com.bririzo.ehp.model.eventbus;

/**
 * 分组内患者列表刷新事件（groupId 为 "-1" 时刷新全部分组）
 */
public class PatientListForGroupRefreshEvent {
    private String groupId;

    public PatientListForGroupRefreshEvent(String groupId) {
        this.groupId = groupId;
    }
}
