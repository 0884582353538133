/*
 * Declares a single callback that receives a code, a description and a status as strings.
 */
package cn.org.bjca.signet.component.core.interfaces;

public interface IWebView {
	public abstract void transmit(String code, String desccription, String status);
}
