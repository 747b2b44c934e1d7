// Stand-in for the maker's framework configuration builder, which can't be had here:
// parses an XML file with jdom2 and hands back its root element.
package com.telnorio.t3series.framework.configuration;

import java.io.File;
import java.io.IOException;

import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import com.telnorio.t3series.framework.ConfigurationException;

public class ConfigurationBuilder {

	public Configuration build(String path) throws JDOMException, IOException, ConfigurationException {
		return new Configuration(new SAXBuilder().build(new File(path)).getRootElement());
	}
}
