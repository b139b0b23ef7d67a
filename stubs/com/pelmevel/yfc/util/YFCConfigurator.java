// Stand-in for the host platform's configuration: one properties file (siv.properties on the class
// path, or the file named by the system property siv.settings); a system property of the same key wins.
package com.pelmevel.yfc.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YFCConfigurator {
	private static final YFCConfigurator INSTANCE = new YFCConfigurator();
	private static final Pattern REFERENCE = Pattern.compile("\\$\\{([^}]+)}");
	private final Properties settings = new Properties();

	private YFCConfigurator() {
		String path = System.getProperty("siv.settings");
		try (InputStream in = path != null ? new FileInputStream(path)
				: YFCConfigurator.class.getResourceAsStream("/siv.properties")) {
			if (in != null) {
				settings.load(in);
			}
		} catch (IOException e) {
			throw new YFCException(e);
		}
	}

	public static YFCConfigurator getInstance() {
		return INSTANCE;
	}

	/**
	 * A null or missing key gives the default; ${key} in a value is replaced by that key's value.
	 */
	public String getProperty(String key, String defaultValue) {
		if (key == null) {
			return defaultValue;
		}
		String value = System.getProperty(key, settings.getProperty(key));
		if (value == null) {
			return defaultValue;
		}
		Matcher m = REFERENCE.matcher(value);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(getProperty(m.group(1), "")));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public boolean getBooleanProperty(String key, boolean defaultValue) {
		return Boolean.parseBoolean(getProperty(key, String.valueOf(defaultValue)));
	}

	/**
	 * The keys under prefix, with the prefix taken off.
	 */
	public Properties getProperties(String prefix) {
		Properties ret = new Properties();
		for (String key : settings.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				ret.setProperty(key.substring(prefix.length()), getProperty(key, ""));
			}
		}
		return ret;
	}
}
