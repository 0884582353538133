package com.bririzo.sign.event;

/**
 * SetSignPwdSuccessEvent
 */
public class SetSignPwdSuccessEvent {
}
