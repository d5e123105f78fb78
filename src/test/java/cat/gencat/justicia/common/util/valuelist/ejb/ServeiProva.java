/*
 * Serves the EJB adapter and helper tests: one paged search over seven fixed names that records
 * its arguments, and one unpaged method whose argument chooses a list, a map, a business error, a
 * system error or an echo.
 */
package cat.gencat.justicia.common.util.valuelist.ejb;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;

/**
 * Servei de negoci de les proves: fa el paper de l'EJB i desa els arguments de l'última crida.
 */
public class ServeiProva {

    public static final List<String> NOMS = Arrays.asList("Anna", "Bernat", "Carme", "Daniel", "Elena", "Ferran", "Gemma");

    /**
     * A single shared instance, so tests can check the very same object is rethrown.
     */
    public static final JusticiaSystemException ERROR_SISTEMA = new JusticiaSystemException(null);

    /**
     * Overwritten on each paged call, so it holds only the last one.
     */
    public List<Object> arguments;

    public Map<String, Object> cerca(String ciutat, Integer pagina, Integer mida, String columna, Integer direccio) {
        arguments = Arrays.<Object> asList(ciutat, pagina, mida, columna, direccio);
        // Pages are 1-based. Worked case: page 2 at size 3 starts at index 3 and gives Daniel,
        // Elena and Ferran; a page past the end starts at 7 and gives an empty list.
        int primera = Math.min(NOMS.size(), (pagina - 1) * mida);
        Map<String, Object> resultat = new HashMap<String, Object>();
        resultat.put("list", NOMS.subList(primera, Math.min(NOMS.size(), primera + mida)));
        resultat.put("totalNumberOfEntries", NOMS.size());
        return resultat;
    }

    public Object sensePaginar(String tipus) throws JusticiaBusinessException {
        if ("llista".equals(tipus)) {
            return NOMS;
        } else if ("mapa".equals(tipus)) {
            return Collections.singletonMap("list", NOMS);
        } else if ("negoci".equals(tipus)) {
            throw new JusticiaBusinessException(tipus);
        } else if ("sistema".equals(tipus)) {
            throw ERROR_SISTEMA;
        }
        // Any other value, null included, is returned unchanged.
        return tipus;
    }
}
