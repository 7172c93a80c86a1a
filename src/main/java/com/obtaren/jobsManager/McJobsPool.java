/*
 * Keeps a map from job id to the group's master and a queue of jobs waiting for their turn, both
 * under one lock.
 */
package com.obtaren.jobsManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class McJobsPool
{
	private static final McJobsPool instance = new McJobsPool();

	private final Map<String, McJob> jobs = new HashMap<String, McJob>();
	private final LinkedList<McJob> pending = new LinkedList<McJob>();

	public static McJobsPool getInstance()
	{
		return instance;
	}

	public synchronized void addJob(McJob job)
	{
		// The stored value is the master, so adding a group's other jobs under the same id leaves
		// the entry unchanged.
		jobs.put(job.getJobId(), job.getMasterJob());
		pending.add(job);
	}

	public synchronized McJob getJob(String jobId)
	{
		return jobs.get(jobId);
	}

	public synchronized void removeJob(String jobId)
	{
		jobs.remove(jobId);
	}

	public synchronized void addToPending(McJob job)
	{
		pending.add(job);
	}

	// Halted jobs wait in the queue; null when no queued job may run.
	public synchronized McJob getPendingJob()
	{
		for (McJob job : pending) {
			if (!job.getJobStatus().isHalted()) {
				// Removing during the loop is allowed only because the method returns straight
				// after.
				pending.remove(job);
				return job;
			}
		}
		return null;
	}
}
