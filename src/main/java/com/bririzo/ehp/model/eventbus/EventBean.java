/*
 * Groups event-bus payloads; the nested refresh event carries one public boolean status, set by
 * its constructor.
 */
package com.bririzo.ehp.model.eventbus;

public class EventBean {

    /**
     * 处方流转的处方列表刷新事件
     * */
    public static class EventRefreshPrescriptionList {
        public boolean status;

        public EventRefreshPrescriptionList(boolean status) {
            this.status = status;
        }
    }
}
