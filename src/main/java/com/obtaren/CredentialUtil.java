/*
 * Masks password values inside free text, such as logged commands or request strings, by replacing
 * whatever follows a known key with six asterisks. Each key is compiled once, at class load, into
 * a pair of regexes held in a set. clearByKeys runs every pair over the text in turn.
 */
package com.obtaren;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CredentialUtil 
{
	/**
	 * Each key is spliced into the regexes verbatim, so it must match the text literally.
	 */
	private static final String[] PASSWORD_KEYS = new String[] {"password_verify=", "password=", "name=\"password\" value="};
	
	private static final Set<PatternHolder> PASSWORD_PATTERNS = createPatterns(PASSWORD_KEYS);
	
	public static String clearPassword(String input)
	{
		return clearByKeys(input, PASSWORD_PATTERNS);
	}
	
	public static String clearByKeys(String input, Collection<PatternHolder> patterns)
	{
		// Null and empty input come back unchanged.
		if (input == null || input.isEmpty())
		{
			return input;
		}
		else
		{
			String output = input;
			
			for (PatternHolder pattern : patterns)
			{
				// Mask the quoted values first, then the unquoted ones
				Matcher matcher = pattern.getQuotedPattern().matcher(output);
				// For example, password="abc" becomes password="******". The unquoted pass then
				// leaves it alone, because its lookahead rejects a value that starts with a quote.
				output = matcher.replaceAll("******");
				
				matcher = pattern.getPattern().matcher(output);
				// For example, password=abc def becomes password=****** def, because the value
				// stops at whitespace or a comma.
				output = matcher.replaceAll("******");
			}
			
			return output;
		}
	}
	
	private static String[] join(String[] ... stringArrays)
	{
		HashSet<String> joinedArrays = new HashSet<String>(); 
		
		for (String[] stringArray: stringArrays)
		{
			joinedArrays.addAll(Arrays.asList(stringArray));
		}
			
		return joinedArrays.toArray(new String[0]);
	}

	private static Set<PatternHolder> createPatterns(String ... keys)
	{ 
		// A HashSet holds the patterns, so the order in which the keys are applied is not fixed.
		Set<PatternHolder> patterns = new HashSet<PatternHolder>();
		
		for (String key: keys)
		{
			patterns.add(new PatternHolder(key));
		}
		
		return patterns;
	}
	
	private static class PatternHolder implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		private Pattern pattern;
		private Pattern quotedPattern;

		private PatternHolder(String key)
		{
			// This matches a value right after the key that does not open with a quote. It is a
			// possessive run of characters outside the bracketed class, which covers whitespace
			// and commas.
			this.pattern = Pattern.compile("(?<=" + key + ")(?!\")[^(\\s|,)]++");
			// This matches everything between the key's opening quote and the next quote.
			this.quotedPattern = Pattern.compile("(?<=" + key + "\")[^\"]++");
		}
		
		public Pattern getPattern()
		{
			return pattern;
		}
		
		public Pattern getQuotedPattern()
		{
			return quotedPattern;
		}
	}

}
