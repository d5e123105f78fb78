/* Stand-in for the value list handler's TableInfo (net.mlw.vlh), which no registry serves; the real jar replaces it in an application. */
package net.mlw.vlh.web.tag;

import java.util.HashMap;
import java.util.Map;

/**
 * Informació d'una taula: els paràmetres que es reenvien als seus enllaços.
 */
public class TableInfo {

    private final Map parameters = new HashMap();

    public Map getParameters() {
        return parameters;
    }
}
