// Stand-in for the maker's framework configuration, which can't be had here:
// one XML element read with jdom2.
package com.telnorio.t3series.framework.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

public class Configuration {

	private final Element element;

	Configuration(Element element) {
		this.element = element;
	}

	/** the first child element of that name, or null */
	public Configuration getChild(String name) {
		Element child = element.getChild(name);
		return child == null ? null : new Configuration(child);
	}

	public Configuration[] getChildren(String name) {
		List<Element> children = element.getChildren(name);
		Configuration[] result = new Configuration[children.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = new Configuration(children.get(i));
		return result;
	}

	/** child element name to the list of their trimmed texts */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Element child : element.getChildren()) {
			@SuppressWarnings("unchecked")
			List<String> texts = (List<String>) map.computeIfAbsent(child.getName(), k -> new ArrayList<String>());
			texts.add(child.getTextTrim());
		}
		return map;
	}

	public static class ConfigurationMapUtil {

		/** the first text under that name, or null */
		public static String firstChildValue(Map<String, Object> map, String name) {
			List<?> texts = (List<?>) map.get(name);
			return texts == null || texts.isEmpty() ? null : (String) texts.get(0);
		}
	}
}
