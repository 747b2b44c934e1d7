/*
 * Enumerates the five solution kinds a product can be identified as.
 */
package com.telnorio.t3series.solution;

public enum SolutionType {
	T3MRP, T3SCHEDULE, SCHEDULE_SERVER, T3SCHEDULE_RESULT_VIEWER, T3SERVICE_GATEWAY
}
