/*
 * Tracks one system's commands through a cursor, with recorded responses, a halted flag and a skip
 * reason, all read and written under the status's own lock.
 */
package com.obtaren.jobsManager;

import java.util.ArrayList;
import java.util.List;

// One system's progress in a job, shared by the executor threads.
public class McJobStatus
{
	public enum SkipReasonCode { MC_LOG_SKIP_NOT_CONNECTED, MC_LOG_SKIP_AUTH, MC_LOG_SKIP_CON }

	private final String reqId;
	private final String systemId;
	private final List<String> commands;
	private final List<McResponse> responses = new ArrayList<McResponse>();
	private int nextCommand;
	private boolean halted;
	private SkipReasonCode skipReason;

	public McJobStatus(String reqId, String systemId, List<String> commands)
	{
		this.reqId = reqId;
		this.systemId = systemId;
		this.commands = commands;
	}

	public static boolean isHaltCommand(String command)
	{
		return "halt".equals(command);
	}

	public String getReqId()
	{
		return reqId;
	}

	public String getSystemId()
	{
		return systemId;
	}

	public int getCommandsCount()
	{
		return commands.size();
	}

	public synchronized List<McResponse> getResponses()
	{
		return new ArrayList<McResponse>(responses);
	}

	public synchronized SkipReasonCode getSkipReason()
	{
		return skipReason;
	}

	public synchronized void skip(SkipReasonCode reason)
	{
		skipReason = reason;
	}

	public synchronized boolean isDone()
	{
		// Skipped jobs count as done even with commands left, and an empty command list is done at
		// once.
		return skipReason != null || nextCommand >= commands.size();
	}

	public synchronized boolean isLastCommand()
	{
		// With two commands this is true at nextCommand 1; an empty list compares with -1, so it
		// is never true.
		return nextCommand == commands.size() - 1;
	}

	// A halt that is not the last command holds the job until its group releases it.
	public synchronized String getCommandForExecution()
	{
		// Call only while not done, else get throws. For a1, halt, a2, taking halt leaves
		// nextCommand 2 below 3 and sets halted; a trailing halt or any other command clears it.
		String command = commands.get(nextCommand++);
		halted = isHaltCommand(command) && nextCommand < commands.size();
		return command;
	}

	public synchronized boolean finishSingleCommandExecution(McResponse response)
	{
		responses.add(response);
		return isDone();
	}

	synchronized boolean isHalted()
	{
		return halted;
	}

	synchronized void release()
	{
		halted = false;
	}
}
