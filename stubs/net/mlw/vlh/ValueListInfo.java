/* Stand-in for the value list handler's ValueListInfo (net.mlw.vlh), which no registry serves; the real jar replaces it in an application. */
package net.mlw.vlh;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Filtres d'una llista; la paginació i l'ordenació es desen als filtres amb les claus pagingPage,
 * pagingNumberPer, sortColumn i sortDirection (asc o desc).
 */
public class ValueListInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Integer ASCENDING = Integer.valueOf(1);
    public static final Integer DESCENDING = Integer.valueOf(-1);

    private final Map filters = new HashMap();
    private int totalNumberOfEntries;

    public Map getFilters() {
        return filters;
    }

    public int getPagingPage() {
        return intFilter("pagingPage", 0);
    }

    public void setPagingPage(int pagingPage) {
        filters.put("pagingPage", Integer.valueOf(pagingPage));
    }

    public int getPagingNumberPer() {
        return intFilter("pagingNumberPer", Integer.MAX_VALUE);
    }

    public void setPagingNumberPer(int pagingNumberPer) {
        filters.put("pagingNumberPer", Integer.valueOf(pagingNumberPer));
    }

    public String getSortingColumn() {
        return (String) filters.get("sortColumn");
    }

    public void setPrimarySortColumn(String sortColumn) {
        filters.put("sortColumn", sortColumn);
    }

    /**
     * @return ASCENDING per a asc o 1, DESCENDING per a desc o -1, i null si no n'hi ha
     */
    public Integer getSortingDirection() {
        String direction = String.valueOf(filters.get("sortDirection"));
        if ("asc".equals(direction) || "1".equals(direction)) {
            return ASCENDING;
        }
        return "desc".equals(direction) || "-1".equals(direction) ? DESCENDING : null;
    }

    public void setPrimarySortDirection(Integer sortDirection) {
        filters.put("sortDirection", sortDirection == null ? null : (DESCENDING.equals(sortDirection) ? "desc" : "asc"));
    }

    public int getTotalNumberOfEntries() {
        return totalNumberOfEntries;
    }

    public void setTotalNumberOfEntries(int totalNumberOfEntries) {
        this.totalNumberOfEntries = totalNumberOfEntries;
    }

    private int intFilter(String key, int defaultValue) {
        Object value = filters.get(key);
        return value == null ? defaultValue : Integer.parseInt(value.toString());
    }
}
