/*
 * Receives the container's session creation and destruction events and does nothing with either,
 * so sessions are left unchanged.
 */
package cat.gencat.justicia.common.util;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Listener de sessions sense cap acció associada.
 */
public class SessionJusticiaListener implements HttpSessionListener {

    public void sessionCreated(HttpSessionEvent se) {
    }

    public void sessionDestroyed(HttpSessionEvent se) {
    }

}
