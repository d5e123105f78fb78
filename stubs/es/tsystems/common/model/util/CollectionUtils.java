/* Stand-in for the query helpers' CollectionUtils (es.tsystems.common.model), which no registry serves; the real jar replaces it in an application. */
package es.tsystems.common.model.util;

import java.util.HashMap;
import java.util.Map;

public class CollectionUtils {

    /**
     * @return un mapa nou i modificable amb les mateixes entrades
     */
    public static Map cloneMap(Map map) {
        return new HashMap(map);
    }
}
