package cn.org.bjca.wsecx.interfaces;

/**
 * 蓝牙介质连接监听（软引擎不使用）。
 */
public interface BluetoothKeyListener {
}
