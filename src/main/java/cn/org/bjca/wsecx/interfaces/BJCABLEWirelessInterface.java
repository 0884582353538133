package cn.org.bjca.wsecx.interfaces;

/**
 * 蓝牙介质接口（软引擎不使用）。
 */
public interface BJCABLEWirelessInterface {
}
