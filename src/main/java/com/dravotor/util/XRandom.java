/*
 * Static helpers that scale Math.random() into int or double ranges, where int results come from
 * truncating the scaled value.
 */
package com.dravotor.util;

public final class XRandom
{
	/**
	 * Yields first up to last-1: first 3 and last 7 give 3 plus 0 to 3, so 3 to 6.
	 */
	public static int getRangeValue(int first, int last)						{return (int)(Math.random()*(double)(last-first))+first;}
	public static double getRangeValue(double first, double last)				{return (Math.random()*(last-first))+first;}
	
	public static int getPositiveValue(int range)								{return (int)(Math.random() * (range-1)) + 1;}
	public static double getPositiveValue(double range)							{return (int)(Math.random() * (range-1)) + 1;}
	
	public static int getNegativeValue(int range)								{return getPositiveValue(range)*-1;}
	public static double getNegativeValue(double range)							{return getPositiveValue(range)*-1;}
	
	public static int getNormalValue(int range)									{return getRangeValue(-range, range);}
	public static double getNormalValue(double range)							{return getRangeValue(-range, range);}
	
	private XRandom(){}
}
