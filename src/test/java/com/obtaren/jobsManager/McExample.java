/*
 * Runs one three-system job group on the calling thread, handing each command to a local sh, then
 * prints every system's skip reason and outputs in group order.
 */
package com.obtaren.jobsManager;

import java.util.Arrays;
import java.util.Scanner;

import org.apache.log4j.BasicConfigurator;

// An example caller: runs each command in a local shell.
public class McExample
{
	/**
	 * Only a system named down is unconnected, and only auth data equal to secret is accepted; the
	 * tests reuse this.
	 */
	static final McExecutionService SYSTEMS = new McExecutionService()
	{
		public boolean isSystemConnected(String systemId)
		{
			return !"down".equals(systemId);
		}

		public boolean isUserAuthnticatedOnSystem(String systemId, Object authData)
		{
			return "secret".equals(authData);
		}
	};

	/**
	 * Pass null as master for a group's first job and that job for the rest, all with one shared
	 * jobId, which also becomes the status reqId.
	 */
	static McJob addJob(String jobId, McJob master, String systemId, Object authData, String... commands)
	{
		McJob job = new McJob(jobId, new McJobStatus(jobId, systemId, Arrays.asList(commands)), authData, master);
		McJobsPool.getInstance().addJob(job);
		return job;
	}

	public static void main(String[] args)
	{
		BasicConfigurator.configure();
		McExecutorPool.getInstance().setExecutionService(SYSTEMS);
		McJob master = addJob("example", null, "first", "secret", "echo one", "halt", "echo two # password=hidden");
		addJob("example", master, "second", "secret", "uname -s", "date +%Y");
		addJob("example", master, "down", "secret", "echo never");
		new McExecutor()
		{
			@Override
			public McResponse execute(String reqId, String systemId, String command, Object authData, boolean isLast)
			{
				try {
					Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
					// The \A delimiter returns the whole output as one token; a command that
					// prints nothing makes next throw, and the catch records the exception text
					// instead.
					return new McResponse(new Scanner(process.getInputStream()).useDelimiter("\\A").next().trim());
				} catch (Exception e) {
					return new McResponse(e.toString());
				}
			}
		}.run();
		for (McJob job : McJobsPool.getInstance().getJob("example").getJobs()) {
			McJobStatus status = job.getJobStatus();
			System.out.println(status.getSystemId() + (status.getSkipReason() == null ? "" : " skipped: " + status.getSkipReason()));
			for (McResponse response : status.getResponses()) System.out.println("  " + response.getOutput());
		}
	}
}
