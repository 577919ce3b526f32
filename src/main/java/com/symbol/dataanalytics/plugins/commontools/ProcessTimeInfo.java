/*
 * Per-process holder for previous and collected CPU time plus a status flag.
 */
package com.symbol.dataanalytics.plugins.commontools;

class ProcessTimeInfo
{
	double prevCpuTime,collectionCpuTime;
	boolean processStatus;
	
	ProcessTimeInfo()
	{
		prevCpuTime=0;
		collectionCpuTime=0;
		processStatus=false;
	}
}
