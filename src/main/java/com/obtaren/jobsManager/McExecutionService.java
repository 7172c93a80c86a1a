/*
 * Reports whether a system is connected and whether given auth data is accepted on it.
 */
package com.obtaren.jobsManager;

// The caller's view of its systems.
public interface McExecutionService
{
	boolean isSystemConnected(String systemId);

	boolean isUserAuthnticatedOnSystem(String systemId, Object authData);
}
