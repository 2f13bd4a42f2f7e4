/*
 * Holds one global network state, which is Mobile until some code assigns another value.
 */
package com.evtevel.extend;

public class NetStateManager {
	public enum NetState
    {
		Mobile,
		WIFI,
		NOWAY,
    };
    
    static public NetState currentState = NetState.Mobile;
}
