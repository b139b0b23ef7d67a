// Stand-in for the host platform's logger, over java.util.logging; timers are not kept.
package com.pelmevel.yfc.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class YFCLogCategory {
	private final Logger logger;

	private YFCLogCategory(Logger logger) {
		this.logger = logger;
	}

	public static YFCLogCategory instance(Class<?> clazz) {
		return new YFCLogCategory(Logger.getLogger(clazz.getName()));
	}

	public void beginTimer(String name) {
	}

	public void endTimer(String name) {
	}

	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	public boolean isVerboseEnabled() {
		return logger.isLoggable(Level.FINEST);
	}

	public void debug(Object message) {
		logger.fine(String.valueOf(message));
	}

	public void debug(String format, Object... args) {
		if (isDebugEnabled()) {
			logger.fine(String.format(format, args));
		}
	}

	public void verbose(String message) {
		logger.finest(message);
	}

	public void error(String message, Throwable t) {
		logger.log(Level.SEVERE, message, t);
	}
}
