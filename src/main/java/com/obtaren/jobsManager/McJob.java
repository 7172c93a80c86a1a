/*
 * Ties one system's McJobStatus and auth data into a group. A job built with a null master becomes
 * its own master and creates the group list. Jobs built with that master share the same list and
 * append themselves, so the list keeps creation order and getJobs returns it live.
 */
package com.obtaren.jobsManager;

import java.util.ArrayList;
import java.util.List;

// One system's part of a job; a master and the jobs that name it form a group.
public class McJob
{
	private final String jobId;
	private final McJobStatus jobStatus;
	private final Object authData;
	private final McJob masterJob;
	private final List<McJob> jobs;

	public McJob(String jobId, McJobStatus jobStatus, Object authData, McJob masterJob)
	{
		this.jobId = jobId;
		this.jobStatus = jobStatus;
		this.authData = authData;
		this.masterJob = masterJob == null ? this : masterJob;
		this.jobs = masterJob == null ? new ArrayList<McJob>() : masterJob.jobs;
		jobs.add(this);
	}

	public String getJobId()
	{
		return jobId;
	}

	public McJobStatus getJobStatus()
	{
		return jobStatus;
	}

	public Object getAuthData()
	{
		return authData;
	}

	public McJob getMasterJob()
	{
		return masterJob;
	}

	public boolean isMaster()
	{
		return masterJob == this;
	}

	public List<McJob> getJobs()
	{
		return jobs;
	}

	// Once every job of the group is done or halted, the halted ones go on.
	public synchronized void haltOrFinishExecutionReached()
	{
		// Returns early while any job is neither done nor halted; with a halted and b still
		// running, nothing is released.
		for (McJob job : jobs) {
			if (!job.getJobStatus().isDone() && !job.getJobStatus().isHalted()) return;
		}
		for (McJob job : jobs) job.getJobStatus().release();
	}
}
