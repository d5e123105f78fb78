/* Stand-in for the value list handler's ValueListRequestUtil (net.mlw.vlh), which no registry serves; the real jar replaces it in an application. */
package net.mlw.vlh.web;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import net.mlw.vlh.ValueListInfo;

/**
 * Construeix el ValueListInfo a partir dels paràmetres de la petició.
 */
public class ValueListRequestUtil {

    /**
     * @param id si no és null, només es prenen els paràmetres acabats en id, i sense l'id
     * @return els paràmetres com a filtres: un valor com a String, diversos com a String[]
     */
    public static ValueListInfo buildValueListInfo(HttpServletRequest request, String id) {
        ValueListInfo info = new ValueListInfo();
        for (Enumeration noms = request.getParameterNames(); noms.hasMoreElements();) {
            String nom = (String) noms.nextElement();
            if (id == null || nom.endsWith(id)) {
                String[] valors = request.getParameterValues(nom);
                info.getFilters().put(id == null ? nom : nom.substring(0, nom.length() - id.length()), valors.length == 1 ? valors[0] : valors);
            }
        }
        if (info.getFilters().containsKey("sortDirection")) {
            info.setPrimarySortDirection(info.getSortingDirection());
        }
        return info;
    }
}
