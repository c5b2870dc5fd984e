package cn.smssdk;

/** Stand-in for SMSSDK's event callback. */
public abstract class EventHandler {
	public abstract void afterEvent(int event, int result, Object data);
}
