/*
 * Implements a worker loop that drains the shared pending-job pool, running at most one command of
 * a job per turn. Before running anything, it checks whether the system is connected, whether the
 * user is authenticated and whether there are commands left. A job that fails a check is marked
 * skipped. An unfinished job goes back to the pool, so jobs interleave across workers. A finished
 * job notifies its master job, and a master job also triggers deletion of itself. Subclasses
 * supply execute, which performs the actual command.
 */
package com.obtaren.jobsManager;

import com.obtaren.CredentialUtil;

import org.apache.log4j.Logger;

public abstract class McExecutor implements Runnable
 {
	private static final Logger log = Logger.getLogger(McExecutor.class);
	
	public abstract McResponse execute(String reqId, String systemId, String command, Object authData, boolean isLast);
	
	@Override
	public void run() 
	{
		McJob jobToHandle = McJobsPool.getInstance().getPendingJob();
		
		// The loop ends only when the pool returns null.
		while(jobToHandle != null) {
			boolean isDone = false;
			
			boolean notConnected = !McExecutorPool.getInstance().getExecutionService().isSystemConnected(jobToHandle.getJobStatus().getSystemId());
			boolean notAuthenticated = !McExecutorPool.getInstance().getExecutionService().isUserAuthnticatedOnSystem(jobToHandle.getJobStatus().getSystemId(), jobToHandle.getAuthData());
			boolean noCommands = jobToHandle.getJobStatus().getCommandsCount() == 0;
			
			McJobStatus jobStatus;
			if (notConnected) {
				log.debug("Skipping not connected system: " + jobToHandle.getJobStatus().getSystemId());
				jobToHandle.getJobStatus().skip(McJobStatus.SkipReasonCode.MC_LOG_SKIP_NOT_CONNECTED);
				isDone = true;

			} else if (notAuthenticated) {
				log.debug("Skipping not authnticated system: " + jobToHandle.getJobStatus().getSystemId());
				jobToHandle.getJobStatus().skip(McJobStatus.SkipReasonCode.MC_LOG_SKIP_AUTH);
				isDone = true;

			} else if (noCommands) {
				log.debug("Skipping system: " + jobToHandle.getJobStatus().getSystemId() + " nothing to perform.");
				jobToHandle.getJobStatus().skip(McJobStatus.SkipReasonCode.MC_LOG_SKIP_CON);
				isDone = true;

			} else {
				jobStatus = jobToHandle.getJobStatus();
				if (jobStatus.isDone()) {
					isDone = true;

				} else {
					boolean last = jobStatus.isLastCommand();
					String cmd = jobStatus.getCommandForExecution();
					// The command is masked for logging only; the unmasked command is what gets
					// executed.
					String cmdForLogg = CredentialUtil.clearPassword(cmd);
					
					log.debug("Executing command: " + cmdForLogg + " on system: " + jobToHandle.getJobStatus().getSystemId());
					
					McResponse response = null;
					if (McJobStatus.isHaltCommand(cmd)) {
						// A halt on the last command finishes the job with a null response. An
						// earlier halt only signals the master job and does not itself end this
						// job.
						if (last) isDone = jobStatus.finishSingleCommandExecution(response);
						else jobToHandle.getMasterJob().haltOrFinishExecutionReached();	
					} else {
						log.debug("Executing command: " + jobStatus.getSystemId() + " - " + cmdForLogg);
						response = execute(jobStatus.getReqId(), jobStatus.getSystemId(), cmd, jobToHandle.getAuthData(), last);
						isDone = jobStatus.finishSingleCommandExecution(response);
					}
					if (!isDone) {
						log.debug("returning job: " + jobToHandle.getJobId() + " to pending jobs pool.");
						// Re-queuing lets the next command of this job run later, possibly on
						// another worker.
						McJobsPool.getInstance().addToPending(jobToHandle);
					}
				}
			}
			if (isDone) {
				log.debug("Job finished: " + jobToHandle.getJobStatus().getSystemId());
				jobToHandle.getMasterJob().haltOrFinishExecutionReached();
				if (jobToHandle.isMaster()) {
					log.debug("Finished Mc job: " + jobToHandle.getJobId() + " for system: " + jobToHandle.getJobStatus().getSystemId());
					// Only the master job schedules deletion, keyed by its own job id.
					McExecutorPool.getInstance().launchJobDeleteTask(jobToHandle.getJobId());
				}
			}
			
			jobToHandle = McJobsPool.getInstance().getPendingJob();
		}
	}
 
}
