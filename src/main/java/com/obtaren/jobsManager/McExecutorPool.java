/*
 * Shares one instance holding the McExecutionService, which is null until set, and a daemon timer
 * that later removes finished job groups from McJobsPool.
 */
package com.obtaren.jobsManager;

import java.util.Timer;
import java.util.TimerTask;

public class McExecutorPool
{
	private static final McExecutorPool instance = new McExecutorPool();

	// A daemon timer, so that waiting deletions don't keep the caller's JVM alive.
	private final Timer deleteTimer = new Timer(true);

	private volatile McExecutionService executionService;

	public static McExecutorPool getInstance()
	{
		return instance;
	}

	public McExecutionService getExecutionService()
	{
		return executionService;
	}

	public void setExecutionService(McExecutionService executionService)
	{
		this.executionService = executionService;
	}

	/**
	 * The delay is read from system property mc.jobRetentionMs at each call, so a later change
	 * applies to jobs scheduled after it; an unset or non-numeric value means 60000 ms.
	 */
	public void launchJobDeleteTask(final String jobId)
	{
		deleteTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				McJobsPool.getInstance().removeJob(jobId);
			}
		}, Long.getLong("mc.jobRetentionMs", 60000));
	}
}
