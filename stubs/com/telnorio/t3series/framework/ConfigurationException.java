// Stand-in for the maker's framework exception, which can't be had here.
package com.telnorio.t3series.framework;

public class ConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;
}
