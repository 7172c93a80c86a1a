/*
 * Drives McExecutor through an execute stub that records each command, tagged last when flagged,
 * and echoes it back. McJobsPool and McExecutorPool are shared singletons, so each test uses its
 * own job id.
 */
package com.obtaren.jobsManager;

import static com.obtaren.jobsManager.McExample.addJob;
import static org.junit.Assert.*;

import java.io.StringWriter;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import com.obtaren.jobsManager.McJobStatus.SkipReasonCode;
import org.junit.Test;

public class McExecutorTest
{
	/**
	 * A Vector, so adds from the three worker threads of the halt test are synchronized.
	 */
	private final Vector<String> calls = new Vector<String>();

	private final McExecutor executor = new McExecutor()
	{
		@Override
		public McResponse execute(String reqId, String systemId, String command, Object authData, boolean isLast)
		{
			calls.add(command + (isLast ? " last" : ""));
			return new McResponse(command);
		}
	};

	static
	{
		McExecutorPool.getInstance().setExecutionService(McExample.SYSTEMS);
	}

	@Test
	public void commandsAreLoggedOnlyMasked()
	{
		StringWriter log = new StringWriter();
		Logger.getLogger(McExecutor.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		addJob("masked", null, "a", "secret", "login password=abc");
		executor.run();
		assertTrue(log.toString().contains("login password=******"));
		assertFalse(log.toString().contains("abc"));
	}

	@Test
	public void jobsTakeTurnsOneCommandPerPass()
	{
		McJob a = addJob("turns", null, "a", "secret", "a1", "a2");
		addJob("turns", a, "b", "secret", "b1", "b2");
		executor.run();
		// Jobs alternate one command per pass, and isLast marks each job's final command.
		assertEquals("[a1, b1, a2 last, b2 last]", calls.toString());
		assertEquals("a2", a.getJobStatus().getResponses().get(1).getOutput());
	}

	@Test
	public void skipChecksApplyInOrderAndRunNothing()
	{
		// Connection is checked before auth, so down is skipped as unconnected despite its wrong
		// auth; b fails auth; c passes both but has no commands.
		McJob down = addJob("skips", null, "down", "wrong", "x");
		McJob auth = addJob("skips", down, "b", "wrong");
		McJob empty = addJob("skips", down, "c", "secret");
		executor.run();
		assertEquals(SkipReasonCode.MC_LOG_SKIP_NOT_CONNECTED, down.getJobStatus().getSkipReason());
		assertEquals(SkipReasonCode.MC_LOG_SKIP_AUTH, auth.getJobStatus().getSkipReason());
		assertEquals(SkipReasonCode.MC_LOG_SKIP_CON, empty.getJobStatus().getSkipReason());
		assertTrue(calls.isEmpty());
	}

	@Test
	public void haltWaitsForTheRestOfTheGroupWithSeveralThreads() throws InterruptedException
	{
		McJob a = addJob("halts", null, "a", "secret", "a1", "halt", "a2");
		addJob("halts", a, "b", "secret", "b1", "b2", "b3", "halt", "b4");
		McJob c = addJob("halts", a, "c", "secret", "c1", "halt");
		Thread[] workers = {new Thread(executor), new Thread(executor), new Thread(executor)};
		for (Thread worker : workers) worker.start();
		for (Thread worker : workers) worker.join();
		// No halt reaches execute, so indexes 0 to 4 hold a1, b1, b2, b3 and c1. a2 and b4 follow
		// in either order, which the TreeSet sorts.
		assertEquals("[a2 last, b4 last]", new TreeSet<String>(calls.subList(5, 7)).toString());
		// c's halt is its last command, so it holds nothing and leaves a null response.
		assertNull(c.getJobStatus().getResponses().get(1));
	}

	@Test
	public void finishedJobIsKeptForTheRetentionTime() throws InterruptedException
	{
		// Set before run so that the scheduled removal reads 500 ms; the property stays set for
		// any later test in this JVM.
		System.setProperty("mc.jobRetentionMs", "500");
		McJob a = addJob("kept", null, "a", "secret", "a1");
		addJob("kept", a, "b", "secret");
		executor.run();
		assertSame(a, McJobsPool.getInstance().getJob("kept"));
		Thread.sleep(1500);
		assertNull(McJobsPool.getInstance().getJob("kept"));
	}
}
