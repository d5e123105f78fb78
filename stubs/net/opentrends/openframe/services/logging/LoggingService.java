/* Stand-in for the framework's logging service (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. It hands on to commons-logging. */
package net.opentrends.openframe.services.logging;

import org.apache.commons.logging.LogFactory;

public class LoggingService {

    public Log getLog(Class clazz) {
        return new Log(LogFactory.getLog(clazz));
    }
}
