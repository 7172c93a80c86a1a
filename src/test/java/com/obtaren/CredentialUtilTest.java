/*
 * Checks CredentialUtil.clearPassword: a password value becomes six asterisks up to the next space
 * or comma, quoted values are masked inside their quotes, and null and empty input come back
 * unchanged.
 */
package com.obtaren;

import static org.junit.Assert.*;

import org.junit.Test;

public class CredentialUtilTest
{
	@Test
	public void masksValuesUpToSpaceOrCommaAndQuotedOnesFirst()
	{
		assertEquals("password=****** a,password_verify=******", CredentialUtil.clearPassword("password=p a,password_verify=v"));
		assertEquals("name=\"password\" value=\"******\" password=\"******\" password=******",
				CredentialUtil.clearPassword("name=\"password\" value=\"n m\" password=\"a b\" password=p"));
		assertNull(CredentialUtil.clearPassword(null));
		assertEquals("", CredentialUtil.clearPassword(""));
	}
}
