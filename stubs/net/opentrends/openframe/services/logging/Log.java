/* Stand-in for the framework's Log (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. It hands on to commons-logging. */
package net.opentrends.openframe.services.logging;

public class Log {

    private final org.apache.commons.logging.Log log;

    Log(org.apache.commons.logging.Log log) {
        this.log = log;
    }

    public void debug(Object message) {
        log.debug(message);
    }

    public void info(Object message) {
        log.info(message);
    }

    public void error(Object message) {
        log.error(message);
    }
}
