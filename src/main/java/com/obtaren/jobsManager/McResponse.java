/*
 * Holds the text output of one executed command, fixed at construction.
 */
package com.obtaren.jobsManager;

public class McResponse
{
	private final String output;

	public McResponse(String output)
	{
		this.output = output;
	}

	public String getOutput()
	{
		return output;
	}
}
