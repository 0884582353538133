package com.bririzo.ehp.model.eventbus;

/**
 * 刷新患者列表事件
 *
 */

public class PatientListRefreshEvent {
}
